/*
 * Shows a mini cashier that pays or charges through the filtered pay type whose PayType is 5.
 * onCreate binds the views and listeners. initData, which also runs from onResume and onBindError,
 * reads the intent extras into payTypeSchema, isCharge and chargeValue, draws the price and
 * product name, and chooses between a password box and a confirm button. Both a six-character
 * password entry and the confirm click reach placeOrder, which builds the order and starts a
 * charge or a pay through the SDK main object. Back press asks for confirmation through a dialog
 * whose buttons are handled by separate listener classes.
 */
package com.fentenix.ui.activity.fentenix;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.interfaces.Cryptor.AesKeyCryptor;
import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.bean.PayConfigHelper;
import com.fentenix.interfaces.bean.ViewInfoCache;
import com.fentenix.interfaces.bean.cashier.Cashier;
import com.fentenix.interfaces.network.protocol.schemas.Paytype_Schema;
import com.fentenix.sdk.main.FenteNix;
import com.fentenix.ui.activity.ErrorWrapper;
import com.fentenix.ui.activity.PayBaseActivity;
import com.fentenix.ui.activity.normalpay.PayHubActivity;
import com.fentenix.ui.resource.ResourceLookup;
import com.fentenix.ui.widget.CommonDialog;
import com.fentenix.ui.widget.PasswordEditText;
import com.fentenix.utils.Analytics;
import com.fentenix.utils.IdProvider;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

/**
 * FenteNixHub界面入口
 */
