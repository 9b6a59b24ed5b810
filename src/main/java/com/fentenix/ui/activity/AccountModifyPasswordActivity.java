/*
 * Runs the screen for changing or first setting a payment password. onCreate builds the title bar,
 * reads the mode key and risk-control flag from the intent, wires the password field and submit
 * button to same-package helper listeners, then posts step 1. Every step change and result goes
 * through sendWhat, so the handler does the UI work from queued messages and not inline. Server
 * replies reach the inner RequestCallback, which closes the loading dialog and then either
 * refreshes account and cashier data and posts codeSaved, or shows a tip dialog carrying the
 * return code. back() acts on MODIFY_STATE, while system back always asks for confirmation.
 */
package com.fentenix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.net.NetworkCallback;
import com.fentenix.interfaces.activity.BaseActivity;
import com.fentenix.interfaces.authentactor.AccountCacheHelper;
import com.fentenix.interfaces.bean.PayConfigHelper;
import com.fentenix.interfaces.bean.cashier.Cashier;
import com.fentenix.interfaces.network.protocol.response.SetAccountInfoResp;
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
 * 此 Activity（修改密码 和 设置密码）
 *
 */
public class AccountModifyPasswordActivity extends BaseActivity implements View.OnClickListener {
    private final String tag;
    TitleBarManageUI titleBar;
    TextView tipView;
    PasswordEditText passwordEdit;
    Button submitButton;
    /**
     * Read from the PASSWORD_KEY extra and null when the extra is absent; only a value equal to
     * SET_PASSWORD changes the title.
     */
    String modifyKey;
    String newPassword;
    String repeatPassword;
    IPayLoadingDialog loadingDialog;
    public final static String MODIFY_PASSWORD = "MODIFY_PASSWORD";//修改
    public final static String SET_PASSWORD = "SET_PASSWORD";
    public final static String PASSWORD_KEY = "MODIFY_KEY";
    private RelativeLayout backLayout;
    /**
     * Name of the boolean intent extra copied into riskControl, which stays false when the extra
     * is missing.
     */
    public final static String KEY_RiskControl = "KEY_RiskControl";//风控

    boolean riskControl = false;

    /**
     * Step values 1 and 2 are posted through sendWhat and compared with MODIFY_STATE in back().
     */
    public final int MODIFY_STATE_NEW_PASSWORD_1 = 1;

    public final int MODIFY_STATE_NEW_PASSWORD_2 = 2;

    /**
     * Handler codes. codeSaved is posted after a successful save. These differ from the step
     * values 1 and 2, which go through the same handler.
     */
    private final int codeRepeatIncomplete = 1000;
    private final int codeRepeatMatched = 2000;
    private final int codeSaved = 3000;
    private final int codeClearInput  = 100;

    /**
     * Starts at 0, where back() matches neither step and does nothing.
     */
    public int MODIFY_STATE = 0;

    public final int RetCode_351 = 6411;
    public final int RetCode_352 = 6400;
    public final int RetCode_2020 = 2020;
    public final int RetCode_2010 = 2010;
    public final int RetCode_other = 99999;
    public final int RetCode_0 = 0;

    public AccountModifyPasswordActivity() {
        tag = AccountModifyPasswordActivity.class.getSimpleName();
    }

    private Handler handler = new ModifyPasswordHandler(this);

    /**
     * Builds a fresh Message with only what set and queues it on the handler, so the work runs
     * after the caller returns.
     */
    final void sendWhat(int what) {
        Message msg = new Message();
        msg.what = what;
        handler.sendMessage(msg);
    }

    /**
     * The positive button's listener gets retCode and message, so the click can react to the
     * server code that caused the dialog.
     */
    void showTipDialog(String title, String message, int retCode) {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setTitle(title);
        LayoutInflater inflater = LayoutInflater.from(this);
        View mView = inflater.inflate(ResourceLookup.getLayout(this, "ipay_ui_common_tip_layout"), null);
        TextView tv_tip = (TextView) mView.findViewById(ResourceLookup.getId(this, "tv_tip"));
        ImageView image_tip = (ImageView) mView.findViewById(ResourceLookup.getId(this, "image_tip"));
        image_tip.setVisibility(View.GONE);
        tv_tip.setText(message);
        builder.setContentView(mView);
        builder.setPositiveButton("确  定", new ModifyPasswordDialogClickListener(this, retCode, message));
        builder.show();
    }

