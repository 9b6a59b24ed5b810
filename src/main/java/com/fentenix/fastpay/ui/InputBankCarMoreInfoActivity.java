/*
 * Collects the extra bank-card details that a BankCardResult passed in the intent asks for, shows
 * the details already known, and submits the entered values to PayManager. onCreate reads the
 * required field names into collectFields and builds one CollectView per known name. The same
 * names drive refreshNextStepButton, which enables the next button, and submitElements, which
 * validates the input, builds a RequestField array from the visible views and calls
 * PayManager.submitStep with the activity's handler. ActivityHandler then receives the
 * asynchronous result on the main thread. Depending on msg.arg1, it moves to another screen,
 * retries, shows a dialog or ends the pay flow. onCreate must run before any of this, because it
 * assigns the views, context and collectFields that the other methods read.
 */
package com.fentenix.fastpay.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.core.PayManager;
import static com.fentenix.core.PayManager.PayFlowController;
import com.fentenix.core.protocol.request.RequestField;
import com.fentenix.core.protocol.response.BankCardResult;
import com.fentenix.fastpay.model.FieldValue;
import com.fentenix.fastpay.model.InputField;
import com.fentenix.fastpay.view.CollectView;
import com.fentenix.fastpay.view.ShowView;
import com.fentenix.ui.view.TitleBarManageUI;
import com.fentenix.ui.resource.ResourceLookup;
import com.fentenix.ui.widget.CommonDialog;
import com.fentenix.utils.Analytics;
import com.fentenix.utils.RSAHelper;

import java.lang.Character.UnicodeBlock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A single screen that both gathers input and reacts to submission results; each view field stays
 * null unless its name is in collectFields.
 */
public class InputBankCarMoreInfoActivity extends BaseActivity implements View.OnClickListener {
    static final String TAG = InputBankCarMoreInfoActivity.class.getSimpleName();
    /**
     * Used twice: as the intent extra that carries the BankCardResult, and as the step name passed
     * to PayManager.submitStep.
     */
    public static final String EXTRA_KEY_CARDINFO = "cardinfo";
    /**
     * Boolean intent extra copied into exitOnBack in onCreate; when the extra is absent it
     * defaults to false.
     */
    public static final String EXTRA_KEY_ROOT_ACTIVITY = "rootActivity";


    Context context;
    private TitleBarManageUI titleBar;
    private RelativeLayout backLayout;
    private LinearLayout showLayout, collectLayout, phoneLayout, phoneMasterLayout;
    private TextView tipValueView;
    private TextView userAgreementView;
    /**
     * onCreate creates each of these views only when its field name is in collectFields, so any of
     * them may be null; submitElements checks for null before reading them.
     */
    CollectView nameView, idCardView,
            phoneView, cvn2View,
            cardPwdView, expiryView,
            ybCardPwdView;
    Button nextStepButton;
    //需要收集的数据
    ArrayList collectFields = new ArrayList();
    /**
     * Passed to DateDialog as the initial selection and combined by submitElements into the expiry
     * value, so both must be set before a submit that includes the expiry field.
     */
    String expireMonth, expireYear;
    /**
     * The single starting slot is null; onCreate replaces the array from the intent before
     * addShowViews iterates it.
     */
    private RequestField[] cardInfoItems = new RequestField[1];
    /**
     * RSA public key used only to encrypt the card password in submitElements.
     */
    private volatile String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCs9FrLDMw/acHx5RD8vPjRUp7F/gnmaKIEcq8wHQZCC01QrpDnyXmqktOxkqVYLUpPT3BZNy6mOfc53XYGuin+hwOk6a9fU9zrNVN8zXlO/V/50+oWsPU+J8EQ6bVkHUgWZlg5GPcLwNvKAd7WElC8ZTf0tQhFzI5raajcOGrBwQIDAQAB";

    /**
     * Holds the raw YBCardPwd text; readYbCardPwd fills it just before submitElements copies it
     * into the request field.
     */
    private String ybCardPwdValue;
    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever thread posts the
     * submit result, and it may touch views and dialogs directly.
     */
    private ActivityHandler handler = new ActivityHandler(Looper.getMainLooper());

