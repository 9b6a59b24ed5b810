/*
 * Shows a compact payment or recharge screen for a bound bank card and starts the order. onCreate
 * finds the views and calls initData, which onResume and onBindError call again. initData reads
 * the charge flag, charge amount and comeType from the intent, loads paySchema, and switches
 * between a six-digit password field and a submit button. A submit click runs submitPay, and a
 * sixth typed digit runs onTextChanged; both check a minimum amount and then call placeOrder,
 * which gives the order to the SDK as a charge or a payment.
 */
package com.fentenix.ui.activity.minipay;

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
import com.fentenix.interfaces.bean.cashier.Cashier;
import com.fentenix.interfaces.network.protocol.response.PaySchemaBean;
import com.fentenix.interfaces.network.protocol.schemas.Paytype_Schema;
import com.fentenix.sdk.main.FenteNix;
import com.fentenix.ui.activity.ErrorWrapper;
import com.fentenix.ui.activity.PayBaseActivity;
import com.fentenix.ui.activity.normalpay.PayHubActivity;
import com.fentenix.ui.bank.BankIconHelper;
import com.fentenix.ui.resource.ResourceLookup;
import com.fentenix.ui.widget.CommonDialog;
import com.fentenix.ui.widget.PasswordEditText;
import com.fentenix.utils.Analytics;
import com.fentenix.utils.IdProvider;
import com.fentenix.utils.Logger;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