    /**
     * True only when both are non-empty and equal. ("1234","1234") gives true and ("","") gives
     * false. A null second argument gives false, but a null first argument gets past the empty
     * checks and throws NullPointerException at first.equals.
     */
    static boolean isSamePassword(String first, String second) {
        return !"".equals(first) && !"".equals(second) && first.equals(second);
    }

    /**
     * Keeps the dialog in loadingDialog so dismissLoadingDialog can close it later.
     */
    void showLoadingDialog() {
        loadingDialog = new IPayLoadingDialog(this);
        loadingDialog.setMessage("正在保存设置...");
        loadingDialog.show();
    }

    /**
     * Does nothing unless a dialog is showing, and clears the field afterwards, so the repeated
     * calls from onError, dismissPD and onPostExeute are harmless.
     */
    void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    /**
     * 关闭软键盘
     */
    public void KeyBoardCancle() {
        // peekDecorView returns null before the window has a decor view; in that case there is no
        // window token to hide the keyboard from.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * At step 1 the keyboard is hidden before the abandon prompt so it doesn't cover the dialog.
     * At step 2 this only steps back by posting step 1.
     */
    public void back() {
        if (MODIFY_STATE == MODIFY_STATE_NEW_PASSWORD_1) {
            KeyBoardCancle();
            showCancleDialog("提  示", "您确定要放弃修改密码?", 0);
        } else if (MODIFY_STATE == MODIFY_STATE_NEW_PASSWORD_2) {
            sendWhat(MODIFY_STATE_NEW_PASSWORD_1);
        }
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation on every back press, whatever the step, and passes 1 where the
        // title-bar path passes 0.
        showCancleDialog("提  示", "您确定要放弃修改密码?", 1);
    }

    @Override
    public void onHomePressed() {

    }

    @Override
    public void onClick(View v) {
        // The id is looked up by resource name on each click, because ids come from ResourceLookup
        // and not from constants.
        if (v.getId() == ResourceLookup.getId(this, "title_bar_layout_back")) {
          back();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceLookup.getLayout(this, "ipay_ui_modify_password_layout"));
        View titleBarView = findViewById(ResourceLookup.getId(this, "fentenix_ui_title_bar"));
        titleBar = new TitleBarManageUI(this, titleBarView);
        titleBar.setMasterTitle("修改支付密码");
        titleBar.setSubTitle(PayConfigHelper.getInstance().getPayHub_title());
        titleBar.setRightImageView(-1, View.GONE);
        backLayout = (RelativeLayout) titleBarView.findViewById(ResourceLookup.getId(this, "title_bar_layout_back"));
        backLayout.setOnClickListener(this);
        tipView = (TextView) findViewById(ResourceLookup.getId(this, "tv_tip"));
        passwordEdit = (PasswordEditText) findViewById(ResourceLookup.getId(this, "passwordEditText"));
        Intent intent = getIntent();
        this.modifyKey = intent.getStringExtra(PASSWORD_KEY);
        this.riskControl = intent.getBooleanExtra(KEY_RiskControl,false);
        // Calling equals on the constant keeps a missing extra (null modifyKey) from throwing.
        if ((SET_PASSWORD.equals(this.modifyKey))) {
            titleBar.setMasterTitle("设置支付密码");
        }
        passwordEdit.setOnClickListener(new ModifyPasswordFocusListener(this));

        // When IdProvider reports orientation 0, the field is made non-focusable and only the
        // click listener set above reacts to touches.
        if (IdProvider.getScreenOrientation(this) == 0) {
            passwordEdit.setFocusable(false);
        }
        passwordEdit.addTextChangedListener(new ModifyPasswordTextWatcher(this));
        submitButton = (Button) findViewById(ResourceLookup.getId(this, "btn_submit"));
        submitButton.setOnClickListener(new ModifyPasswordSubmitListener(this));

        // Posts the first step after the views are wired, so the handler starts from a fully built
        // screen.
        sendWhat(MODIFY_STATE_NEW_PASSWORD_1);

    }

    /**
     *  Request call back
     *
     */
     final class RequestCallback implements NetworkCallback {
        // 网络请求之前调用
        @Override
        public final void onPreExecute() {

        }

        @Override
        public final void onError(JSONObject mJsonObject){
            dismissLoadingDialog();
            // These defaults survive when RetCode is missing or not an int, because getInt throws
            // and the catch only logs.
            int  ecode = -1;
            String  errorMsg = "";

            // ErrMsg is read first; if it is missing it reads as empty and RetCode is still read.
            try {
                errorMsg = mJsonObject.optString("ErrMsg");
                ecode = mJsonObject.getInt("RetCode");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // An empty or missing server message is replaced by the pay_network_unconnent string
            // resource.
            if(TextUtils.isEmpty(errorMsg)){
                errorMsg = ResourceLookup.getString(AccountModifyPasswordActivity.this,"pay_network_unconnent");
            }

            ErrorWrapper errorWrapper = ErrorWrapper.init(AccountModifyPasswordActivity.this);
            errorWrapper.onWrapper(ecode,errorMsg);
        }

        @Override
        public final void dismissPD() {
            dismissLoadingDialog();
        }

        // 网络请求结束调用
        @Override
        public final void onPostExeute(JSONObject json) {
            // The loading dialog is closed first so it is gone before any tip dialog or handler
            // step appears.
            dismissLoadingDialog();
            Logger.debug("设置支付密码Json：" + json.toString());
            // A null decode result counts as failure in the check below.
            SetAccountInfoResp resp = (SetAccountInfoResp) SetAccountInfoResp.decodeJson(SetAccountInfoResp.class, json);
            // Success needs a decoded response with RetCode 0. Caches and cashier data are updated
            // before codeSaved is posted.
            if (resp != null && resp.getmHeader().RetCode == 0) {

                // Each part of the response is applied only when present, so a partial success
                // updates only what it carries.
                if(resp.userInfo != null){
                    AccountCacheHelper.getInstance().addOrUpdateAccount(AccountModifyPasswordActivity.this,resp.userInfo);
                }

                if(resp.RechrTypeList != null){
                    Cashier.instance().nofityChargeTypeInfo(resp.RechrTypeList);
                }

                if(resp.order != null) {
                    Cashier.instance().notifyFeeInfo(resp.order);
                    Cashier.instance().notifyPayTypeInfo(resp.order);
                }
                sendWhat(codeSaved);
            } else {
                // The code falls back to -1 when nothing could be decoded. The message comes from
                // the header ErrMsg, or from the network string resource when that is empty.
                int retcode  = -1;
                String  errorMsg = "";
                if(resp != null){
                    retcode = resp.getmHeader().RetCode;
                }
                if(resp!= null && !TextUtils.isEmpty(resp.getmHeader().ErrMsg)) {
                    errorMsg = resp.getmHeader().ErrMsg;
                }else {
                    errorMsg = ResourceLookup.getString(AccountModifyPasswordActivity.this, "pay_network_unconnent");
                }
                Logger.error(errorMsg);
                // Account data is cached even on failure when the response carries it.
                if(resp != null && resp.userInfo != null){
                    AccountCacheHelper.getInstance().addOrUpdateAccount(AccountModifyPasswordActivity.this,resp.userInfo);
                }
                showTipDialog("提  示", errorMsg, retcode);
            }
        }
    }

    /**
     * A null or empty title or content gets a default. Cancel goes to the dismiss listener and
     * confirm goes to the finish listener.
     */
    public void showCancleDialog(String title, String content, final int dismissOrClose) {
        if (title == null || "".equals(title)) {
            title = "提  示";
        }

        if (content == null || "".equals(content)) {
            content = "您确定要退出？";
        }
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setMessageCenter(true);
        builder.setNegativeButton("取  消",
                         new ModifyPasswordDismissListener(this));
        builder.setPositiveButton("确  定",  new ModifyPasswordFinishListener(this));
        builder.show();
    }

}