    /**
     * Builds a CommonDialog from the inflated tip layout. The tip text is hidden when tip is null
     * or empty, because TextUtils.isEmpty treats both alike. imageName is resolved to a drawable
     * through ResourceLookup. Because the view ids are looked up on context, this must be called
     * after onCreate has set it.
     */
    void showTipDialog(String title, String tip, String imageName) {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setTitle(title);
        View content = LayoutInflater.from(context)
                .inflate(ResourceLookup.getLayout(this, "oneclick_common_tip_layout"), null);
        TextView tipView = (TextView) content.findViewById(ResourceLookup.getId(context, "tv_tip"));
        if (TextUtils.isEmpty(tip)) {
            tipView.setVisibility(View.GONE);
        } else {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(tip);
        }
        ((ImageView) content.findViewById(ResourceLookup.getId(context, "image_tip")))
                .setImageResource(ResourceLookup.getDrawable(context, imageName));
        builder.setContentView(content);
        builder.setPositiveButton("我知道了", new DismissDialogListener(this));
        builder.show();
    }

    /**
     * Adds one read-only ShowView per known card item. The Chinese label goes into the FieldValue
     * value and the item's actual value goes into the message. For example, {name "PhoneNum"} is
     * labelled 银行卡预留手机号. A name outside the five listed ones gets an empty label but is still
     * shown.
     */
    private void addShowViews() {
        if (cardInfoItems != null) {
            for (RequestField item : cardInfoItems) {
                FieldValue fieldValue = new FieldValue();
                fieldValue.markConfirmed();
                String name = item.name;
                String title = name.equals("CardNum") ? "银行卡号" :
                        name.equals("CardType") ? "银行卡类型" :
                                name.equals("PhoneNum") ? "银行卡预留手机号" :
                                        name.equals("CDTNum") ? "证件号码" :
                                                name.equals("UserName") ? "姓名" :
                                                        "";
                fieldValue.setValue(title);
                fieldValue.setMessage(item.value);
                ShowView view = new ShowView(context, fieldValue);
                showLayout.addView(view);
            }
        }
    }

    /**
     * Returns true only if every character belongs to one of the six listed Unicode blocks,
     * stopping at the first one that does not. For example, "中文" gives true, while "中a" gives
     * false at 'a'. An empty string returns true because the loop never runs, so callers check the
     * length first.
     */
    static boolean isChineseText(String account) {
        boolean temp = true;
        char[] ch = account.toCharArray();
        for (int i = 0; i < account.length(); i++) {
            UnicodeBlock ub = Character.UnicodeBlock.of(ch[i]);
            if (ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                    || ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                    || ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                    || ub == UnicodeBlock.GENERAL_PUNCTUATION
                    || ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                    || ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
                temp = true;
            } else {
                temp = false;
                break;
            }
        }
        return temp;
    }

    //所有收集项合法时才启用下一步按钮
    void refreshNextStepButton() {
        // Applies the same checks as submitElements in the same order, but only toggles the
        // button. The first failing field disables it and stops the chain. The phone field is only
        // checked for being non-empty here, so its prefix and length rules are enforced only on
        // submit.
        if (collectFields.contains("UserName")) {
            // Spaces are removed before measuring, so "中 文" becomes "中文", which has length 2 and
            // passes.
            String inputName = nameView.getEditTextInput().getText().toString().replaceAll(" ", "");
            if (inputName.length() < 2 || !isChineseText(inputName)) {
                nextStepButton.setEnabled(false);
                return;
            }
        }
        if (collectFields.contains("CDTNum")
                && !idCardView.getEditTextInput().getText().toString().trim().matches("^(\\d{14}|\\d{17})(\\d|[xX])$")) {
            nextStepButton.setEnabled(false);
        } else if (collectFields.contains("CVN2")
                && cvn2View.getEditTextInput().getText().toString().trim().length() != 3) {
            nextStepButton.setEnabled(false);
        } else if (collectFields.contains("TimeAvailable")
                && TextUtils.isEmpty(expiryView.getEditTextInput().getText().toString().trim())) {
            nextStepButton.setEnabled(false);
        } else if (collectFields.contains("YBCardPwd")
                && TextUtils.isEmpty(ybCardPwdView.getEditTextInput().getText().toString().trim())) {
            nextStepButton.setEnabled(false);
        } else if (collectFields.contains("CardPwd")
                && TextUtils.isEmpty(cardPwdView.getEditTextInput().getText().toString().trim())) {
            nextStepButton.setEnabled(false);
        } else if (collectFields.contains("PhoneNum")
                && TextUtils.isEmpty(phoneView.getEditTextInput().getText().toString().trim())) {
            nextStepButton.setEnabled(false);
        } else {
            nextStepButton.setEnabled(true);
        }
    }

