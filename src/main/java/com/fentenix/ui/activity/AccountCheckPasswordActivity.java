/*
 * Screen that checks the current pay password before moving on to the modify-password or
 * small-amount value screen. onCreate sets up a title bar and a password field with
 * AccountCheckPasswordTextWatcher and SoftKeyboardShowListener attached. showLoadingDialog shows a
 * loading dialog, and PasswordCheckCallback handles the response. A return code of 0 opens the
 * next screen, chosen by the MODIFY_KEY extra, passes oldPassword along and finishes. Any other
 * result clears the field and shows a tip dialog.
 */
package com.fentenix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.net.NetworkCallback;
import com.fentenix.interfaces.activity.BaseActivity;
import com.fentenix.interfaces.bean.PayConfigHelper;
import com.fentenix.interfaces.network.framwork.ABSHeader;
import com.fentenix.interfaces.network.protocol.response.PaypwdCheckResp;
import com.fentenix.ui.resource.ResourceLookup;
import com.fentenix.ui.view.TitleBarManageUI;
import com.fentenix.ui.widget.CommonDialog;
import com.fentenix.ui.widget.IPayLoadingDialog;
import com.fentenix.ui.widget.PasswordEditText;
import com.fentenix.utils.IdProvider;
import com.fentenix.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校验支付密码
 * 
 */
public class AccountCheckPasswordActivity extends BaseActivity implements View.OnClickListener {

	PasswordEditText passwordInput;

	private TitleBarManageUI titleBar;

	private Button submitButton;

	private RelativeLayout backLayout;

	private TextView tipView;
	
	/**
	 * Passed to the next screen under OLD_PAY_PWD after a successful check.
	 */
	String oldPassword;

	/**
	 * Intent extra keys: MODIFY_KEY holding MODIFY_VALUES opens the small-amount value screen, and
	 * OLD_PAY_PWD carries the checked password onward.
	 */
	public static final String OLD_PAY_PWD = "OLD_PAY_PWD";
	public static final String MODIFY_KEY = "MODIFY_KEY";
	public static final String MODIFY_VALUES = "MODIFY_VALUES";
	public static final String MODIFY_PASSWORD = "MODIFY_PASSWORD";

	public final int RetCode_351 = 6411;
	public final int RetCode_352 = 6400;
	public final int RetCode_2020 = 2020;
	public final int RetCode_2010 = 2010;
	public final int RetCode_other = 99999;
	public final int RetCode_0 = 0;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onHomePressed() {

	}

	@Override
	public void onClick(View v) {
		// Only the title-bar back area is handled; the soft keyboard is closed before the screen
		// finishes.
		if (v.getId() == ResourceLookup.getId(this, "title_bar_layout_back"))// 返回
		{
			closedSoftKeyBoard();
			finish();
		}
	}

	/**
	 * Set by showLoadingDialog and set back to null by each callback path that closes it.
	 */
	IPayLoadingDialog loadingDialog;

	/**
	 * Each call makes a new dialog and overwrites the field, so the callback closes only the
	 * latest one.
	 */
	void showLoadingDialog() {
		loadingDialog = new IPayLoadingDialog(this);
		loadingDialog.setMessage("正在校验支付密码...");
		loadingDialog.show();
	}

	/**
	 * Handles the password check response; onError, onPostExeute and dismissPD each first close
	 * the loading dialog if it is showing.
	 */
	final class PasswordCheckCallback implements NetworkCallback {

		@Override
		public final void onPreExecute() {
		}

		@Override
		public final void onError(JSONObject errorObject) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
				loadingDialog.cancel();
				// Clearing the field makes later close paths skip the dialog.
				loadingDialog = null;
			}
			// ErrMsg is read before the return code. A missing ErrMsg reads as empty, and a missing
			// code leaves retCode at -1.
			int retCode = -1;
			String errMsg = "";
			try {
				errMsg = errorObject.optString("ErrMsg");
				retCode = errorObject.getInt(ABSHeader.Ret_Code);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (TextUtils.isEmpty(errMsg)) {
				errMsg = ResourceLookup.getString(AccountCheckPasswordActivity.this, "pay_network_unconnent");
			}
			// Example: a body with an empty ErrMsg and no return code reaches ErrorWrapper as
			// retCode -1 with the pay_network_unconnent string.
			ErrorWrapper.init(AccountCheckPasswordActivity.this).onWrapper(retCode, errMsg);
		}

		@Override
		public final void onPostExeute(JSONObject jsonObject) {

			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
				loadingDialog.cancel();
				loadingDialog = null;
			}
			// jsonObject must not be null, because it is logged before decoding.
			Logger.debug(jsonObject.toString());

