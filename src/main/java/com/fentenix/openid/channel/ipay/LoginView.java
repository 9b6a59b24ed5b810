/*
 * Builds and drives the account screen in one of two modes chosen by entity.isLogin(). Login mode
 * has a username of up to 24 characters and a masked password. Registration mode has an
 * 11-character phone field and a 6-digit SMS code with a verify button and a countdown.
 * Package-visible fields and static helpers let the listener, watcher and callback classes in this
 * package read and update the view. Submit either logs in through LoginManager with
 * LoginResultCallback or checks the phone with PhoneCheckCallback. Countdown state is shared with
 * CountdownTask, which runs on a Timer thread, and CountdownHandler, which updates the widgets.
 */
package com.fentenix.openid.channel.ipay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.interfaces.authentactor.AccountBean;
import com.fentenix.interfaces.authentactor.AccountCacheHelper;
import com.fentenix.interfaces.bean.LoginEntity;
import com.fentenix.interfaces.bean.PayConfigHelper;
import com.fentenix.interfaces.network.framwork.Response;
import com.fentenix.openid.channel.ipay.login.LoginManager;
import com.fentenix.openid.channel.ipay.params.CollectViewParams;
import com.fentenix.openid.channel.ipay.ui.RegistActivity;
import com.fentenix.openid.channel.ipay.view.CollectView;
import com.fentenix.ui.resource.ResourceLookup;
import com.fentenix.ui.view.TitleBarManageUI;
import com.fentenix.ui.widget.IPayLoadingDialog;
import com.fentenix.utils.Analytics;
import com.fentenix.utils.Logger;

import java.util.Timer;
import java.util.TimerTask;

public class LoginView extends LinearLayout implements View.OnClickListener
{
	Activity activity;
	LoginEntity entity;
	CollectView accountView;
	CollectView passwordView;
	EditText accountInput;
	EditText passwordInput;
	ImageView accountClearIcon;
	Button verifyButton;
	Button submitButton;
	private LinearLayout regTipLayout;
	private TextView tipText;
	private TitleBarManageUI titleBar;
	private ImageView backIcon;
	private RelativeLayout titleBarLayout;
	private LinearLayout inputLayout;


	private TextView registText;
	private TextView fontMsgText;

	// 最长等待时间60秒
	int totalSeconds = 60;
	// 控制计时器倒数秒数
	int countdown = totalSeconds;
	private Timer timer;
	/**
	 * The what values of the countdown's messages, sent by CountdownTask and handled by
	 * CountdownHandler.
	 */
	static final int MSG_COUNTDOWN_TICK = 10001;
	static final int MSG_COUNTDOWN_DONE = 10002;
	// 计时器Task
	TimerTask countdownTask;
	
	private AccountCacheHelper accountHelper = AccountCacheHelper.getInstance();

	private ProgressDialog loadingDialog;

    static final String TAG = LoginView.class.getSimpleName();