public class FenteNixHubActivity extends PayBaseActivity implements TextWatcher,
		View.OnClickListener {
	private static final String TAG = FenteNixHubActivity.class.getName();

	LinearLayout titleBar;
	ImageView leftBackButton;
	TextView titleText;
	LinearLayout rightTitleBar;
	ImageView rightButton;
	TextView otherPayText;
	TextView priceText;
	TextView waresNameText;
	LinearLayout submitLayout;
	PasswordEditText passwordInput;
	Button submitButton;
	TextView passwordTipText;

	/**
	 * Set by initData from the intent or the cashier lookup. It can be null, and then the SDK's
	 * plain final amount is shown.
	 */
	private Paytype_Schema payTypeSchema; // 渠道数据
	private boolean isCharge; // 是否为充值
	/**
	 * Comes from the intent and defaults to 0. It is used only when isCharge is true.
	 */
	private int chargeValue; // 充值的值

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Orders as soon as the box holds exactly six characters. The later clear to empty changes
		// the length to 0, so it does not order again.
		if (s.length() == 6) {
			closedSoftKeyBoard();// 密码输入完成，自动关闭键盘
			String payPassword = passwordInput.getText() == null ? "" : passwordInput
					.getText().toString(); // 支付密码
			// PasswordClearHandler receives this message 500 ms later and empties the box.
			messageHandler.sendEmptyMessageDelayed(1, 500); // 延迟清空密码
			Analytics.onEvent("minicashier_ipay_input",null);
			// The typed password reaches placeOrder only after AesKeyCryptor.encodePwd.
			placeOrder(AesKeyCryptor.encodePwd(payPassword));
		}

	}

	// 显示输入密码框
	private void showPasswordInput() {
		// Swaps the confirm button for the password box. The keyboard opens only when IdProvider
		// reports orientation 1, and other values leave focus as it was.
		passwordInput.setVisibility(View.VISIBLE);
		submitButton.setVisibility(View.GONE);
		// 按屏幕方向决定是否自动弹出密码软键盘
		if (IdProvider.getScreenOrientation(this) == 1) {
			passwordInput.requestFocus();
			this.showSoftKeyBoard(passwordInput);
		}
	}

	// 使用支付类型为5的渠道下单
	private void placeOrder(String pwd) {
		// Orders with the first filtered pay type whose
		// PayType is 5, and if there is none nothing happens. An empty pwd leaves the order
		// without a password. isCharge picks a charge order with chargeValue or a plain pay order.
		List<Paytype_Schema> mFilterPayTypes = FenteNix.mSDKMain
				.getmFilterPayType();
		for (Paytype_Schema fentenix_Schema : mFilterPayTypes) {
			if (fentenix_Schema.PayType == 5) {
				OrderBean orderBean;
				if (isCharge) {
					orderBean = FenteNix.mSDKMain.buildChargeInfo(
							fentenix_Schema, chargeValue);
				} else {
					orderBean = FenteNix.mSDKMain
							.bulidPayInfo(fentenix_Schema);
				}
				// 输入支付密码下单
				if (!TextUtils.isEmpty(pwd)) {
					// An empty pwd, as sent by the confirm button, leaves the order without a
					// password.
					orderBean.setPayPwd(pwd);
				}
				if (isCharge) {
					FenteNix.mSDKMain.startCharge(orderBean, this);
				} else {
					FenteNix.mSDKMain.startPay(orderBean, this);
				}
				// Stops at the first match, so each call starts at most one order.
				break;
			}
		}
	}

	@Override
	protected final void onBindError(String err) {
		// Marks the current schema, if there is one, as needing a password, then redraws so the
		// password input appears.
		if (payTypeSchema != null) {
			payTypeSchema.reqPayPwd = 1;// 切到输入密码状态
		}

		// initData runs first and may take the confirm-button branch. The forced showPasswordInput
		// call afterwards still brings up the password box.
		this.initData();
		this.showPasswordInput();

		ErrorWrapper.init(this).onWrapper(350, err);
	}

	@Override
	protected final void onBindWarning(String warning) {
		// Empty text does not reach the six-character check, so clearing the box lets the user
		// type again without ordering.
		passwordInput.setText("");// 清空

		ErrorWrapper.init(this).onWrapper(351, warning);
	}

	@Override
	protected void initData() {
		titleText.setText(PayConfigHelper.getInstance().getUnit() + "收银台");

		DecimalFormat decimalFormat = new DecimalFormat("0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足

		Intent intent = this.getIntent();
		Paytype_Schema paytype_Schema = (Paytype_Schema) intent
				.getSerializableExtra("PAY_TYPE_SCHEMA_MARK");
		int payType = intent.getIntExtra("PAY_TYPE_MARK", 0);
		isCharge = intent.getBooleanExtra("PAY_TYPE_ISCHAEGE_MARK",
				false);
		chargeValue = intent.getIntExtra("PAY_TYPE_VALUE_MARK",
				0);
		// Without a schema extra, the PAY_TYPE_MARK code is looked up in the cashier's charge list
		// or pay list, depending on isCharge.
		if (paytype_Schema == null) {
			if (isCharge) {
				paytype_Schema = Cashier.instance().getChargeType(payType);
			} else {
				paytype_Schema = Cashier.instance().getPayType(payType);
			}
		}
		payTypeSchema = paytype_Schema;

		// 优惠后金额
		int price = (payTypeSchema != null) ? FenteNix.mSDKMain
				.getFinalPay(payTypeSchema) : FenteNix.mSDKMain.getFinalPay();

		// The price is in hundredths: 1250 divided by 100 gives 12.5, which is formatted as
		// "12.50", and "元" is then appended.
		String result = decimalFormat.format(new BigDecimal(price)
				.divide(new BigDecimal(100)).doubleValue());
		SpannableString spannableString = new SpannableString(result + "元");
		// Both spans cover only the trailing "元", giving it a 14 dp size and black colour while
		// the digits keep the view's style.
		spannableString.setSpan(
				new AbsoluteSizeSpan(14, true),
				result.length(),
				spannableString.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString
				.setSpan(
						new ForegroundColorSpan(Color.BLACK),
						result.length(),
						spannableString.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		priceText.setText(spannableString);

		// 商品名称
		String wareName = FenteNix.mSDKMain.getWaresName();
		waresNameText.setText(wareName);

		// 判断跳转过来的地址, 决定是否要显示其他支付方式按钮
		comeType = intent.getIntExtra("COME_TYPE", 0);
		// comeType 1 hides the other-pay text and shows a close icon. A click on
		// ll_right_title_bar still opens PayHubActivity through onClick.
		if (comeType == 1) {
			otherPayText.setVisibility(View.GONE);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setImageResource(ResourceLookup.getDrawable(this,
					"dialog_close"));
		} else {
			otherPayText.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.GONE);
			otherPayText.setText("其他支付方式");
		}

		// 设置有密码输入的显示
		submitLayout.setVisibility(View.VISIBLE);
		// Either a schema that asks for a password or the shared ViewInfoCache flag forces the
		// password box. Otherwise the confirm button stays, and the tip shows only for user status
		// "T".
		if ((payTypeSchema != null && payTypeSchema.reqPayPwd == 1)
				|| ViewInfoCache.getInstance().isNeedPayPwd()) { // 需要密码，直接输入密码
			// 显示密码输入样式
			passwordTipText.setVisibility(View.GONE);
			this.showPasswordInput();
		} else {
			// 不弹出软键盘，按用户状态显示密码引导文字
			if (FenteNix.mSDKMain.getUserStatus()
					.equals("T")) {
				passwordTipText.setVisibility(View.VISIBLE);
			} else {
				passwordTipText.setVisibility(View.GONE);
			}
			submitButton.setText("确认支付");
		}

	}

	@Override
	public void onClick(View view) {

		// Views are matched against ids looked up by name at click time. Any other view does
		// nothing.
		int idResId;

		idResId = ResourceLookup.getId(this, "ll_right_title_bar");
		if (view.getId() == idResId) {
			Analytics.onEvent("minicashier_ipay_others",null);
			// 进入PayHubActivity切换到支付页面
			Intent payintent = new Intent();
			payintent.setClass(this, PayHubActivity.class);
			this.startActivity(payintent);
			// Finishing after starting PayHubActivity keeps this screen from staying underneath
			// it.
			this.finish();
			return;
		}

		idResId = ResourceLookup.getId(this, "button_submit");
		if (view.getId() == idResId) {
			Analytics.onEvent("minicashier_ipay_clickpay",null);
			placeOrder("");
			return;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(ResourceLookup.getLayout(this,"ipay_ui_pay_hub_fentenix_layout"));
		// 获取intent，判断是否为充值
		Intent intent = this.getIntent();
		// initData reads these extras again and also fills payTypeSchema.
		isCharge = intent.getBooleanExtra("PAY_TYPE_ISCHAEGE_MARK",
				false);
		chargeValue = intent.getIntExtra("PAY_TYPE_VALUE_MARK", 0);
		titleBar = (LinearLayout) findViewById(ResourceLookup.getId(this, "ll_left_title_bar"));
		leftBackButton = (ImageView) findViewById(ResourceLookup.getId(this, "iv_left_button_back"));
		titleText = (TextView) findViewById(ResourceLookup.getId(this, "tv_left_title_master"));
		rightTitleBar = (LinearLayout) findViewById(ResourceLookup.getId(this, "ll_right_title_bar"));
		rightButton = (ImageView) findViewById(ResourceLookup.getId(this, "iv_right_button_aipay"));
		otherPayText = (TextView) findViewById(ResourceLookup.getId(this, "tv_right_button_aipay"));
		priceText = (TextView) findViewById(ResourceLookup.getId(this, "tv_wares_price_aipay"));
		waresNameText = (TextView) findViewById(ResourceLookup.getId(this, "tv_wares_name_aipay"));
		submitLayout = (LinearLayout) findViewById(ResourceLookup.getId(this, "ll_submit"));
		passwordInput = (PasswordEditText) findViewById(ResourceLookup.getId(this, "myEditText"));
		submitButton = (Button) findViewById(ResourceLookup.getId(this, "button_submit"));
		passwordTipText = (TextView) findViewById(ResourceLookup.getId(this, "tv_password_tip"));
		// 绑定事件
		rightTitleBar.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		passwordInput.addTextChangedListener(this);
		// 设置数据
		this.initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Because initData runs on every resume, the price, schema and password state are rebuilt
		// each time. On first start it runs twice, once from onCreate and once here.
		this.initData();
	}

	@Override
	public void onBackPressed() {
		Analytics.onEvent("minicashier_ipay_close",null);
		String tips = "";
		// comeType 0 asks about abandoning the purchase, and any other value asks about abandoning
		// the payment method. PayExitDialogListener branches on the same field.
		if (this.comeType == 0) {
			tips = "确认放弃购买商品？";
		} else {
			tips = "是否确定放弃支付方式?";
		}

		CommonDialog.Builder builder = new CommonDialog.Builder(this);
		builder.setMessageCenter(true);
		builder.setMessage(tips)
				.setTitle("提  示")
				.setPositiveButton("确  定",
						new PayExitDialogListener(this))
				.setNegativeButton("取消", new CancelDialogListener(this)).show();
	}

	@Override
	public void onHomePressed() {

	}

	@Override
	public void onHomeLongPressed() {

	}

	/**
	 * 密码清除Handler
	 */
	final class PasswordClearHandler extends Handler {
		public PasswordClearHandler(Looper looper) {
			super(looper);
		}

		@Override
		public final void handleMessage(Message msg) {
			// Ignores msg.what and empties the password box for any message it receives.
			passwordInput.setText("");
		}
	}

	/**
	 * Created during field initialisation, so it is bound to the looper of the thread that
	 * constructs the activity.
	 */
	private FenteNixHubActivity.PasswordClearHandler messageHandler = new FenteNixHubActivity.PasswordClearHandler(
			Looper.myLooper());

	int pendingFlag = 0;
	/**
	 * Defaults to 0. initData sets it from the COME_TYPE extra.
	 */
	int comeType = 0;
}
