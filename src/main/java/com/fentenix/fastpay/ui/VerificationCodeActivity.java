/*
 * Runs the SMS verification code step of the one-key payment. onCreate reads the tip text and
 * countdown length from the BankCardResult fields in the intent, wires the code input, submit,
 * resend and help views, then calls startCount. VerificationHandler reads remainingSeconds and
 * rewrites sendCodeButton as countdown and payment-step messages arrive, and it calls startCount
 * again after a resend. The title bar back button either ends the whole payment or closes only
 * this screen, depending on the rootActivity extra.
 */
package com.fentenix.fastpay.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.core.PayManager;
import com.fentenix.core.protocol.response.BankCardResult;
import com.fentenix.core.protocol.request.RequestField;
import com.fentenix.ui.view.TitleBarManageUI;
import com.fentenix.ui.resource.ResourceLookup;
import com.fentenix.ui.widget.CommonDialog;
import com.fentenix.utils.Analytics;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能：输入验证码
 */
public class VerificationCodeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra holding a Serializable BankCardResult whose fields supply the tip text and
     * countdown length.
     */
    public static final String EXTRA_KEY_VERIFY = "verify";
    public static final String EXTRA_KEY_NEWCARD_PAY = "newcardpay";
    /**
     * Boolean extra, false when absent; true makes back end the whole payment instead of just this
     * screen.
     */
    public static final String EXTRA_KEY_ROOT_ACTIVITY = "rootActivity";

    Context context;
    Button nextStepButton;
    EditText codeInput;
    Button sendCodeButton;
    private TextView tipsView;
    private TextView codeTipView;

    private TitleBarManageUI titleBar;
    private RelativeLayout backLayout;
    private static final String TAG = VerificationCodeActivity.class.getSimpleName();

    /**
     * Replaced by the fields of the verify extra whenever that extra is present.
     */
    private RequestField[] verifyItems = new RequestField[2];

    private Timer timer;

    /**
     * Default of 60 seconds, kept when no GetSmsTime field arrives.
     */
    private int countdownSeconds = 60;
    /**
     * Placeholder tip, kept when no SmsCheckTip field arrives.
     */
    private String tipText = "短信提示";


    /**
     * Message codes posted to VerificationHandler: 10001 on each tick and 10002 when the countdown
     * is done.
     */
    static final int COUNT_TICK_WHAT = 10001;
    static final int COUNT_DONE_WHAT = 10002;

    /**
     * Strips every "-" from number (String.replace replaces all matches, so "12-34-56" becomes
     * "123456"), stores the result in phoneNumber, and shows a dialog whose tip text ends with
     * that number as a tappable span. The image of the shared tip layout is hidden, and the one
     * button only dismisses.
     */
    static void showPhoneTipDialog(VerificationCodeActivity activity, String title, String tip, String number) {
        if (number.indexOf("-") != -1) {
            activity.phoneNumber = number.replace("-", "");
        } else {
            activity.phoneNumber = number;
        }
        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        builder.setTitle(title);
        View tipLayout = LayoutInflater.from(activity.context)
                .inflate(ResourceLookup.getLayout(activity, "oneclick_common_tip_layout"), null);
        ((ImageView) tipLayout.findViewById(ResourceLookup.getId(activity.context, "image_tip"))).setVisibility(View.GONE);
        TextView tipTextView = (TextView) tipLayout.findViewById(ResourceLookup.getId(activity.context, "tv_tip"));
        // Padding is in pixels, 34 on each side.
        tipTextView.setPadding(34, 34, 34, 34);
        tipTextView.setText(tip);
        // 号码追加在提示文字后，可点击
        SpannableString numberText = new SpannableString(activity.phoneNumber);
        numberText.setSpan(new DialPhoneSpan(activity), 0, activity.phoneNumber.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight, so tapping the number leaves no highlight box.
        tipTextView.setHighlightColor(Color.TRANSPARENT);
        tipTextView.append(numberText);
        // Without LinkMovementMethod, click spans in a TextView do not receive taps.
        tipTextView.setMovementMethod(LinkMovementMethod.getInstance());
        builder.setContentView(tipLayout);
        builder.setPositiveButton("我知道了", new DismissDialogListener(activity));
        builder.show();
    }

    /**
     * Static accessor that sets countTask to null; its return value is always null.
     */
    static TimerTask clearCountTask(VerificationCodeActivity activity) {
        activity.countTask = null;
        return null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

        // If this screen is the root of the flow, back ends the one-key payment, reports
        // onPayCancelled and logs msg -9. Otherwise back closes only this screen.
        if (v.getId() == ResourceLookup.getId(this, "title_bar_layout_back")) {
            Analytics.onEvent("010203", null);
            if (exitOnBack) {
                finishOneKeyPay();
                PayManager.payStepListener.onPayCancelled();

                Map<String, String> map = new HashMap<String, String>();
                map.put("msg", "-9");
                Analytics.onEvent("100", map);
            }else {
                this.finish();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the soft keyboard hidden on entry and leaves the layout unchanged when it opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        setContentView(ResourceLookup.getLayout(this, "fentenix_oneclickpay_layout_input_verificode"));
        context = this;

        Intent intent = this.getIntent();
        // getSerializableExtra returns null when the extra is missing, which leaves the field's
        // initial array in place.
        Serializable result = intent.getSerializableExtra(EXTRA_KEY_VERIFY);
        if (result != null) {
            BankCardResult bankResult = (BankCardResult) result;
            this.verifyItems = bankResult.getFields();
        }
        if (verifyItems != null) {
            for (RequestField field : verifyItems) {
                // Names match exactly and case-sensitively; a later duplicate overwrites an
                // earlier one.
                if (field.name.equals("SmsCheckTip")) {
                    tipText = field.value;
                }

                if (field.name.equals("GetSmsTime")) {
                    // Integer.parseInt throws NumberFormatException if the value is not a plain
                    // integer, such as "60s".
                    countdownSeconds = Integer.parseInt(field.value);
                }

            }
        }

        View titleBarView = findViewById(ResourceLookup.getId(this, "fentenix_oneclick_title_bar"));
        titleBar = new TitleBarManageUI(this, titleBarView);
        titleBar.setMasterTitle(ResourceLookup.getString(this, "bank_input_bank_phone_title"));
        titleBar.setSubTitle(ResourceLookup.getString(this, "bank_common_sub_title"));
        titleBar.setRightImageView(-1, View.GONE);

        backLayout = (RelativeLayout) titleBarView.findViewById(ResourceLookup.getId(this, "title_bar_layout_back"));
        backLayout.setOnClickListener(this);

        tipsView = (TextView) findViewById(ResourceLookup.getId(this, "tv_tips"));

        tipsView.setText(tipText);

        codeInput = (EditText) findViewById(ResourceLookup.getId(this, "edit_verification_code"));
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER); // 只能输入数字
        codeInput.addTextChangedListener(new VerifyCodeTextWatcher(this));

        nextStepButton = (Button) findViewById(ResourceLookup.getId(this, "nextStepButton"));
        nextStepButton.setEnabled(false);
        nextStepButton.setOnClickListener(new VerifyCodeSubmitListener(this));

        sendCodeButton = (Button) findViewById(ResourceLookup.getId(this, "btn_verification_code"));
        sendCodeButton.setBackgroundResource(ResourceLookup.getDrawable(context, "fentenix_oneclick_confrim_selector"));
        // Resend starts disabled. The handler enables it only when COUNT_DONE_WHAT arrives.
        sendCodeButton.setEnabled(false);
        // Once the countdown finishes, the handler replaces this listener with a
        // ResendCodeListener.
        sendCodeButton.setOnClickListener(new ResendCodeClickListener(this));

        codeTipView = (TextView) findViewById(ResourceLookup.getId(this, "tv_tip_verification_code"));
        codeTipView.setOnClickListener(new NoCodeTipClickListener(this));

        // Runs after the views exist, because the handler's tick and done messages write to
        // sendCodeButton.
        startCount();

        // Read after startCount; in the shown code only onClick reads exitOnBack, so this order
        // has no effect there.
        exitOnBack = getIntent().getBooleanExtra(EXTRA_KEY_ROOT_ACTIVITY, false);

    }

    /**
     * Every id yields a plain ProgressDialog; onPrepareDialog configures only id 0.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case 0:
            default:
                dialog = new ProgressDialog(this);
                break;
        }
        return dialog;
    }

    @Override
    public void onKeyBack() {
        super.onKeyBack();
    }

    @Override
    public void onKeyBackCancel() {
        super.onKeyBackCancel();
    }

    @Override
    public void onKeyBackSure() {
        super.onKeyBackSure();
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        ProgressDialog progressDialog;
        switch (id) {
            case 0:
                // The cast holds because onCreateDialog builds a ProgressDialog for every id; id 0
                // becomes non-cancelable and shows a loading message for the bank card info.
                progressDialog = (ProgressDialog) dialog;

                progressDialog.setCancelable(false);
                progressDialog.setMessage("正在获取银行卡信息...");
                break;
            default:
                super.onPrepareDialog(id, dialog);
                break;
        }
    }


    /**
     * 验证码计时器处理逻辑
     */
    int remainingSeconds = countdownSeconds;
    /**
     * Built during instance initialization, so it binds to the Looper of the thread that
     * constructs the activity; remainingSeconds above starts at 60 because countdownSeconds is
     * already set when field initializers run in order.
     */
    Handler handler = new VerificationHandler(this);
    /**
     * The current countdown task, or null; startCount cancels it before replacing it, and
     * clearCountTask sets it to null.
     */
    TimerTask countTask;

    /**
     * 验证码倒数计时
     */
    public void startCount() {
        // Reset first, so each restart counts the full countdownSeconds, for example 60 again
        // after a resend.
        remainingSeconds = countdownSeconds;

        // The timer and task of an earlier start are cancelled before the new ones are made.
        if (timer != null) {
            // A cancelled java.util.Timer cannot schedule again, which is why a new one is made
            // below.
            timer.cancel();
        }
        if (countTask != null) {
            countTask.cancel();
            countTask = null;
        }

        timer = new Timer();
        countTask = new CodeCountdownTask(this);

        // The task fires at once and then every 1000 ms. A countdown of 0 or less, such as
        // GetSmsTime "0", skips the timer and posts COUNT_DONE_WHAT at once, enabling resend.
        if (remainingSeconds > 0) {
            timer.schedule(countTask, 0, 1000);
        } else {
            handler.sendEmptyMessage(COUNT_DONE_WHAT);
        }
    }

    /**
     * Digits-only number set by showPhoneTipDialog; it stays empty until that dialog first opens.
     */
    String phoneNumber = "";


}
