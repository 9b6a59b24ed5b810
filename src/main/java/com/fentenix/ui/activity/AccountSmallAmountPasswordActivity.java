/*
 * Runs the screen for setting a password used for small-amount payments. onCreate records whether
 * the SDK holds a user name, reads isPaySuccess, leadRegFlag and isWindControl from the intent,
 * and shows the back arrow only when risk control is on or leadRegFlag is not 3. Password input
 * goes to a same-package text watcher, and step changes are queued through sendWhat to
 * SmallAmountPasswordHandler using codes 0 to 3. Both back paths branch on payStep, and after a
 * successful payment they refuse to leave step 0.
 */
package com.fentenix.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.interfaces.activity.BaseActivity;
import com.fentenix.interfaces.bean.PayConfigHelper;
import com.fentenix.sdk.main.FenteNix;
import com.fentenix.ui.resource.ResourceLookup;
import com.fentenix.ui.view.TitleBarManageUI;
import com.fentenix.ui.widget.CommonDialog;
import com.fentenix.ui.widget.IPayLoadingDialog;
import com.fentenix.ui.widget.PasswordEditText;
import com.fentenix.utils.HomeKeyWatcher;
import com.fentenix.utils.Logger;

/**
 * 此 Activity（小额免密）
 *
 */
public class AccountSmallAmountPasswordActivity extends BaseActivity implements View.OnClickListener, HomeKeyWatcher.HomeKeyListener {
    private TitleBarManageUI titleBar;
    TextView masterTitleView;
    public static final int CODE_SET_PAY_PWD = 100;
    Button submitButton;
    TextView passwordTipView;
    PasswordEditText passwordEdit;
    String newPassword;
    String repeatPassword;
    final String tag;
    private boolean hasUserName = false;
    private RelativeLayout backLayout;
    /**
     * Handler codes. codeFirstEntry is also what the back paths post to return to the first entry.
     */
    private final int codeFirstEntry = 0;
    private final int codeRepeatEntry = 1;
    private final int codeMatched = 2;
    private final int codeSaved = 3;

    ProgressDialog progressDialog;
    /**
     * Step index read by both back paths: 0 leaves the screen, 1 returns to first entry, and 2
     * depends on leadRegFlag.
     */
    int payStep = 0;
    private boolean isPaySuccess;
    int leadRegFlag;
    boolean isWindControl;
    /**
     * Blank finals, so the constructor must assign each one.
     */
    public final int RetCode_351;
    public final int RetCode_352;
    public final int RetCode_2020;
    public final int RetCode_2010;
    public final int RetCode_other;
    public final int RetCode_0;

    public AccountSmallAmountPasswordActivity() {
        this.tag = AccountSmallAmountPasswordActivity.class.getSimpleName();
        RetCode_351 = 6411;
        RetCode_352 = 6400;
        RetCode_2020 = 2020;
        RetCode_2010 = 2010;
        RetCode_other = 99999;
        RetCode_0 = 0;
    }

    private Handler handler = new SmallAmountPasswordHandler(this);

    final void sendWhat(int what) {
        Message msg = new Message();
        msg.what = what;
        handler.sendMessage(msg);
    }

    /**
     * Same layout as the other tip dialogs, but the button reads "我知道了" and its listener gets
     * retCode and message.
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
        builder.setPositiveButton("我知道了", new SmallAmountPasswordDialogClickListener(this, retCode, message));
        builder.show();
    }

    /**
     * Same rule as the modify screen: both must be non-empty and equal, and a null first argument
     * throws.
     */
    static boolean isSamePassword(String first, String second) {
        return !"".equals(first) && !"".equals(second) && first.equals(second);
    }

    void dismissLoadingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    /**
     * Keeps the ProgressDialog returned by IPayLoadingDialog.show so dismissLoadingDialog can
     * close it.
     */
    void showLoadingDialog() {
        progressDialog = IPayLoadingDialog.show(this, "", "请稍候...");
    }

