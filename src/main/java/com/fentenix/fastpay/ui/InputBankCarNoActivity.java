/*
 * First screen of the card payment flow, where the user types a card number. onCreate fills one
 * InputField in code and uses it to set up the number box, its title, hint, tip line and clear
 * button, then attaches the screen to PayManager. MessageHandler, on the main looper, reads
 * msg.arg1 and either opens the more-info screen or shows a dialog or toast for an error. The back
 * key, the back button callback and the title-bar back area all end the whole flow and report a
 * cancel.
 */
package com.fentenix.fastpay.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.core.PayManager;
import com.fentenix.core.protocol.response.BankCardResult;
import static com.fentenix.core.PayManager.PayFlowController;
import com.fentenix.fastpay.model.InputField;
import com.fentenix.ui.view.TitleBarManageUI;
import com.fentenix.ui.resource.ResourceLookup;
import com.fentenix.ui.widget.CommonDialog;
import com.fentenix.utils.Analytics;
import com.fentenix.utils.CardNumberFormatter;
import com.fentenix.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 银行卡卡号界面
 * 
 */
public class InputBankCarNoActivity extends BaseActivity implements
		View.OnClickListener {
	private final static String TAG = InputBankCarNoActivity.class
			.getSimpleName();

	/**
	 * Boolean intent extra copied into exitOnBack; when it is absent the value is false.
	 */
	public static final String EXTRA_KEY_ROOT_ACTIVITY = "rootActivity";
	public static final String EXTRA_KEY_CARDNO = "cardno";
	// 返回键
	private RelativeLayout backLayout;
	// 标题栏
	private TitleBarManageUI titleBar;
	// 标题栏标题
	private TextView titleText;
	// 上下文
	Context context;
	// 引导层
	private LinearLayout tipLayout;
	private TextView tipValueText;
	// 清空卡号
	ImageView clearButton;
	// 进行下一步
	Button nextButton;
	// 输入内容
	EditText cardNumberEdit;
	// 处理消息队列
	MessageHandler handler = new MessageHandler(Looper.getMainLooper());

	/**
	 * An inner class, so it can start screens and build dialogs for this activity. Some listeners
	 * below get the handler itself as this, others the activity.
	 */
	final class MessageHandler extends Handler {
		final InputBankCarNoActivity activity = InputBankCarNoActivity.this;

		public MessageHandler(Looper looper) {
			super(looper);
		}

		/**
		 * msg.obj's type follows arg1: 20110 and 20113 carry a BankCardResult, 20111 a String. Any
		 * other arg1 is only logged.
		 */
		@Override
		public final void handleMessage(Message msg) {

			// 跳转补充信息界面
			if (msg.arg1 == 20110) {
				// The whole result goes in the "cardinfo" extra. startActivity here is
				// BaseActivity's override, so the no-user-action flag is added.
				Intent intent = new Intent();
				intent.putExtra("cardinfo",
						(BankCardResult) msg.obj);
				intent.setClass(InputBankCarNoActivity.this,
						InputBankCarMoreInfoActivity.class);
				startActivity(intent);
				// 返回结果错误
			} else if (msg.arg1 == 20113) {
				// The branches are tried in order: codes 1001 and 1010, then an "exit" action in
				// any letter case, then codes 0 to 5, else a toast. A result with code 3 and
				// action "exit" therefore gets the exit dialog, not the 0 to 5 one.
				BankCardResult result = (BankCardResult) msg.obj;
				// 提示查看银行卡列表
				if (result.getError().code == 1001
						|| result.getError().code == 1010) {
					// Two buttons: one only dismisses, the other goes to OpenBankListListener. The
					// error code is also sent as the "code" parameter of event "98".
					CommonDialog.Builder customBuilder = new CommonDialog.Builder(
							InputBankCarNoActivity.this);
					customBuilder.setTitle("\u63d0\u793a");
					customBuilder.setMessage(result.getError().message);
					customBuilder.setPositiveButton(
							"\u8fd4\u56de",
							new DismissDialogListener(
									InputBankCarNoActivity.this));
					customBuilder.setNeutralButton(
							"\u67e5\u770b\u94f6\u884c\u5361\u5217\u8868",
							new OpenBankListListener(
									InputBankCarNoActivity.this));
					customBuilder.show();

					// 打点
					Map<String, String> eventParams = new HashMap<String, String>();
					eventParams.put("msg", "-95");
					eventParams.put("code", "" + result.getError().code);
					Analytics.onEvent("98", eventParams);
				} else if (!TextUtils.isEmpty(result.action)
						&& result.action.equalsIgnoreCase("exit")) {
					// A single neutral button, handled by BankCardNoErrorListener with this
					// handler and the result.
					CommonDialog.Builder customBuilder = new CommonDialog.Builder(
							InputBankCarNoActivity.this);
					customBuilder.setTitle("\u63d0\u793a");
					customBuilder.setMessage(result.getError().message);
					customBuilder.setNeutralButton("\u786e\u5b9a",
							new BankCardNoErrorListener(this, result));
					customBuilder.show();
					customBuilder
							.setPositiveButton_bg(
									InputBankCarNoActivity.this,
									"fentenix_oneclick_confirm_disable");

				} else if (result.getError().code >= 0
						&& result.getError().code <= 5) {
					// Reached only for codes 0 to 5 inclusive that are not an "exit" action; the
					// neutral button goes to FinishPayNoActivityListener.
					CommonDialog.Builder customBuilder = new CommonDialog.Builder(
							InputBankCarNoActivity.this);
					customBuilder.setTitle("\u63d0\u793a");
					customBuilder.setMessage(result.getError().message);
					customBuilder.setNeutralButton("\u786e\u5b9a",
							new FinishPayNoActivityListener(this));
					customBuilder.show();
					customBuilder
							.setPositiveButton_bg(
									InputBankCarNoActivity.this,
									"fentenix_oneclick_confirm_disable");
				} else {
					// Any other error shows as a long toast and the screen stays open for another
					// try.
					Toast.makeText(InputBankCarNoActivity.this,
							result.getError().message, Toast.LENGTH_LONG).show();
				}
				// 返回错误信息
			} else if (msg.arg1 == 20111) {
				// msg.obj is the text here. The same "98" event as above is logged, with "-97" as
				// msg and "-1" as code.
				CommonDialog.Builder customBuilder = new CommonDialog.Builder(
						InputBankCarNoActivity.this);
				customBuilder.setTitle("\u63d0\u793a");
				customBuilder.setMessage((String) msg.obj);
				customBuilder.setNeutralButton("\u786e\u5b9a",
						new MessageExitListener(this, msg));
				customBuilder.show();
				customBuilder
						.setPositiveButton_bg(InputBankCarNoActivity.this, 
								"fentenix_oneclick_confirm_disable");
				// 打点
				Map<String, String> eventParams = new HashMap<String, String>();
				eventParams.put("msg", "-97");
				eventParams.put("code", "-1");
				Analytics.onEvent("98", eventParams);
			} else {
				// 返回内容错误
				Logger.error("return error");
			}
		}
	}

	/** 设置左上角退出键监听 */
	@Override
	public void onClick(View v) {
		// Each click compares the view id with ids looked up by name. The back area ends the flow
		// and logs the same event as onBackPressed; the "clear" branch empties the box, disables
		// next and hides the clear icon.
		if (v.getId() == ResourceLookup.getId(this, "title_bar_layout_back")) {
			this.finishOneKeyPay();
			PayFlowController.onPayCancel();
			Analytics.onEvent("010004", null);
		} else if (v.getId() == ResourceLookup.getId(this, "clear")) {
			cardNumberEdit.setText("");
			nextButton.setEnabled(false);
			clearButton.setVisibility(View.INVISIBLE);
		}

	}

	/** Activity页面创建 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置页面参数
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceLookup.getLayout(this,
				"fentenix_oneclickpay_layout_input_card_no"));
		context = this;
		// 配置标题栏
		View root = findViewById(ResourceLookup.getId(this,
				"fentenix_oneclick_title_bar"));
		titleBar = new TitleBarManageUI(this, root);
		titleBar.setMasterTitle(ResourceLookup.getStringId(this, "card_no"));
		titleBar.setSubTitle(ResourceLookup.getStringId(this,
				"bank_common_sub_title"));
		titleBar.setRightImageView(-1, View.GONE);

		// 返回键点击事件
		backLayout = (RelativeLayout) root.findViewById(ResourceLookup.getId(this,
				"title_bar_layout_back"));
		backLayout.setOnClickListener(this);

		// 下一步
		nextButton = (Button) findViewById(ResourceLookup.getId(this,
				"nextStepButton"));
		// Next starts disabled because the box starts empty; its clicks go to
		// CardNumberNextListener.
		nextButton.setEnabled(false);
		nextButton.setOnClickListener(new CardNumberNextListener(this));
		// 点击过来的rootActivity=true;返回是结束支付
		exitOnBack = getIntent().getBooleanExtra(EXTRA_KEY_ROOT_ACTIVITY,
				false);

		// Settings here drive the section below: show() makes the card-number section visible and
		// setTipVisible(true) shows the tip line.
		InputField field = new InputField();
		field.setFieldName("CardNum");
		field.show();
		field.setTitle("\u5361    \u53f7");
		field.setHint("\u8bf7\u8f93\u5165\u94f6\u884c\u5361\u53f7");
		field.setTipVisible(true);
		field.setTipValue("\u91c7\u7528\u94f6\u8054\u6807\u51c6\u6280\u672f\u52a0\u5bc6");
		field.markConfigured();

		// 配置卡号及其内容
		View cardNoConfig = findViewById(ResourceLookup.getId(this,
				"layout_bankcard_num"));
		if (field.isVisible()) {
			cardNoConfig.setVisibility(View.VISIBLE);
			cardNumberEdit = (EditText) cardNoConfig.findViewById(ResourceLookup.getId(this,
					"cardNumberEditText"));
			// Number keyboard, and a length filter caps the text at 25 characters.
			cardNumberEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			showSoftKeyBoard(cardNumberEdit);
			cardNumberEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(25) });
			titleText = (TextView) cardNoConfig.findViewById(ResourceLookup.getId(this,
					"tv_master_title"));
			titleText.setText(field.getTitle());
			cardNumberEdit.setHint(field.getHint());
			clearButton = (ImageView) cardNoConfig.findViewById(ResourceLookup.getId(this,
					"clear"));
			clearButton.setVisibility(View.INVISIBLE);
			tipLayout = (LinearLayout) cardNoConfig.findViewById(ResourceLookup.getId(this,
					"tip_layout"));
			if (field.isTipVisible()) {
				tipLayout.setVisibility(View.VISIBLE);
				tipValueText = (TextView) cardNoConfig.findViewById(ResourceLookup.getId(this,
						"tv_tip_value"));
				// The tip is set as a hint, not as text, so it shows only while that view is
				// empty.
				tipValueText.setHint(field.getTipValue());
			} else {
				tipLayout.setVisibility(View.GONE);
			}
			clearButton.setOnClickListener(new ClearCardNumberListener(this));
			// The formatter is built around the box and not stored; what it does starts in this
			// constructor call.
			new CardNumberFormatter(cardNumberEdit);
			cardNumberEdit.addTextChangedListener(new CardNumberTextWatcher(this));
		} else {
			cardNoConfig.setVisibility(View.GONE);
		}
		// Attaching is the last step, after every view on the screen is set up.
		PayManager.getInstance().attach(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Id 0 and any other id both give a new ProgressDialog; onPrepareDialog sets the message
		// only for id 0.
		switch (id) {
		case 0:
			return new ProgressDialog(this);
		default:
			return new ProgressDialog(this);

		}
	}

	/**
	 * BaseActivity calls this on the back key when exitOnBack is true, just before all flow
	 * screens are finished.
	 */
	@Override
	public void onKeyBack() {
		Analytics.onEvent("010004", null);
	}

	@Override
	public void onKeyBackCancel() {
		super.onKeyBackCancel();
	}

	@Override
	public void onKeyBackSure() {
		super.onKeyBackSure();
	}

	/**
	 * The same end happens on either back path. With exitOnBack true, onKeyDown logs "010000",
	 * calls onKeyBack for "010004" and closes the flow. With it false, onKeyDown logs "010000" and
	 * the default handling ends up here, which logs "010004" and closes the flow.
	 */
	@Override
	public void onBackPressed() {
		this.finishOneKeyPay();
		PayFlowController.onPayCancel();
		Analytics.onEvent("010004", null);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 0:
			// Not cancelable, so the back key does not close this dialog.
			ProgressDialog progress = (ProgressDialog) dialog;
			progress.setCancelable(false);
			progress.setMessage("\u6b63\u5728\u83b7\u53d6\u94f6\u884c\u5361\u4fe1\u606f...");
			break;
		default:
			super.onPrepareDialog(id, dialog);
			break;
		}

	}

}