    //读出银行卡密码框的内容
    void readYbCardPwd() {
        ybCardPwdValue = ybCardPwdView.getEditTextInput().getText().toString();
    }

    private void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    //屏幕高度不大于宽度时按横屏样式显示日期选择框
    void showDateDialog() {
        // A square screen also counts as landscape, because the test is height <= width.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        boolean isLandscape = metrics.heightPixels <= metrics.widthPixels;
        DateDialog dialog = new DateDialog(context, isLandscape);
        dialog.setOnDateSelectedListener(new ExpiryDateSelectedListener(this));
        // The current expireYear and expireMonth are handed over as the starting selection; the
        // chosen date comes back through ExpiryDateSelectedListener, which is given this activity.
        dialog.show(expireYear, expireMonth);
    }

    /**
     * The dialog has only a neutral button, wired to ExitDialogListener. Its background is set
     * after show(), the same order used by the other dialogs in this class.
     */
    void showYeePayUnsupportedDialog() {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("系统异常，不支持易宝支付方式，请联系客服");
        builder.setNeutralButton("确定", new ExitDialogListener(this));
        builder.show();
        builder.setPositiveButton_bg(this, "fentenix_oneclick_confirm_disable");
    }

    /**
     * Works in two phases. First, it validates the fields in a fixed order; on the first invalid
     * field it marks that input selected, shows a toast and returns without sending. Second, it
     * builds RequestFields from every non-null visible view, in the order id card, name,
     * YBCardPwd, CardPwd, CVN2, expiry, phone. It then hands the array to PayManager.submitStep,
     * whose result arrives later in ActivityHandler.
     */
    public void submitElements() {
        // Only the phone block below sets this flag; every other check returns at once.
        boolean commit = true;
        if (collectFields.contains("UserName")) {
            String inputName = nameView.getEditTextInput().getText().toString().replaceAll(" ", "");
            if (inputName.length() < 2 || !isChineseText(inputName)) {
                nameView.getEditTextInput().setSelected(true);
                showToast("姓名不合法");
                return;
            }
        }
        if (collectFields.contains("CDTNum")) {
            //身份证验证
            if (!idCardView.getEditTextInput().getText().toString().trim().matches("^(\\d{14}|\\d{17})(\\d|[xX])$")) {
                idCardView.getEditTextInput().setSelected(true);
                showToast("身份证不合法");
                return;
            }
        }
        if (collectFields.contains("CVN2")) {
            //卡cvv验证
            if (cvn2View.getEditTextInput().getText().toString().trim().length() != 3) {
                cvn2View.getEditTextInput().setSelected(true);
                showToast("CVV2不合法");
                return;
            }
        }
        if (collectFields.contains("TimeAvailable")) {
            //卡有效期验证
            if (TextUtils.isEmpty(expiryView.getEditTextInput().getText().toString().trim())) {
                expiryView.getEditTextInput().setSelected(true);
                showToast("有效期不合法");
                return;
            }
        }

        if (collectFields.contains("YBCardPwd")) {
            //卡密码验证
            if (TextUtils.isEmpty(ybCardPwdView.getEditTextInput().getText().toString().trim())) {
                ybCardPwdView.getEditTextInput().setSelected(true);
                showToast("密码不合法");
                return;
            }
        }
        if (collectFields.contains("CardPwd")) {
            //卡密码验证
            if (TextUtils.isEmpty(cardPwdView.getEditTextInput().getText().toString().trim())) {
                cardPwdView.getEditTextInput().setSelected(true);
                showToast("密码不合法");
                return;
            }
        }
        if (collectFields.contains("PhoneNum")) {
            String phone = phoneView.getEditTextInput().getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                commit = false;
                showToast("手机号码不能为空");
                phoneView.getEditTextInput().requestFocus();
            } else if (!phone.substring(0, 1).equalsIgnoreCase("1")) {
                commit = false;
                showToast("请输入合法的手机号码");
                phoneView.getEditTextInput().setText("");
                phoneView.getEditTextInput().requestFocus();
            } else if (phone.length() != 11) {
                commit = false;
                showToast("手机号码长度必须为11位");
                phoneView.getEditTextInput().requestFocus();
            }
            // Every phone failure both requests focus and marks the input selected before
            // returning; the other fields are only marked selected.
            if (!commit) {
                phoneView.getEditTextInput().setSelected(true);
                return;
            }
        }
        ArrayList<RequestField> fields = new ArrayList<RequestField>();
        // The view is null when its name was not requested, and the visibility flag of its collect
        // entity decides whether its value is sent; the field name comes from that entity, not a
        // literal.
        if (idCardView != null && idCardView.getCollectEntity().isVisible()) {
            RequestField field = new RequestField();
            field.name = idCardView.getCollectEntity().getFieldName();
            field.value = idCardView.getEditTextInput().getText().toString();
            fields.add(field);
        }