    @Override
    public void onBackPressed() {
        // Trace: isPaySuccess true at step 0 only shows a toast and stays. Step 0 otherwise
        // finishes. Step 1 posts codeFirstEntry. Step 2 posts it when leadRegFlag is 3 and
        // otherwise uses default back handling, as does any other step.
        if (isPaySuccess && payStep == 0) {
            Toast.makeText(this, "为了您的账户安全，请设置支付密码", Toast.LENGTH_LONG).show();
        }else if(payStep == 0){
            finish();
        } else if (payStep == 1) {
            sendWhat(codeFirstEntry);
        } else if (payStep == 2) {
            if (leadRegFlag == 3) {
                sendWhat(codeFirstEntry);
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onHomePressed() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceLookup.getId(this, "title_bar_layout_back")) {
            // Follows the same branches as onBackPressed, but calls finish() where onBackPressed
            // calls super.onBackPressed().
            if (isPaySuccess && payStep == 0) {
                Toast.makeText(this, "为了您的账户安全，请设置支付密码", Toast.LENGTH_LONG).show();
            } else {
                if (payStep == 0) {
                    finish();
                } else if (payStep == 1) {
                    sendWhat(codeFirstEntry);
                } else if (payStep == 2) {
                    if (leadRegFlag == 3) {
                        sendWhat(codeFirstEntry);
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceLookup.getLayout(this, "ipay_ui_small_password_layout"));
        // 判断userName是否为空
        if (TextUtils.isEmpty(FenteNix.mSDKMain.getUserName())) {
            this.hasUserName = false;
            Logger.info(" ---userName: 空");
        } else {
            this.hasUserName = true;
            Logger.info(" ---userName: " + FenteNix.mSDKMain.getUserName());
        }

        isPaySuccess = getIntent().getBooleanExtra("isPaySuccess", false);
        // A missing extra defaults to 3, which hides the back arrow below unless isWindControl is
        // set.
        leadRegFlag = getIntent().getIntExtra("leadRegFlag", 3);
        isWindControl = getIntent().getBooleanExtra("isWindControl",false);
        // 添加标题
        View titleBarView = findViewById(ResourceLookup.getId(this, "fentenix_ui_title_bar"));
        masterTitleView = (TextView)findViewById(ResourceLookup.getId(this, "tv_left_title_master"));
        titleBar = new TitleBarManageUI(this, titleBarView);
        titleBar.setMasterTitle(ResourceLookup.getString(this, "fentenix_ui_account_small_password_title_tv_master"));
        titleBar.setSubTitle(PayConfigHelper.getInstance().getPayHub_title());
        titleBar.setRightImageView(-1,View.GONE);
        backLayout = (RelativeLayout) titleBarView.findViewById(ResourceLookup.getId(this, "title_bar_layout_back"));
        backLayout.setOnClickListener(this);

        // Only the arrow image is hidden. backLayout keeps its click listener, so onClick still
        // runs when it is tapped.
        if (!isWindControl &&leadRegFlag == 3) {
            findViewById(ResourceLookup.getId(this, "iv_left_button_back"))
                    .setVisibility(View.GONE);
        } else {
            findViewById(ResourceLookup.getId(this, "iv_left_button_back"))
                    .setVisibility(View.VISIBLE);
        }
        passwordTipView = (TextView)findViewById(ResourceLookup.getId(this, "tv_password_tip"));
            passwordTipView.setText("请设置示例支付密码，建议勿与银行卡取款密码相同");
        passwordEdit = (PasswordEditText)findViewById(ResourceLookup.getId(this, "passwordEditText"));
        passwordEdit.addTextChangedListener(new SmallAmountPasswordTextWatcher(this));
        submitButton = (Button)findViewById(ResourceLookup.getId(this, "btn_submit"));
        // Hidden at start, but its listener is already attached, so it works as soon as something
        // makes it visible.
        submitButton.setVisibility(View.GONE);
        submitButton.setOnClickListener(new SmallAmountPasswordSubmitListener(this));


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