			PaypwdCheckResp paypwdCheckResp = (PaypwdCheckResp) PaypwdCheckResp
					.decodeJson(PaypwdCheckResp.class, jsonObject);

			// Success needs a decoded response whose header RetCode is 0; a failed decode (null)
			// goes to the error branch.
			if (paypwdCheckResp != null && paypwdCheckResp.getmHeader().RetCode==0) {
				Intent intent = null;
				// equals is called on the constant, so a missing MODIFY_KEY extra gives false and
				// opens the modify-password screen.
				if (MODIFY_VALUES.equals(getIntent().getStringExtra(MODIFY_KEY))) {
					intent = new Intent(AccountCheckPasswordActivity.this, AccountSmallAmountValueActivty.class);
				}else {
					intent = new Intent(AccountCheckPasswordActivity.this, AccountModifyPasswordActivity.class);
				}
				intent.putExtra(OLD_PAY_PWD,oldPassword);
				startActivity(intent);
				// Finishing removes this screen, so Back on the next screen does not return to the
				// check.
				finish();
			} else {
				// actionCode stays -1 when decoding failed, and content falls back to the
				// pay_network_unconnent string when no ErrMsg came back; both go to the dialog's
				// button handler.
				int actionCode = -1;
				String content = null;
				if (paypwdCheckResp != null)
					actionCode = paypwdCheckResp.getmHeader().RetCode;
				if ((paypwdCheckResp != null) && (!TextUtils.isEmpty(paypwdCheckResp.getmHeader().ErrMsg))) {
					content = paypwdCheckResp.getmHeader().ErrMsg;
				} else {
					content = ResourceLookup.getString(AccountCheckPasswordActivity.this, "pay_network_unconnent");
				}
				Logger.error(content);
				CommonDialog.Builder builder = new CommonDialog.Builder(AccountCheckPasswordActivity.this);
				builder.setTitle("提  示");
				// The field is cleared so the password must be typed again.
				passwordInput.setText("");
				View layout = LayoutInflater.from(AccountCheckPasswordActivity.this).inflate(
						ResourceLookup.getLayout(AccountCheckPasswordActivity.this, "ipay_ui_common_tip_layout"), null);
				TextView alertMsg = (TextView) layout.findViewById(ResourceLookup.getId(
						AccountCheckPasswordActivity.this, "tv_tip"));
				ImageView alertImage = (ImageView) layout.findViewById(ResourceLookup.getId(
						AccountCheckPasswordActivity.this, "image_tip"));
				alertImage.setVisibility(View.GONE);
				alertMsg.setText(content);
				builder.setContentView(layout);
				builder.setPositiveButton("确  定", new CheckPasswordDialogClickListener(AccountCheckPasswordActivity.this,actionCode,content));
				builder.show();
			}
		}

		@Override
		public final void dismissPD() {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
				loadingDialog.cancel();
				loadingDialog = null;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLookup.getLayout(this, "ipay_ui_modify_password_layout"));
		View titleBarRoot = findViewById(ResourceLookup.getId(this, "fentenix_ui_title_bar"));
		titleBar = new TitleBarManageUI(this, titleBarRoot);
		titleBar.setMasterTitle("密码安全校验");
		titleBar.setSubTitle(PayConfigHelper.getInstance().getPayHub_title());
		titleBar.setRightImageView(-1, View.GONE);
		backLayout = (RelativeLayout) titleBarRoot.findViewById(ResourceLookup.getId(
				AccountCheckPasswordActivity.this, "title_bar_layout_back"));
		backLayout.setOnClickListener(this);
		tipView = (TextView) findViewById(ResourceLookup.getId(this, "tv_tip"));

		// 密码输入框
		passwordInput = (PasswordEditText) findViewById(ResourceLookup.getId(this, "passwordEditText"));

		TextView leftTitle = (TextView) findViewById(ResourceLookup.getId(this, "tv_left_title_master"));
		leftTitle.setText("验证支付密码");
		passwordInput.setOnClickListener(new SoftKeyboardShowListener(this));

		// For an orientation value of 0 the field takes no focus; taps still reach the click
		// listener set above.
		if (IdProvider.getScreenOrientation(this) == 0) {
			passwordInput.setFocusable(false);
		}
		passwordInput.addTextChangedListener(new AccountCheckPasswordTextWatcher(this));
		submitButton = (Button) findViewById(ResourceLookup.getId(this, "btn_submit"));
		passwordInput.setText("");
		tipView.setText("请输入支付密码以验证身份");
		// The submit button is hidden on this screen.
		submitButton.setVisibility(View.GONE);

	}
}