public class MiniPayHubActivity extends PayBaseActivity implements
		TextWatcher, View.OnClickListener {

	int payTypeIndex = 0;
	/**
	 * Set from the "COME_TYPE" extra on every initData. A value of 1 shows a close icon instead of
	 * the other-methods text, and AbandonPayListener branches on 0.
	 */
	int comeType = 0;
	/** 类名 */
	private static final String CLASS_NAME = MiniPayHubActivity.class.getName();
	/**
	 * Bound to the looper of the thread that builds the activity, so the delayed clear touches
	 * passwordInput on that same thread.
	 */
	private ClearPasswordHandler clearPasswordHandler = new ClearPasswordHandler(
			Looper.myLooper());
	/**
	 * Reloaded by each initData through getPaySchema, and may be null, which is why every use
	 * checks it first.
	 */
	private Paytype_Schema paySchema;
	private boolean charge;
	private int chargeAmount;
	/** 左侧返回按钮 */
	LinearLayout leftTitleBar;
	/** 标题栏文字 */
	TextView titleText;
	/** 标题栏左侧返回图标 */
	ImageView leftBackIcon;
	/** 标题栏右侧文字 */
	TextView rightButtonText;
	/** 标题栏右侧按钮 */
	LinearLayout rightTitleBar;
	/** 密码输入框 */
	PasswordEditText passwordInput;
	/** 确认按钮 */
	Button submitButton;
	ImageView rightIcon;
	/** 显示价格的文本框 */
	TextView priceText;
	/** 显示商品名称的文本框 */
	TextView waresNameText;
	/** 密码提示文字 */
	TextView passwordTipText;
	/** 银行卡图标 */
	ImageView bankIcon;
	/** 箭头图标 */
	ImageView bankArrowIcon;
	/** 银行卡名称 */
	TextView bankNameText;
	/** 银行卡尾号 */
	TextView bankNumText;
	/** 银行卡布局 */
	LinearLayout bankCardLayout;

	private Paytype_Schema getPaySchema() {
		// A missing extra gives -1, and the lookup in Cashier then decides what comes back.
		int payType = getIntent().getIntExtra("PAY_TYPE_MARK", -1);
		charge = getIntent()
				.getBooleanExtra(
						"PAY_TYPE_ISCHAEGE_MARK", false);
		chargeAmount = getIntent().getIntExtra(
				"PAY_TYPE_VALUE_MARK", 0);
		Paytype_Schema paySchema;
		// Recharges look the type up in the charge list and purchases in the pay list, keyed by
		// the same payType.
		if(charge)
		{
			paySchema = Cashier.instance().getChargeType(payType);
		}else
		{
			paySchema = Cashier.instance().getPayType(payType);
		}
		
		// The log line dereferences paySchema; the catch keeps a null schema from aborting, and
		// the method then returns null.
		try {
			Logger.log(paySchema.PayTypeDesc + " " + paySchema.reqPayPwd);
		} catch (Exception e) {
			Logger.log("getPaySchema()" + e.toString());
		}
		return paySchema;
	}

	private void showPasswordInput() {
		passwordInput.setVisibility(View.VISIBLE);
		submitButton.setVisibility(View.GONE);
		int status = IdProvider.getScreenOrientation(this);
		// Focus and the soft keyboard are requested only when getScreenOrientation returns 1;
		// otherwise the field is shown without focus.
		if (status == 1) {
			passwordInput.requestFocus();
			showSoftKeyBoard(passwordInput);
		}
		showCurrentCard();
	}

	private void showCurrentCard() {
		int fastPayIndex = FenteNix.mSDKMain.getmCurrPayType().fastPayIndex;
		// A negative index is clamped, so for example -1 selects the first bound card (index 0).
		fastPayIndex = fastPayIndex < 0 ? 0 : fastPayIndex;
		PaySchemaBean schema = FenteNix.mSDKMain.getCurCardBind(fastPayIndex);
		// With no card at that index, the card row's visibility is left as it was.
		if (schema != null) {
			bankCardLayout.setVisibility(View.VISIBLE);
			String bankName = schema.bankname;
			String lastNo = schema.lastno;
			String cardtype = schema.cardtype;
			bankIcon.setImageResource(BankIconHelper
					.getBankIcon(this, bankName));
			bankNameText.setText(bankName + " " + cardtype);
			bankNumText.setText("(" + lastNo + ")");
		}
	}

	/**
	 * 以快捷支付方式发起支付或充值
	 * 
	 * @param encodedPwd
	 *            加密后的支付密码，为空时不设置
	 */
	private void placeOrder(String encodedPwd) {
		// The SDK list is cast to ArrayList; which list is used follows the charge flag, matching
		// the branch in getPaySchema.
		ArrayList<Paytype_Schema> payTypeList = charge?(ArrayList<Paytype_Schema>) FenteNix.mSDKMain
				.getChargeType():(ArrayList<Paytype_Schema>) FenteNix.mSDKMain.getmFilterPayType();
		Iterator<Paytype_Schema> it = payTypeList.iterator();
		while (it.hasNext()) {
			Paytype_Schema ps = it.next();
			// Only an entry with PayType 6 places an order, and the break after it means only the
			// first such entry is used; with none, nothing is sent.
			if (ps.PayType != 6) {
				continue;
			}
			// Copies the selected card index from the SDK's current pay type onto the entry before
			// the order is built from it.
			ps.fastPayIndex = FenteNix.mSDKMain.getmCurrPayType().fastPayIndex;
			OrderBean order = null;
			if(charge)
			{
				order = FenteNix.mSDKMain.buildChargeInfo(ps, chargeAmount);
			}else
			{
				order = FenteNix.mSDKMain.bulidPayInfo(ps);
			}
			// submitPay passes "", so the button path sends no password, while onTextChanged
			// passes the encoded one.
			if (!TextUtils.isEmpty(encodedPwd)) {
				order.setPayPwd(encodedPwd);
			}
			if(charge)
			{
				FenteNix.mSDKMain.startCharge(order, this);
			}else
			{
				FenteNix.mSDKMain.startPay(order, this);
			}
			break;
		}
	}

	private void submitPay() {
		// A bound card leads to the amount check; otherwise BankCardActivity opens to add one.
		if (FenteNix.mSDKMain.isBankCardBind()) {
			// 如果支付金额小于银行卡的最低支付限额，弹窗提示
			if (paySchema != null && (charge?chargeAmount: FenteNix.mSDKMain.getFinalPay(paySchema)) < paySchema.Minpayfee) {
				CommonDialog.Builder builder = new CommonDialog.Builder(this);
				builder.setTitle("提  示");
				builder.setMessage("支付金额小于银行卡最低支付限额，无法支付");
				builder.setPositiveButton("确  定",
						new LowAmountConfirmListener(this));
				builder.show();
			} else {
				placeOrder("");
			}
		} else {
			// This activity is not finished here, so when it comes back onResume reruns initData
			// and picks up a newly bound card.
			Intent intent = new Intent();
			intent.setClass(MiniPayHubActivity.this, BankCardActivity.class);
			intent.putExtra("PAY_TYPE_ISCHAEGE_MARK", charge);
			intent.putExtra("PAY_TYPE_VALUE_MARK", chargeAmount);
			startActivity(intent);
		}
	}

	@Override
	protected final void onBindError(String info) {
		// The password requirement is set, when there is a schema, before initData runs.
		// showPasswordInput then shows the field whichever way initData went.
		if (paySchema != null) {
			paySchema.reqPayPwd = 1;
		}
		initData();
		showPasswordInput();
		// Code 350 is shown after the screen has been rebuilt into password mode.
		ErrorWrapper.init(this).onWrapper(350,
				info);
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	protected final void onBindWarning(String info) {
		// Clears the typed digits so the user can type all six again.
		passwordInput.setText("");
		ErrorWrapper.init(this).onWrapper(351,
				info);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	protected void initData() {
		titleText.setText("示例支付");
		paySchema = getPaySchema();

		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		// Uses the schema-specific final amount when a schema was found and the SDK's general one
		// otherwise.
		int finalPay = paySchema!=null?FenteNix.mSDKMain.getFinalPay(paySchema):FenteNix.mSDKMain.getFinalPay();
		int amount = charge?chargeAmount:finalPay;
		// Divides the hundredths by 100, and the "0.00" pattern keeps two decimals: 1234 becomes
		// "12.34" and 5 becomes "0.05".
		String money = decimalFormat
				.format((new BigDecimal(amount).divide(
						new BigDecimal(100))).doubleValue());
		// Both spans start at money.length(), so they style only the trailing "元", not the
		// number.
		SpannableString ss = new SpannableString(money + "元");
		// 设置文字大小（绝对值,单位：dip）
		ss.setSpan(new AbsoluteSizeSpan(14, true), money.length(), ss.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 颜色
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(
				Color.parseColor("#000000"));
		ss.setSpan(colorSpan, money.length(), ss.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		priceText.setText(ss);

		// 设置商品名
		String waresName = FenteNix.mSDKMain.getWaresName();
		waresNameText.setText(waresName);
		comeType = getIntent().getIntExtra("COME_TYPE", 0);
		if (comeType == 1) {
			rightButtonText.setVisibility(View.GONE);
			rightIcon.setVisibility(View.VISIBLE);
			rightIcon.setImageResource(ResourceLookup.getDrawable(
					this, "dialog_close"));
		} else {
			rightButtonText.setVisibility(View.VISIBLE);
			rightIcon.setVisibility(View.GONE);
			rightButtonText.setText("其他支付方式");
		}

		if (FenteNix.mSDKMain.isBankCardBind()) {
			// 是否显示银行卡条
			showCurrentCard();
			// 显示输入密码框
			boolean chargeNeedsPwd = charge && chargeAmount > Cashier.instance().getNoPwdLimit()
					&& Cashier.instance().getUserType().equals("T");

			// Password mode hides both the tip and the submit button, so the order is sent only
			// when six digits are typed.
			if ((paySchema != null && paySchema.reqPayPwd == 1) || chargeNeedsPwd) {
				passwordTipText.setVisibility(View.GONE);
				showPasswordInput();
			} else {
				// The tip is shown only when the SDK user status is "T".
				if (FenteNix.mSDKMain.getUserStatus().equals(
						"T")) {
					passwordTipText.setVisibility(View.VISIBLE);
				} else {
					passwordTipText.setVisibility(View.GONE);
				}
				submitButton.setText("确认支付");
			}

		} else {
			// 不显示密码输入框
			passwordInput.setVisibility(View.GONE);
			// With no card bound, the button text changes, and a tap takes submitPay to its branch
			// that opens BankCardActivity.
			submitButton.setVisibility(View.VISIBLE);
			passwordTipText.setVisibility(View.INVISIBLE);
			submitButton.setText("银行卡支付");
			bankCardLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// A recharge closes at once. A purchase asks first, with wording chosen by comeType, and
		// AbandonPayListener decides where to go.
		if (charge) {
			Analytics.onEvent("recharge_ifastpay_close", null);
			this.finish();
		} else {
			Analytics.onEvent("minicashier_ifastpay_close", null);
			String content;
			if (0 == comeType) {
				content = "确认放弃购买商品？";
			} else {
				content = "是否确定放弃支付方式?";
			}

			new CommonDialog.Builder(this)
					.setMessage(content)
					.setTitle("提  示")
					.setPositiveButton("确  定",
							new AbandonPayListener(this))
					.setNegativeButton("取  消",
							new CancelDialogListener(this)).show();
		}
	}

	// 重写按钮点击
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The right bar closes a recharge. For a purchase it opens the full PayHubActivity and
		// finishes this screen, whether it shows the close icon or the text.
		if (id == ResourceLookup.getId(this, "ll_right_title_bar")) {
			if (charge) {
				Analytics.onEvent("recharge_ifastpay_close", null);
				this.finish();
			} else {
				Analytics.onEvent("minicashier_ifastpay_others", null);
				Intent intent = new Intent();
				intent.setClass(this, PayHubActivity.class);
				startActivity(intent);
				this.finish();
			}
		} else if (id == ResourceLookup.getId(this, "button_submit")) {
			if(charge){
				Analytics.onEvent("recharge_ifastpay_pay", null);
			}else{
				Analytics.onEvent("minicashier_ifastpay_clickpay", null);
			}
			submitPay();

		} else if (id == ResourceLookup.getId(this, "ll_bank_card")) {
			if(charge){
				Analytics.onEvent("recharge_ifastpay_morebank", null);
			}else{
				Analytics.onEvent("minicashier_ifastpay_morebank", null);
			}
			Intent intent = new Intent(this, BankCardActivity.class);
			intent.putExtra("PAY_TYPE_ISCHAEGE_MARK", charge);
			intent.putExtra("PAY_TYPE_VALUE_MARK", chargeAmount);
			// Request code 110 gets no special handling in onActivityResult; the screen is
			// refreshed by onResume's initData instead.
			startActivityForResult(intent, 110);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(ResourceLookup.getLayout(this,
				"ipay_ui_pay_hub_mini_layout"));
		leftTitleBar = (LinearLayout) findViewById(ResourceLookup.getId(this,
				"ll_left_title_bar"));
		leftBackIcon = (ImageView) findViewById(ResourceLookup.getId(this,
				"iv_left_button_back"));
		titleText = (TextView) findViewById(ResourceLookup.getId(this,
				"tv_left_title_master"));
		rightTitleBar = (LinearLayout) findViewById(ResourceLookup.getId(this,
				"ll_right_title_bar"));
		rightIcon = (ImageView) findViewById(ResourceLookup.getId(this,
				"iv_right_button_aipay"));
		rightButtonText = (TextView) findViewById(ResourceLookup.getId(this,
				"tv_right_button_aipay"));
		priceText = (TextView) findViewById(ResourceLookup.getId(this,
				"tv_wares_price_aipay"));
		waresNameText = (TextView) findViewById(ResourceLookup.getId(this,
				"tv_wares_name_aipay"));
		bankCardLayout = (LinearLayout) findViewById(ResourceLookup.getId(this,
				"ll_bank_card"));
		bankIcon = (ImageView) findViewById(ResourceLookup.getId(this,
				"iv_bank_icon"));
		bankNameText = (TextView) findViewById(ResourceLookup.getId(this,
				"tv_bank_name"));
		bankNumText = (TextView) findViewById(ResourceLookup.getId(this,
				"tv_bank_num"));
		bankArrowIcon = (ImageView) findViewById(ResourceLookup.getId(this,
				"iv_bank_right_button"));
		passwordInput = (PasswordEditText) findViewById(ResourceLookup.getId(this,
				"myEditText"));
		submitButton = (Button) findViewById(ResourceLookup.getId(this,
				"button_submit"));
		passwordTipText = (TextView) findViewById(ResourceLookup.getId(this,
				"tv_password_tip"));

		rightTitleBar.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		passwordInput.addTextChangedListener(this);
		bankCardLayout.setOnClickListener(this);
		// Must come after every findViewById, because initData writes to these views.
		initData();
	}

	@Override
	public void onHomeLongPressed() {
		
	}

	@Override
	public void onHomePressed() {
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs initData again each time the screen comes to the front, so a first start runs it
		// twice, once from onCreate and once here.
		initData();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Fires only when the text length is exactly 6. The field is cleared 500 ms later, and
		// that clear calls back here with length 0, which does nothing.
		if (s.length() == 6) {
			closedSoftKeyBoard();
			// The password is read now, before the delayed clear empties the field.
			String payPwd = passwordInput.getText() == null ? ""
					: passwordInput.getText().toString();
			// 稍后清空密码输入框
			clearPasswordHandler.sendEmptyMessageDelayed(1, 500);
			if (charge) {
				Analytics.onEvent("recharge_ifastpay_input", null);
			} else {
				Analytics.onEvent("minicashier_ifastpay_input", null);
			}
			// Unlike submitPay, this check uses the pay-type minimum of the SDK, against the charge
			// amount for a charge and the SDK's final pay otherwise.
			if ((charge ? chargeAmount : FenteNix.mSDKMain.getFinalPay()) < FenteNix.mSDKMain.getmPayTypeMin()) {
				CommonDialog.Builder builder = new CommonDialog.Builder(this);
				builder.setTitle("提  示");
				builder.setMessage("支付金额小于银行卡最低支付限额，无法支付");
				builder.setPositiveButton("确  定",
						new LowAmountInputConfirmListener(this));
				builder.show();
			} else {
				// The six digits are encoded with AesKeyCryptor before placeOrder puts them on the
				// order.
				placeOrder(AesKeyCryptor.encodePwd(payPwd));
			}
		}
	}

	/**
	 * Ignores what is in the message: any message it receives empties the password field.
	 */
	final class ClearPasswordHandler extends Handler {

		public ClearPasswordHandler(Looper looper) {
			super(looper);
		}

		@Override
		public final void handleMessage(Message msg) {
			passwordInput.setText("");
		}
	}
}