	public LoginView(final Context context, boolean useSystemUI,
			LoginEntity entity) {
		super(context);
		// The context must be an Activity; any other Context fails this cast.
		activity = (Activity) context;
		this.entity = entity;
		setLayoutParams(new LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT));
		// Both branches inflate the same layout. useSystemUI only matters for the focus step at
		// the end of the constructor.
		if (useSystemUI) {
			LayoutInflater.from(context).inflate(
					ResourceLookup.getLayout(context, "ipay_openid_login_h"),
					this);
		} else {
			LayoutInflater.from(context).inflate(
					ResourceLookup.getLayout(context, "ipay_openid_login_h"),
					this);
		}
		View sub_title_pannel = findViewById(ResourceLookup
				.getId(activity, "v_title_aipay"));
		TextView tv_title_sub = (TextView) sub_title_pannel
				.findViewById(ResourceLookup.getId(activity,
						"tv_left_title_sub"));
		tv_title_sub.setText(PayConfigHelper.getInstance().getPayHub_title());
		regTipLayout = (LinearLayout) findViewById(ResourceLookup.getId(context, "relativeLayout_login_register_tip"));
		tipText = (TextView) findViewById(ResourceLookup.getId(context, "tv_tips"));
		inputLayout = (LinearLayout) findViewById(ResourceLookup.getId(context, "input_layout"));
		submitButton = (Button) findViewById(ResourceLookup
				.getId(context, "btn_submit"));
		submitButton.setOnClickListener(this);
		// Submit starts disabled until updateSubmitState sees enough input.
		submitButton.setEnabled(false);
		registText = (TextView)findViewById(ResourceLookup
				.getId(context, "tv_goto_regist"));
		fontMsgText= (TextView)findViewById(ResourceLookup
				.getId(context, "tv_goto_font_msg"));
		CollectViewParams params = new CollectViewParams();
		params.reset();
		if (this.entity.isLogin()) {
			params.setLabel("用户名");
			params.setHint("4~24位字符");
			params.build();
			accountView = new CollectView(activity, params,
					new LoginAccountWatcher(this));
			accountInput = accountView.getEditTextInput();
			accountClearIcon = accountView.getImageViewClear();
			accountInput.setKeyListener(loginKeyListener);
			accountInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(24) });
			AccountBean account = AccountCacheHelper.getInstance()
					.getCurAccount();
			// Prefills the last cached login name and puts the cursor after it. With no cached
			// account the field stays empty.
			String userName = account == null ? "" : account.getLoginName();
			if (!TextUtils.isEmpty(userName)) {
				accountInput.setText(userName);
				accountInput.setSelection(userName.length());
			}
		} else {
			// In registration mode the account field takes the phone number, capped at 11
			// characters by the filter below.
			params.setLabel("用户名");
			params.setHint("请输入手机号码");
			params.build();
			accountView = new CollectView(activity, params,
					new RegisterAccountWatcher(this));
			accountInput = accountView.getEditTextInput();
			accountClearIcon = accountView.getImageViewClear();
			accountInput.setKeyListener(phoneKeyListener);
			accountInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		}
		inputLayout.addView(accountView);
		params = new CollectViewParams();
		params.reset();
		if (this.entity.isLogin()) {
			params.setLabel("密    码");
			params.setHint("请输入密码");
			passwordView = new CollectView(activity, params,
					new LoginPasswordWatcher(this));
			passwordInput = passwordView.getEditTextInput();
			passwordInput.setKeyListener(loginKeyListener);
			passwordInput
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
		} else {
			params.setLabel("验证码");
			params.setHint("6位数字验证码");
			passwordView = new CollectView(activity, params,
					new RegisterPasswordWatcher(this));
			passwordInput = passwordView.getEditTextInput();
			// The code field is capped at 6 characters. Its focus listener validates the phone
			// field whenever focus enters or leaves this field.
			passwordInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
			passwordInput.setOnFocusChangeListener(onFocusChangeListener);
			passwordInput.setKeyListener(phoneKeyListener);
			verifyButton = passwordView.getVerifyButton();
			verifyButton.setVisibility(View.VISIBLE);
			// The verify button starts disabled; CountdownHandler re-enables it when a countdown
			// ends.
			verifyButton.setEnabled(false);
			verifyButton.setOnClickListener(new VerifyClickListener(this));
		}
		params.build();
		inputLayout.addView(passwordView);
		// With a non-null root, inflate attaches the layout and returns the root, so temp is this
		// view and the lookups below search the whole screen.
		View temp = LayoutInflater.from(activity).inflate(ResourceLookup.getLayout(activity,"ipay_openid_title_bar"), this);
		titleBar = new TitleBarManageUI(activity, temp);
		titleBar.setRightImageView(-1, View.GONE);
		backIcon = (ImageView) temp.findViewById(ResourceLookup.getId(activity, "iv_left_button_back"));
        titleBarLayout=(RelativeLayout) temp.findViewById(ResourceLookup.getId(activity, "title_bar_layout_back"));
        // Taps on the bar are handled in onClick under the title_bar_layout_back id.
        titleBarLayout.setOnClickListener(this);

        if (this.entity!=null) {
            if (this.entity.isLogin()) {
                // With showReg the screen is a plain login with a link to register. Without it the
                // screen becomes "switch account" and shows the current account in the tip.
                if(this.entity.isShowReg()){
                    titleBar.setMasterTitle(ResourceLookup.getString(
                            activity,
                            "fentenix_openid_login_title_tv_login"));
                    regTipLayout.setVisibility(View.GONE);
                    registText.setVisibility(View.VISIBLE);
                    registText.setText(ResourceLookup.getString(activity,"fentenix_openid_login_title_tv_register"));
                }else{
                    titleBar.setMasterTitle(ResourceLookup.getString(
                            activity,
                            "fentenix_openid_login_title_tv_swith_account"));
                    titleBar.setSubTitle(PayConfigHelper.getInstance().getPayHub_title());
                    regTipLayout.setVisibility(View.VISIBLE);
                    AccountBean curAccount = accountHelper.getCurAccount();
                    String accountInfo = curAccount == null ? "" : curAccount
                            .getLoginName();
                    // With no cached login name, the text falls back to
                    // AccountCacheHelper.getAccountInfo(0).
                    if (TextUtils.isEmpty(accountInfo)) {
                        accountInfo = AccountCacheHelper
                                .getAccountInfo(0);
                    }
                    tipText.setText("当前账号："+accountInfo);
                    registText.setVisibility(View.GONE);
                }
                backIcon.setVisibility(View.VISIBLE);
                submitButton
                        .setText(ResourceLookup.getString(activity,
                                "fentenix_openid_login_btn_login"));
                fontMsgText.setVisibility(View.GONE);
            } else {
				// The icon is hidden under the same rule that makes onClick ignore back:
				// registration, type not 4, backMode 1.
				if(this.entity.getRegType() != 4
						&& LoginSession.backMode == 1)
			    {
					backIcon.setVisibility(View.GONE);
				}
				else
				{
					backIcon.setVisibility(View.VISIBLE);
		        }

                titleBarLayout.setBackgroundResource(ResourceLookup.getColorId(activity,
                        "fentenix_openid_303030"));
                regTipLayout.setVisibility(View.VISIBLE);
                // Types 1, 2 and 4 each pick a tip text, and type 2 appends the configured unit;
                // any other type hides the tip row.
                if (this.entity.getRegType()==1) {
                    tipText
                            .setText(ResourceLookup
                                    .getString(activity,
                                            "fentenix_openid_login_tip_register"));
                } else if(this.entity.getRegType()==2) {
                    String append= PayConfigHelper.getInstance().getUnit();
                    tipText
                            .setText(ResourceLookup
                                    .getString(activity,
                                            "fentenix_openid_login_tip_baidu_register")+append);
                }else if(this.entity.getRegType() == 4){
                    tipText
                            .setText(ResourceLookup
                                    .getString(activity,
                                            "fentenix_openid_login_tip_wind_register"));
                }else {
                    regTipLayout.setVisibility(View.GONE);
                }
                titleBar.setMasterTitle(ResourceLookup
                        .getString(activity,
                                "fentenix_openid_login_title_title_register"));
                submitButton.setText(ResourceLookup.getString(
                        activity, "fentenix_openid_login_btn_complete"));
                fontMsgText.setVisibility(View.VISIBLE);
                registText.setVisibility(View.VISIBLE);
                registText.setText(ResourceLookup.getString(activity,
                        "fentenix_openid_login_tv_haved_login"));
            }
        }
		// focusInput also pops the soft keyboard 200 ms later, while the other branch only takes
		// focus.
		if (useSystemUI) {
			focusInput(accountInput);
		}
		else{
			accountInput.setFocusable(true);
			accountInput.setFocusableInTouchMode(true);
			accountInput.requestFocus();
		}
	}

	// 注册
	private NumberKeyListener phoneKeyListener = new PhoneKeyListener(this);
	// ///按焦点变化影响输入框的正确性
	private View.OnFocusChangeListener onFocusChangeListener = new PhoneNumberFocusListener(this);

	/**
	 * Field initializers like these run before the constructor body, so the listeners already
	 * exist when the constructor installs them.
	 */
	private NumberKeyListener loginKeyListener = new LoginKeyListener(this);

	// 把登录结果发给回调Handler，成功时关闭页面
	static void sendLoginResult(LoginView loginView, int resultCode, Response result) {
		// arg1 1000 selects the login case in ApiResultHandler, which passes arg2 and obj on to
		// the caller's callback.
		Message msg = new Message();
		msg.arg1 = 1000;
		msg.arg2 = resultCode;
		msg.obj = result;
		// The handler is the one userAuth or userRegister put into LoginSession.
		LoginSession.getInstance().getHandler().sendMessage(msg);
		if (resultCode == 0) {
			loginView.activity.finish();
		}
	}

	static void showToast(LoginView loginView, String msg) {
		Toast toast = Toast.makeText(loginView.activity, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	// 有输入且有焦点时显示清除图标
	static void refreshClearIcon(CollectView collectView) {
		// The clear icon shows only when the field both has text and has focus. For example, text
		// without focus hides it.
		String text = collectView.getEditTextInput().getText().toString();
		boolean focused = collectView.getEditTextInput().isFocused();
		if (!TextUtils.isEmpty(text) && focused) {
			updateClearIcon(true, collectView);
		} else {
			updateClearIcon(false, collectView);
		}
	}

	/**
	 * Visibility is only set when it differs. INVISIBLE keeps the icon's space so the row does not
	 * shift.
	 */
	private static void updateClearIcon(boolean hasInput, CollectView collectView) {
		if (hasInput) {
			if (collectView.getImageViewClear().getVisibility() != View.VISIBLE) {
				collectView.getImageViewClear().setVisibility(View.VISIBLE);
			}
		} else if (collectView.getImageViewClear().getVisibility() != View.INVISIBLE) {
			collectView.getImageViewClear().setVisibility(View.INVISIBLE);
		}
	}

	static boolean isPhoneNumber(String text) {
		// The number must be non-empty, at least 11 characters, and start with "1". A 4-character
		// "1234" fails, while "1" followed by ten digits passes.
		return !TextUtils.isEmpty(text) && text.length() >= 11 && text.startsWith("1");
	}

	// 用户名至少4位且密码至少6位时才可提交
	static void updateSubmitState(LoginView loginView) {
		// The method is a no-op until both inputs exist, which matters because watchers may fire
		// while the constructor is still building them.
		if (loginView.accountInput != null && loginView.passwordInput != null) {
			int accountLength;
			if (!TextUtils.isEmpty(loginView.accountInput.getText())) {
				// Spaces are stripped before counting, so "ab c d" counts as 4.
				accountLength = loginView.accountInput.getText().toString().trim().replace(" ", "").length();
			} else {
				accountLength = 0;
			}
			int passwordLength;
			if (!TextUtils.isEmpty(loginView.passwordInput.getText())) {
				passwordLength = loginView.passwordInput.getText().toString().trim().replace(" ", "").length();
			} else {
				passwordLength = 0;
			}
			Log.d(TAG, "username:" + accountLength);
			Log.d(TAG, "password:" + passwordLength);
			Log.d(TAG, "minCardNoLength:4");
			Log.d(TAG, "minCardPswLength:6");
			// For example, a 4-character account with a 5-character password keeps submit
			// disabled; one more password character enables it.
			if (accountLength >= 4 && passwordLength >= 6) {
				loginView.submitButton.setEnabled(true);
			} else {
				loginView.submitButton.setEnabled(false);
			}
		}
	}

	private void hideKeyboard() {
		// peekDecorView returns null before the window's decor exists, and then there is no window
		// token to hide the keyboard from.
		View viewWithFocus = activity.getWindow().peekDecorView();
		if (null != viewWithFocus) {
			InputMethodManager inputMethodManager = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(
					viewWithFocus.getWindowToken(), 0);
		}
	}

	public final void startCountdown() {
		// Each start resets to 60 and cancels the previous timer and task. The new task fires at
		// once, then every 1000 ms.
		countdown = totalSeconds;
		if (timer != null) {
			// A cancelled Timer cannot schedule again, which is why a new Timer is created below.
			timer.cancel();
		}
		if (countdownTask != null) {
			countdownTask.cancel();
			countdownTask = null;
		}
		timer = new Timer();
		countdownTask = new CountdownTask(this);
		// countdown was just set to totalSeconds, so the done branch runs only if totalSeconds is
		// 0 or less.
		if (countdown > 0)
			timer.schedule(countdownTask, 0, 1000);
		else {
			countdownHandler.sendEmptyMessage(MSG_COUNTDOWN_DONE);
		}
	}

	public final void showProgress(Activity activity, String msg) {
		Logger.debug("---this is show prograss---");
		// dismissProgress later closes whichever dialog is stored here.
		loadingDialog = new IPayLoadingDialog(activity);
		loadingDialog.setMessage(msg);
		loadingDialog.show();
	}

	/**
	 * Created during field initialization on the constructing thread, so the handler uses that
	 * thread's Looper. CountdownTask's messages from the Timer thread are therefore handled there.
	 */
	Handler countdownHandler = new CountdownHandler(this);

	/**
	 * Focus is forced on first, because CountdownHandler turns focusability off on the phone field
	 * while a code is pending.
	 */
	public final void focusInput(EditText editText) {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		// The keyboard is requested 200 ms after focus, from a Timer thread that the task ends.
		Timer keyboardTimer = new Timer();
		keyboardTimer.schedule(new ShowKeyboardTask(this, editText, keyboardTimer), 200);
	}

	public final void dismissProgress() {
		Logger.debug("---this is dismiss prograss---");
		// The method does nothing when no dialog is showing, so calling it more than once is
		// harmless.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	public void onClick(View v) {
		// Ids are resolved by resource name at each click, because the layout comes from
		// ResourceLookup rather than generated constants.
		if (v.getId() == ResourceLookup.getId(activity, "btn_submit")) {
			hideKeyboard();
			String account;
			String password;
			// Both values are trimmed and have every space removed before they are stored, so " ab
			// c " becomes "abc".
			entity.setUserName(accountInput.getText().toString().trim()
					.replace(" ", ""));
			entity.setPassword(passwordInput.getText().toString().trim()
					.replace(" ", ""));
			if (entity.isLogin()) {
				account = entity.getUserName();
				password = entity.getPassword();
				// The login type and credentials go into LoginManager's shared fields before login
				// is called.
				LoginManager.getInstance().loginType = 1;
				LoginManager.getInstance().userName = account;
				LoginManager.getInstance().password = password;
				LoginManager.getInstance().login(activity,
						new LoginResultCallback(this, activity), entity.isAccountSw());
			} else {
				account = entity.getUserName();
				password = entity.getPassword();
				// In registration the password field holds the SMS code, so it is stored as
				// verifyCode.
				Analytics.onEvent("cashier_check_phonenum",null);
				LoginManager.getInstance().userName = account;
				LoginManager.getInstance().verifyCode = password;
				// The callback captures account and code now, so edits made after submit do not
				// change what it passes on.
				LoginManager.getInstance().checkPhone(activity,
						new PhoneCheckCallback(this, account, password));
			}
		} else if (v.getId() == ResourceLookup.getId(activity, "title_bar_layout_back")) {
			hideKeyboard();
			if(entity.isLogin())
			{
                // backMode 2 comes from userAuth with canBack. It also closes a live
                // RegistActivity; both branches finish this activity.
                if(LoginSession.backMode == 2)
                {
                    this.activity.finish();
                    if(RegistActivity.activityInstance != null)
                    {
                    	RegistActivity.activityInstance.finish();
                	}
                }
                else
                {
                	this.activity.finish();
                }
			}
			else
			{
				// Registration with backMode 1 and a type other than 4 ignores back, which matches
				// the icon hidden in the constructor.
				if(entity.getRegType() == 4 || LoginSession.backMode != 1)
				{
			    	this.activity.finish();
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