        if (nameView != null && nameView.getCollectEntity().isVisible()) {
            RequestField field = new RequestField();
            field.name = nameView.getCollectEntity().getFieldName();
            field.value = nameView.getEditTextInput().getText().toString();
            fields.add(field);
        }

        if (ybCardPwdView != null && ybCardPwdView.getCollectEntity().isVisible()) {
            RequestField field = new RequestField();
            field.name = ybCardPwdView.getCollectEntity().getFieldName();
            // The YBCardPwd value is read from the edit text into ybCardPwdValue here, and it is
            // sent as-is without RSAHelper.
            readYbCardPwd();
            field.value = ybCardPwdValue;
            fields.add(field);
        }

        if (cardPwdView != null && cardPwdView.getCollectEntity().isVisible()) {
            RequestField field = new RequestField();
            field.name = cardPwdView.getCollectEntity().getFieldName();
            String pwd = cardPwdView.getEditTextInput().getText().toString();
            // If encryption throws, the stack trace is printed and the field is still added with
            // whatever value it held at that point.
            try {
                field.value = RSAHelper.encryptByPublicKey(pwd, publicKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
            fields.add(field);
        }

        if (cvn2View != null && cvn2View.getCollectEntity().isVisible()) {
            RequestField field = new RequestField();
            field.name = cvn2View.getCollectEntity().getFieldName();
            field.value = cvn2View.getEditTextInput().getText().toString();
            fields.add(field);
        }

        if (expiryView != null && expiryView.getCollectEntity().isVisible()) {
            RequestField field = new RequestField();
            field.name = expiryView.getCollectEntity().getFieldName();
            // Keeps the year without its first two characters, followed by the month as stored.
            // For example, year "2027" and month "08" give "2708". No padding is added here, so
            // the month string must already have the width the server expects.
            field.value = expireYear.substring(2) + expireMonth;
            fields.add(field);
        }

        if (phoneView != null && phoneView.getCollectEntity().isVisible()) {
            RequestField field = new RequestField();
            field.name = phoneView.getCollectEntity().getFieldName();
            field.value = phoneView.getEditTextInput().getText().toString();
            fields.add(field);
        }

        // Copies the list into an array in insertion order, which is the order the server receives
        // the fields.
        RequestField[] submitItems = new RequestField[fields.size()];
        for (int i = 0; i < fields.size(); i++) {
            submitItems[i] = fields.get(i);
        }
        // Returns at once; the outcome is delivered as a Message to handler on the main thread.
        PayManager.submitStep(this, EXTRA_KEY_CARDINFO, submitItems, handler);

        //添加统计代码
        Analytics.onEvent("010103", null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Only the title-bar back area is treated specially; a click on any other view just
        // finishes this activity.
        if (v.getId() == ResourceLookup.getId(this, "title_bar_layout_back")) {
            // 添加统计代码
            Analytics.onEvent("010104", null);
            // exitOnBack comes from the root-activity intent extra. When it is true, the whole
            // one-key pay flow is closed, the cancel callback fires and a cancel event is logged.
            // When it is false, only this screen closes.
            if (exitOnBack) {
                finishOneKeyPay();
                PayFlowController.onPayCancel();
                Map<String, String> map = new HashMap<String, String>();
                map.put("msg", "-9");
                Analytics.onEvent("100", map);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects window feature requests after the
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceLookup.getLayout(this, "fentenix_oneclickpay_layout_input_card_info"));

        // Set before any CollectView or ShowView is built, because they and showTipDialog use
        // context.
        context = this;

        View include = findViewById(ResourceLookup.getId(this, "fentenix_oneclick_title_bar"));
        titleBar = new TitleBarManageUI(this, include);
        titleBar.setMasterTitle(ResourceLookup.getString(this, "bank_info_master_title"));
        titleBar.setSubTitle(ResourceLookup.getString(this, "bank_common_sub_title"));
        titleBar.setRightImageView(View.NO_ID, View.GONE);
        backLayout = (RelativeLayout) include.findViewById(ResourceLookup.getId(this, "title_bar_layout_back"));
        backLayout.setOnClickListener(new SubmitOrBackClickListener(this));
        //用户协议
        userAgreementView = (TextView) findViewById(ResourceLookup.getId(this, "tv_User_agreement"));
        SpannableString sp = new SpannableString("同意《用户协议》");
        // The span starts at index 2, so only 《用户协议》 is clickable and 同意 stays plain;
        // LinkMovementMethod below makes the span receive taps, and the transparent highlight
        // hides the press color.
        sp.setSpan(new AgreementSpan(this), 2, "同意《用户协议》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        userAgreementView.setHighlightColor(Color.TRANSPARENT);
        userAgreementView.append(sp);
        userAgreementView.setMovementMethod(LinkMovementMethod.getInstance());
        //下一步
        nextStepButton = (Button) findViewById(ResourceLookup.getId(this, "nextStepButton"));
        // Starts disabled; only refreshNextStepButton turns it on once every required field
        // passes.
        nextStepButton.setEnabled(false);
        nextStepButton.setOnClickListener(new SubmitClickListener(this));
        //元素界面
        showLayout = (LinearLayout) findViewById(ResourceLookup.getId(this, "show_layout"));
        collectLayout = (LinearLayout) findViewById(ResourceLookup.getId(this, "collect_layout"));
        phoneLayout = (LinearLayout) findViewById(ResourceLookup.getId(this, "phone_layout"));
        phoneMasterLayout = (LinearLayout) findViewById(ResourceLookup.getId(this, "layout_phone_master"));

        // The BankCardResult extra must be present, because its field names and request fields are
        // read right away without a null check.
        BankCardResult cardInfo = (BankCardResult) getIntent().getSerializableExtra(EXTRA_KEY_CARDINFO);
        collectFields = cardInfo.getFieldNames();
        cardInfoItems = cardInfo.getRequestFields();
        exitOnBack = getIntent().getBooleanExtra(EXTRA_KEY_ROOT_ACTIVITY, false);
        // Each block below builds one InputField and CollectView with its own watcher and input
        // limits. The order of the blocks sets the top-to-bottom order in collectLayout, while the
        // phone view goes into a separate phoneLayout.
        if (collectFields.contains("UserName")) {
            InputField itemField = new InputField();
            itemField.setFieldName("UserName");
            itemField.show();
            itemField.setTitle("姓名");
            itemField.setHint("持卡人姓名");
            itemField.setTipVisible(false);
            nameView = new CollectView(context, itemField, new ClearButtonVisibilityWatcher(this));
            // setFilters replaces any existing filters, so the name is limited to 10 characters
            // with no other input filter.
            nameView.getEditTextInput().setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(10)
            });
            collectLayout.addView(nameView);
        }
        if (collectFields.contains("CDTNum")) {
            InputField itemField = new InputField();
            itemField.setFieldName("CDTNum");
            itemField.show();
            itemField.setTitle("身份证");
            itemField.setHint("持卡人身份证号");
            itemField.setTipVisible(false);
            idCardView = new CollectView(context, itemField, new ClearButtonTextWatcher(this));
            // The 18-character cap matches the longest form the id-card regex accepts.
            idCardView.getEditTextInput().setKeyListener(new IdCardKeyListener(this));
            idCardView.getEditTextInput().setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(18)
            });
            collectLayout.addView(idCardView);
        }
        if (collectFields.contains("CVN2")) {
            InputField itemField = new InputField();
            itemField.show();
            itemField.setFieldName("CVN2");
            itemField.setTitle("安全码");
            itemField.setHint("信用卡后面的三位数字");
            itemField.setTipVisible(false);
            cvn2View = new CollectView(context, itemField, new CvvStateWatcher(this));
            cvn2View.getEditTextInput().setInputType(InputType.TYPE_CLASS_NUMBER);
            cvn2View.getEditTextInput().setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(3)
            });
            // The clear button is repurposed as a help icon; the CvvHintClickListener receives
            // this field's InputField.
            cvn2View.getImageViewClear().setVisibility(View.VISIBLE);
            cvn2View.getImageViewClear().setImageResource(ResourceLookup.getDrawable(context, "fentenix_oneclick_doubt_bg"));
            cvn2View.getImageViewClear().setOnClickListener(new CvvHintClickListener(this, itemField));
            collectLayout.addView(cvn2View);
        }
        if (collectFields.contains("TimeAvailable")) {
            InputField itemField = new InputField();
            itemField.setFieldName("TimeAvailable");
            itemField.show();
            itemField.setTitle("有效期");
            itemField.setHint("月份/年份");
            itemField.setTipVisible(true);
            itemField.setTipValue("身份信息安全加密，保证信息不外泄");
            expiryView = new CollectView(context, itemField, new InputRefreshWatcher(this));
            expiryView.getImageViewClear().setVisibility(View.VISIBLE);
            expiryView.getImageViewClear().setImageResource(ResourceLookup.getDrawable(context, "fentenix_oneclick_doubt_bg"));
            expiryView.getImageViewClear().setOnClickListener(new ValidityTipListener(this, itemField));
            // Made non-focusable so the keyboard never opens; taps are routed to
            // ConfirmClickListener instead of typing.
            expiryView.getEditTextInput().setFocusable(false);
            expiryView.getEditTextInput().setOnClickListener(new ConfirmClickListener(this));
            collectLayout.addView(expiryView);
        }

        if (collectFields.contains("YBCardPwd")) {
            InputField itemField = new InputField();
            itemField.setFieldName("YBCardPwd");
            itemField.show();
            itemField.setTitle("密码");
            itemField.setHint("银行卡取款密码");
            itemField.setTipVisible(false);
            ybCardPwdView = new CollectView(context, itemField, new InputRefreshWatcher(this));
            // Text password with no length filter, unlike CardPwd below, which is numeric and
            // capped at six characters.
            ybCardPwdView.getEditTextInput().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            ybCardPwdView.getEditTextInput().setOnTouchListener(new EditTouchListener(this));
            ybCardPwdView.getEditTextInput().setOnFocusChangeListener(new EditFocusListener(this));
            // tipValueView holds only the last password view built, so when both password fields
            // are requested it ends up pointing at the CardPwd tip.
            tipValueView = (TextView) ybCardPwdView.findViewById(ResourceLookup.getId(this, "tv_tip_value"));
            tipValueView.setVisibility(View.VISIBLE);
            tipValueView.setHint("高强度数据加密，保护用户隐私");
            collectLayout.addView(ybCardPwdView);
        }

        if (collectFields.contains("CardPwd")) {
            InputField itemField = new InputField();
            itemField.setFieldName("CardPwd");
            itemField.show();
            itemField.setTitle("密码");
            itemField.setHint("银行卡取款密码");
            itemField.setTipVisible(false);
            cardPwdView = new CollectView(context, itemField, new InputRefreshWatcher(this));
            cardPwdView.getEditTextInput().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            cardPwdView.getEditTextInput().setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(6)
            });
            // The key listener is set after the number-password input type and the six-character
            // filter, and it is given this activity.
            cardPwdView.getEditTextInput().setKeyListener(new CardPwdKeyListener(this));
            tipValueView = (TextView) cardPwdView.findViewById(ResourceLookup.getId(this, "tv_tip_value"));
            tipValueView.setVisibility(View.VISIBLE);
            tipValueView.setHint("高强度数据加密，保护用户隐私");
            collectLayout.addView(cardPwdView);
        }
        if (collectFields.contains("PhoneNum")) {
            InputField itemField = new InputField();
            itemField.setFieldName("PhoneNum");
            itemField.show();
            itemField.setTitle("手机号");
            itemField.setHint("银行预留的手机号");
            itemField.setTipVisible(false);
            phoneView = new CollectView(context, itemField, new PhoneTextWatcher(this));
            phoneView.getEditTextInput().setInputType(InputType.TYPE_CLASS_NUMBER);
            phoneView.getEditTextInput().setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(11)
            });
            phoneView.getImageViewClear().setVisibility(View.VISIBLE);
            phoneView.getImageViewClear().setImageResource(ResourceLookup.getDrawable(context, "fentenix_oneclick_doubt_bg"));
            phoneView.getImageViewClear().setOnClickListener(new PhoneHintClickListener(this, itemField));
            phoneLayout.addView(phoneView);
        } else {
            phoneLayout.setVisibility(View.GONE);
            phoneMasterLayout.setVisibility(View.GONE);
        }

        // Called last, after cardInfoItems has been replaced from the intent, so the null starting
        // slot is never iterated.
        addShowViews();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                return new ProgressDialog(this);
            default:
                return new ProgressDialog(this);
        }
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
        switch (id) {
            case 0:
                ProgressDialog progress = (ProgressDialog) dialog;
                progress.setCancelable(false);
                progress.setMessage("正在获取银行卡信息...");
                break;
            default:
                super.onPrepareDialog(id, dialog);
                break;
        }
    }

    /**
     * Dispatches on msg.arg1 to the matching branch below; msg.obj carries either a BankCardResult
     * or a String, depending on the branch.
     */
    final class ActivityHandler extends Handler {
        /**
         * Holds the enclosing activity, so this handler keeps it referenced while messages are
         * pending.
         */
        final InputBankCarMoreInfoActivity activity = InputBankCarMoreInfoActivity.this;
        public ActivityHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(final Message msg) {
            // obj is a BankCardResult. An empty action retries the card-info request through
            // PayManager with this same handler. Otherwise the result is passed under "verify" to
            // VerificationCodeActivity.
            if (msg.arg1 == 20210) {
                Intent intent = new Intent();
                BankCardResult verify = (BankCardResult) msg.obj;
                if (TextUtils.isEmpty(verify.action)) {
                    PayManager.retryCardInfo(InputBankCarMoreInfoActivity.this, this);
                } else {
                    intent.putExtra("verify", verify);
                    intent.setClass(InputBankCarMoreInfoActivity.this, VerificationCodeActivity.class);
                    startActivity(intent);
                }
            } else if (msg.arg1 == 20212) {
                // obj is a BankCardResult whose error supplies the message and code shown below.
                BankCardResult verify = (BankCardResult) msg.obj;
                if (!TextUtils.isEmpty(verify.action)) {
                    // Action "cardno" returns to InputBankCarNoActivity with CLEAR_TOP, so the
                    // activities above it are removed, then toasts the error; the comparison
                    // ignores case.
                    if (verify.action.equalsIgnoreCase("cardno")) {
                        Intent intent = new Intent(InputBankCarMoreInfoActivity.this, InputBankCarNoActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        Toast.makeText(InputBankCarMoreInfoActivity.this, verify.getError().message, Toast.LENGTH_LONG).show();
                    } else if (verify.action.equalsIgnoreCase("exit")) {
                        CommonDialog.Builder builder = new CommonDialog.Builder(InputBankCarMoreInfoActivity.this);
                        builder.setTitle("提示");
                        builder.setMessage(verify.getError().message);
                        // Action "exit" shows the error with ExitPayConfirmListener and logs the
                        // error code.
                        builder.setNeutralButton("确定", new ExitPayConfirmListener(this, verify));
                        builder.show();
                        builder.setPositiveButton_bg(InputBankCarMoreInfoActivity.this, "fentenix_oneclick_confirm_disable");
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("msg", "-97");
                        map.put("code", verify.getError().code + "");
                        Analytics.onEvent("98", map);
                    } else {
                        Toast.makeText(InputBankCarMoreInfoActivity.this, verify.getError().message, Toast.LENGTH_LONG).show();
                    }
                } else {
                    // With no action, error codes from 0 to 5 inclusive get a dialog whose button
                    // goes to FinishPayListener. For example, code 3 opens the dialog, while code
                    // 6 or -1 goes to PayManager.showError and is logged.
                    if (verify.getError().code >= 0 && verify.getError().code <= 5) {
                        CommonDialog.Builder builder = new CommonDialog.Builder(InputBankCarMoreInfoActivity.this);
                        builder.setTitle("提示");
                        builder.setMessage(verify.getError().message);
                        builder.setNeutralButton("确定", new FinishPayListener(this));
                        builder.show();
                        builder.setPositiveButton_bg(InputBankCarMoreInfoActivity.this, "fentenix_oneclick_confirm_disable");
                    } else {
                        PayManager.showError(InputBankCarMoreInfoActivity.this, verify.getError().message);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("msg", "-97");
                        map.put("code", verify.getError().code + "");
                        Analytics.onEvent("98", map);
                    }
                }
            } else if (msg.arg1 == 20410) {
                // Closes the one-key pay screens before reporting success to PayFlowController and
                // logging the result.
                finishOneKeyPay();
                PayFlowController.onPaySuccess();
                Map<String, String> map = new HashMap<String, String>();
                map.put("msg", "0");
                Analytics.onEvent("100", map);
            } else if (msg.arg1 == 20211) {
                CommonDialog.Builder builder = new CommonDialog.Builder(InputBankCarMoreInfoActivity.this);
                builder.setTitle("提示");
                // obj is a String message here; the listener also receives the original Message.
                builder.setMessage((String) msg.obj);
                builder.setNeutralButton("确定", new ErrorConfirmListener(this, msg));
                builder.show();
                builder.setPositiveButton_bg(InputBankCarMoreInfoActivity.this, "fentenix_oneclick_confirm_disable");
            } else if (msg.arg1 == 20411) {
                // Same dialog as the branch above, but this one also logs an analytics event with
                // a fixed code.
                CommonDialog.Builder builder = new CommonDialog.Builder(InputBankCarMoreInfoActivity.this);
                builder.setTitle("提示");
                builder.setMessage((String) msg.obj);
                builder.setNeutralButton("确定", new ErrorConfirmListener(this, msg));
                builder.show();
                builder.setPositiveButton_bg(InputBankCarMoreInfoActivity.this, "fentenix_oneclick_confirm_disable");
                Map<String, String> map = new HashMap<String, String>();
                map.put("msg", "-97");
                map.put("code", "-1");
                Analytics.onEvent("98", map);
            } else if (msg.arg1 == 20412) {
                CommonDialog.Builder builder = new CommonDialog.Builder(InputBankCarMoreInfoActivity.this);
                builder.setTitle("提示");
                // A fixed message replaces msg.obj, and the button finishes the pay flow through
                // FinishPayListener.
                builder.setMessage("未查询到支付结果，请联系示例公司400-000-0000");
                builder.setNeutralButton("确定", new FinishPayListener(this));
                builder.show();
                builder.setPositiveButton_bg(InputBankCarMoreInfoActivity.this, "fentenix_oneclick_confirm_disable");
                Map<String, String> map = new HashMap<String, String>();
                map.put("msg", "-97");
                map.put("code", "-9");
                Analytics.onEvent("98", map);
            } else if (msg.arg1 == 20413) {
                CommonDialog.Builder builder = new CommonDialog.Builder(InputBankCarMoreInfoActivity.this);
                builder.setTitle("提示");
                // obj is a String; the button finishes the pay flow through FinishPayListener, and
                // no event is logged.
                builder.setMessage((String) msg.obj);
                builder.setNeutralButton("确定", new FinishPayListener(this));
                builder.show();
                builder.setPositiveButton_bg(InputBankCarMoreInfoActivity.this, "fentenix_oneclick_confirm_disable");
            } else {
                // Every other arg1 value is logged and then shown through PayManager.showError,
                // with obj read as a String.
                Map<String, String> map = new HashMap<String, String>();
                map.put("msg", "-97");
                map.put("code", "-1");
                Analytics.onEvent("98", map);
                PayManager.showError(InputBankCarMoreInfoActivity.this, (String) msg.obj);
            }
        }
    }
}
