/*
 * Builds and runs a card payment form for paying or topping up with a prepaid phone card (PayType
 * 1) or a game card (PayType 2), as the file's own comments mark them. The form has four rows:
 * card type, face value, card number and password. The constructor inflates the layout, wires each
 * row to listener objects that receive this form, loads the card list and allowed face values from
 * the order's card config, and sets input length limits from that config. updateSubmitState
 * enables the submit button once the typed lengths reach the configured minimums. onClick logs an
 * analytics event and calls submitPayment, which validates the amount and either shows a fee or
 * shortfall dialog or calls confirmPay directly. The static helpers and the listeners read and
 * write shared fields such as cardTypeIndex, amountIndex and amountList through the instance they
 * are given.
 */
package com.fentenix.pay.channel.gamepay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.interfaces.bean.MobileCardConfig;
import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.bean.PayConfigHelper;
import com.fentenix.interfaces.network.protocol.response.OrderMsgResponse;
import com.fentenix.interfaces.network.protocol.schemas.Paytype_Schema;
import com.fentenix.interfaces.task.QueryPayResult;
import com.fentenix.ui.resource.ResourceLookup;
import com.fentenix.ui.widget.CommonDialog;
import com.fentenix.ui.view.TitleBarManageUI;
import com.fentenix.ui.widget.IPayLoadingDialog;
import com.fentenix.utils.Analytics;
import com.fentenix.utils.CardNumberFormatter;
import com.fentenix.utils.Logger;
import com.fentenix.utils.ParamChecker;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Nocard_pay extends LinearLayout implements View.OnClickListener {
    static final String TAG = Nocard_pay.class.getSimpleName();

    /**
     * Set by casting the constructor's context, so the form must be created with an Activity
     * context. Dialogs, toasts and resource lookups all use it.
     */
    Activity activity;
    /**
     * Taken from the order at construction. Its PayType picks the phone-card (1) or game-card (2)
     * behaviour. MaxPayFee and Minpayfee are in hundredths and are divided by 100 wherever yuan
     * are shown.
     */
    Paytype_Schema payChannel;
    OrderBean orderBean;
    Handler handler;
    /**
     * Copied from orderBean.isCharge(). True selects the top-up flow, with charge limits and the
     * wallet fee notice. False selects the payment flow, which compares the card value with the
     * order price.
     */
    boolean isCharge;
    /**
     * cardIds and cardNames are parallel lists filled by loadCardConfig. The same index in both
     * refers to the same card, and cardTypeIndex points into both.
     */
    List cardIds;
    List cardNames;
    private MobileCardConfig cardConfig;
    /**
     * Created in loadCardConfig and shown in pay just before the order is sent.
     */
    IPayLoadingDialog loadingDialog;
    /**
     * Holds the most recent card-type or face-value selection dialog. It is replaced each time one
     * of them is shown.
     */
    CommonDialog dialog;
    /**
     * Allowed face values in hundredths, filled once in loadCardConfig for the first listed card.
     * When the list is non-empty, submitPayment takes the amount from it instead of from the typed
     * field.
     */
    List amountList = new ArrayList();
    /**
     * Index of the selected card in cardIds and cardNames. It starts at 0, so the first kept card
     * is the default.
     */
    int cardTypeIndex = 0;
    /**
     * Index of the selected face value in amountList. It starts at the first allowed value.
     */
    int amountIndex = 0;
    /**
     * cardNoLength and cardPswLength hold the largest configured digit counts for the selected
     * card type. Both feed the length filters set in the constructor.
     */
    int cardNoLength = 0;
    int cardPswLength = 0;

    TextView cardTypeView;
    private TextView operatorView;
    private RelativeLayout backLayout;

    EditText amountEdit;
    private TextView amountTitleView;
    /**
     * The right-hand label of the amount row. It shows the chosen face value in yuan, and in
     * PayType 1 charge mode submitPayment parses the amount back out of this text.
     */
    TextView amountRightView;

    EditText cardNoEdit;
    private TextView cardNoTitleView;
    private TextView cardNoRightView;
    /**
     * Tip labels that checkCardNoLength and checkPasswordLength show when a field is left too
     * short.
     */
    TextView cardNoErrorView;

    EditText passwordEdit;
    private TextView passwordTitleView;
    private TextView passwordRightView;
    TextView passwordErrorView;

    private Button submitButton;

    private TitleBarManageUI titleBar;

    /**
     * Only inflates nothing and wires nothing. Every view and config field stays unset, so only
     * the four-argument constructor gives a working form.
     */
    public Nocard_pay(Context context) {
        super(context);
    }

    /**
     * Order matters here. showView_cardType must run before operatorView is set. loadCardConfig
     * must run before the length filters, because those read cardConfig and cardIds. The code
     * assumes at least one card survives loadCardConfig, since it reads cardIds at index 0.
     * resetAmount and updateSubmitState run last, once every row's views exist.
     */
    public Nocard_pay(Context context, OrderBean orderBean, Handler handler, boolean isCharge) {
        super(context);
        Logger.debug("isCharge:" + orderBean.isCharge());
        // A ClassCastException here means the form was built from a non-Activity context.
        this.activity = ((Activity) context);
        this.orderBean = orderBean;
        this.payChannel = this.orderBean.getPayChannel();
        this.handler = handler;
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Inflates the layout straight into this LinearLayout, so every findViewById below
        // searches this form.
        LayoutInflater.from(context).inflate(ResourceLookup.getLayout(context,
                "ipay_sub_game_pay_v"), this);

        this.isCharge = this.orderBean.isCharge();
        View titleLayout = findViewById(ResourceLookup.getId(this.activity,
                "title_layout"));
        titleBar = new TitleBarManageUI(activity, titleLayout);
        // Hides the title bar's right image; this form uses only the back area and the titles.
        titleBar.setRightImageView(-1, View.GONE);
        titleBar.setSubTitle(PayConfigHelper.getInstance()
                .getPayHub_title());
        backLayout = (RelativeLayout) titleLayout
                .findViewById(ResourceLookup.getId(activity, "title_bar_layout_back"));
        // The back area gets a listener built on this form, which is how the user leaves the
        // payment screen.
        backLayout.setOnClickListener(new CancelPayClickListener(
                this));
        showView_cardType(context);
        // cardAmount
        View amountRow = findViewById(ResourceLookup.getId(context, "view_cardAmount"));
        this.amountTitleView = ((TextView) amountRow.findViewById(ResourceLookup.getId(context, "tv_title")));
        this.amountTitleView.setText("面    额");
        this.amountEdit = ((EditText) amountRow.findViewById(ResourceLookup.getId(context, "edit")));
        // The digit count of the maximum in yuan caps the field length. For example, MaxPayFee
        // 50000 gives maxYuan 500 and a limit of three characters, so values up to 999 can still
        // be typed. The true upper bound is checked later in submitPayment.
        if (this.payChannel.MaxPayFee > 0) {
            int maxYuan = this.payChannel.MaxPayFee / 100;
            Logger.info("最大输入金额：" + this.payChannel.MaxPayFee / 100 + "元");
            this.amountEdit.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(String.valueOf(maxYuan).length())});
        } else {
            // Without a limit the field takes the five digits of the largest face value, 99999.
            this.amountEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        }

        final LinearLayout amountLayout = (LinearLayout) amountRow
                .findViewById(ResourceLookup.getId(context, "common_input_layout"));
        this.amountRightView = ((TextView) amountRow.findViewById(ResourceLookup.getId(context, "tv_right")));
        final ImageView amountImageView = (ImageView) amountRow.findViewById(ResourceLookup.getId(context, "imageView"));
        // Phone card: the amount is picked from a list rather than typed. The field is made
        // non-focusable, a dropdown icon is shown, and taps on the field or the row go to
        // ShowAmountListClickListener.
        if (this.payChannel.PayType == 1) {
            amountImageView.setImageResource(ResourceLookup.getDrawable(context, "ipay_dropdown_bg"));
            this.amountEdit.setFocusable(false);
            // 手机卡支付
            this.amountRightView.setVisibility(View.VISIBLE);
            amountImageView.setVisibility(View.VISIBLE);
            amountEdit.setOnClickListener(new ShowAmountListClickListener(
                    this));
            amountLayout.setOnClickListener(new ShowAmountListClickListener(
                    this));
        } else if (this.payChannel.PayType == 2) {
            // 游戏点卡支付
            amountImageView.setImageResource(ResourceLookup.getDrawable(context, "ipay_btn_clear"));
            amountEdit.setHint("请输入卡面额(元)");
            amountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            amountRightView.setVisibility(View.INVISIBLE);
            amountEdit.addTextChangedListener(new HideAndRefreshTextWatcher(this, amountImageView));
            amountLayout.setOnClickListener(new FocusAndShowKeyboardListener(
                    this));
            amountEdit.setOnFocusChangeListener(new FocusClearVisibilityListener(
                    this, amountImageView));
            amountImageView.setOnClickListener(new AmountClearClickListener(
                    this));
        }
        // cardNum
        View cardNoRow = findViewById(ResourceLookup.getId(context, "view_cardNum"));
        this.cardNoTitleView = ((TextView) cardNoRow.findViewById(ResourceLookup.getId(context, "tv_title")));
        this.cardNoTitleView.setText("卡    号");
        this.cardNoEdit = ((EditText) cardNoRow.findViewById(ResourceLookup.getId(context, "edit")));
        this.cardNoRightView = ((TextView) cardNoRow.findViewById(ResourceLookup.getId(context, "tv_right")));
        this.cardNoRightView.setVisibility(View.INVISIBLE);
        LinearLayout cardNoLayout = (LinearLayout) cardNoRow.findViewById(ResourceLookup.getId(context, "common_input_layout"));
        ImageView cardNoImageView = (ImageView) cardNoRow.findViewById(ResourceLookup.getId(context, "imageView"));
        cardNoEdit.setHint("请输入卡号");
        cardNoImageView.setImageResource(ResourceLookup.getDrawable(context, "ipay_btn_clear"));
        // Every edit of the card number goes through this watcher, which is given the row's clear
        // icon.
        cardNoEdit.addTextChangedListener(new HideAndCheckTextWatcher(
                this, cardNoImageView));
        cardNoLayout.setOnClickListener(new CardNoKeyboardListener(
                this));
        cardNoEdit.setOnFocusChangeListener(new CardNoFocusListener(
                this, cardNoImageView));

        cardNoImageView.setOnClickListener(new CardNoClearClickListener(
                this));

        // cardPassword

        View passwordRow = findViewById(ResourceLookup.getId(context, "view_cardPassword"));
        this.passwordTitleView = ((TextView) passwordRow.findViewById(ResourceLookup.getId(context, "tv_title")));
        this.passwordTitleView.setText("密    码");
        this.passwordEdit = ((EditText) passwordRow.findViewById(ResourceLookup.getId(context, "edit")));
        this.passwordRightView = ((TextView) passwordRow.findViewById(ResourceLookup.getId(context, "tv_right")));
        this.passwordRightView.setVisibility(View.INVISIBLE);
        LinearLayout passwordLayout = (LinearLayout) passwordRow.findViewById(ResourceLookup.getId(context, "common_input_layout"));
        ImageView passwordImageView = (ImageView) passwordRow.findViewById(ResourceLookup.getId(context, "imageView"));
        passwordImageView.setImageResource(ResourceLookup.getDrawable(context, "ipay_btn_clear"));
        passwordEdit.setHint("请输入密码");
        passwordEdit.addTextChangedListener(new HideAndRefreshTextWatcher(
                this, passwordImageView));
        passwordEdit.setOnFocusChangeListener(new PasswordFocusListener(
                this, passwordImageView));
        passwordLayout.setOnClickListener(new PasswordKeyboardListener(
                this));
        passwordEdit
                .setOnEditorActionListener(new ImeDoneActionListener(
                        this));
        passwordImageView.setOnClickListener(new PasswordClearClickListener(
                this));


        // Must run before anything below that reads cardIds, cardNames, cardConfig or amountList.
        loadCardConfig();
        this.submitButton = ((Button) findViewById(ResourceLookup.getId(context, "btn_submit")));
        // Disabled until updateSubmitState finds both the card number and the password long
        // enough.
        this.submitButton.setEnabled(false);
        this.cardNoErrorView = ((TextView) findViewById(ResourceLookup.getId(context, "tv_tips_cardNum_error")));
        this.passwordErrorView = ((TextView) findViewById(ResourceLookup.getId(context, "tv_tips_cardPassword_error")));

        // Attaches the number formatter to the card field. The length filter below leaves room for
        // the spaces that other code strips before counting.
        new CardNumberFormatter(cardNoEdit);
        cardNoLength = getMaxCardNoLength((String) cardIds.get(cardTypeIndex));
        // Allows one extra character per four digits. For example, 17 digits gives 17 + 4 = 21
        // characters. If the config lists no lengths, the maximum is 0 and this filter admits no
        // characters at all.
        cardNoEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                cardNoLength
                        + cardNoLength / 4)});

        new CardNumberFormatter(passwordEdit);
        cardPswLength = getMaxPasswordLength((String) cardIds
                .get(cardTypeIndex));
        // Same rule as the card number: 19 password digits allow 19 + 4 = 23 characters.
        passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                cardPswLength
                        + cardPswLength / 4)});

        // Shows the default card (index 0) on the card-type row. The guard avoids a get on an
        // empty list.
        if (cardNames.size() > 0) {
            cardTypeView.setText((CharSequence) cardNames.get(0));
        }
        operatorView.setText("运营商");
        // The title and button text depend on both isCharge and PayType. Any PayType other than 1
        // gets the game-card title.
        if (this.isCharge) {
            this.submitButton.setText("充  值");
            if (this.payChannel.PayType == 1) {
                this.titleBar.setMasterTitle("充值卡充值");
            } else {
                this.titleBar.setMasterTitle("游戏点卡充值");
            }
        } else {
            this.submitButton.setText("支  付");
            if (this.payChannel.PayType == 1) {
                this.titleBar.setMasterTitle("充值卡支付");
            } else {
                this.titleBar.setMasterTitle("游戏点卡支付");
            }
        }
        // Puts the first allowed face value on the amount label before the user picks one.
        resetAmount();
        this.submitButton.setOnClickListener(this);
        updateSubmitState();
        // Runs after all other setup, so these key listeners replace whatever key handling the
        // fields had until now.
        bindKeyListeners();
    }

    /**
     * 获得最大长度
     */
    final int getMaxCardNoLength(String cardType) {
        // Returns the longest configured card-number length for the card type. For example,
        // lengths [15, 17] give 17. It returns 0 when the config has no list or an empty one.
        List lengths = this.cardConfig.getCardNoLengthList(cardType);
        if (lengths != null && lengths.size() > 0) {
            return ((Integer) Collections.max(lengths)).intValue();
        }
        return 0;
    }

    /**
     * 弹出卡类型选择框
     */
    static void showCardTypeDialog(Nocard_pay nocardPay, TextView view) {
        // Builds the names in cardNames order so that the chosen position maps directly to
        // cardIds. The current cardTypeIndex is preselected, and the choice is handled by
        // CardItemClickListener together with the row label.
        String[] names = (String[]) nocardPay.cardNames.toArray(new String[nocardPay.cardNames.size()]);
        nocardPay.dialog = new CommonDialog.Builder(nocardPay.activity).setTitle("请选择卡类型")
                .setCancelable(true)
                .setSingleChoiceItems(names, nocardPay.cardTypeIndex, new CardItemClickListener(nocardPay, view))
                .showSingleDialog();
    }

    /**
     * Queries the payment result for the server's OrderID, passing the charge flag and the
     * channel's PayType. The outcome goes to a QueryPayResultListener that holds this form and the
     * response.
     */
    static void queryPayResult(Nocard_pay nocardPay, OrderMsgResponse response) {
        new QueryPayResult(nocardPay.activity)
                .queryPayResult(nocardPay.orderBean.isCharge(), response.OrderID,
                        nocardPay.orderBean.getPayChannel().PayType,
                        new QueryPayResultListener(nocardPay, response));
    }

    /**
     * 卡号输入框失去焦点时，长度不足则显示提示
     */
    static void checkCardNoLength(Nocard_pay nocardPay, boolean hasFocus, TextView view) {
        // The tip is shown only when the field lost focus with at least one but fewer than the
        // minimum digits, so an empty field shows no tip. Spaces are removed before counting, so
        // "1234 5678" counts as 8. Regaining focus always hides the tip.
        if (!hasFocus) {
            int minLength = nocardPay.getMinCardNoLength((String) nocardPay.cardIds.get(nocardPay.cardTypeIndex));
            int length = nocardPay.cardNoEdit.getText().toString().trim().replace(" ", "").length();
            if (length > 0 && length < minLength) {
                view.setVisibility(View.VISIBLE);
            }
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 确认支付
     *
     * @param cardType
     * @param cardAmount
     * @param cardNo
     * @param cardPwd
     */
    final void confirmPay(String cardType, int cardAmount, String cardNo,
                          String cardPwd) {
        // Builds a CardPayCallBack on this form with the card details and calls it immediately.
        // Both submitPayment's direct paths end here.
        new CardPayCallBack(this, cardType,
                cardAmount, cardNo, cardPwd).onCallBack();
    }

    /**
     * amount is in hundredths. intValue drops the fraction, so "1050" shows as 10.
     */
    final void showAmountText(String amount, TextView textView) {
        // Dividing by 100 without a scale cannot throw, because that quotient always has a finite
        // decimal form. The format string receives a whole-yuan int.
        BigDecimal yuan = new BigDecimal(amount).divide(new BigDecimal(100));
        textView.setText(String.format(ResourceLookup.getString(activity, "ipay_sub_game_balance_yuan"), yuan.intValue()));
    }

    /**
     * 获得最小卡号长度
     */
    final int getMinCardNoLength(String cardType) {
        // Returns the shortest configured card-number length. For example, [15, 17] gives 15. A
        // result of 0 means any length, even empty, passes updateSubmitState and never triggers
        // the tip in checkCardNoLength.
        List lengths = this.cardConfig.getCardNoLengthList(cardType);
        if (lengths != null && lengths.size() > 0) {
            return ((Integer) Collections.min(lengths)).intValue();

        }
        return 0;
    }

    final void resetAmount() {
        // Acts only when a face-value list exists. It shows the value at amountIndex in yuan and
        // clears any typed amount; with an empty list nothing changes.
        if (this.amountList != null && this.amountList.size() > 0) {
            showAmountText("" + this.amountList.get(this.amountIndex), this.amountRightView);
            this.amountEdit.setText("");
        }
    }

    /**
     * 弹出卡面额选择框
     */
    static void showAmountDialog(Nocard_pay nocardPay, TextView view) {
        // Converts each value from hundredths to a yuan string for display. For example, 5000
        // becomes "50" and 1050 becomes "10.5". The position the user chooses lines up with
        // amountList, and amountIndex is preselected.
        String[] amounts = new String[nocardPay.amountList.size()];
        for (int index = 0; index < nocardPay.amountList.size(); index++) {
            amounts[index] = new BigDecimal(((Integer) nocardPay.amountList.get(index)).intValue())
                    .divide(new BigDecimal(100)).toString();
        }
        nocardPay.dialog = new CommonDialog.Builder(nocardPay.activity).setTitle("请选择卡面额")
                .setCancelable(true)
                .setSingleChoiceItems(amounts, nocardPay.amountIndex, new AmountItemClickListener(nocardPay, view))
                .showSingleDialog();
    }

    /**
     * 密码输入框失去焦点时，长度不足则显示提示
     */
    static void checkPasswordLength(Nocard_pay nocardPay, boolean hasFocus, TextView view) {
        // Same rule as checkCardNoLength, applied to the password field and the password length
        // list.
        if (!hasFocus) {
            int minLength = nocardPay.getMinPasswordLength((String) nocardPay.cardIds.get(nocardPay.cardTypeIndex));
            int length = nocardPay.passwordEdit.getText().toString().trim().replace(" ", "").length();
            if (length > 0 && length < minLength) {
                view.setVisibility(View.VISIBLE);
            }
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 最大的密码长度
     */
    final int getMaxPasswordLength(String cardType) {
        // Returns the longest configured password length, or 0 when none is configured. The
        // constructor uses it for the password length filter.
        List lengths = this.cardConfig.getCardPswLengthList(cardType);
        if (lengths != null && lengths.size() > 0) {
            return ((Integer) Collections.max(lengths)).intValue();

        }
        return 0;
    }

    final void updateSubmitState() {
        // Re-run after input changes to enable or disable the submit button. All lengths are
        // counted with spaces removed. For example, with minimums 15 and 19, a 15-digit number and
        // an 18-digit password leave the button disabled.
        String cardType = (String) this.cardIds.get(this.cardTypeIndex);
        int cardNumberLen = this.cardNoEdit.getText().toString().trim()
                .replace(" ", "").length();
        int psdLen = this.passwordEdit.getText().toString().trim()
                .replace(" ", "").length();
        int cardAmountLen = this.amountEdit.getText().toString().trim()
                .replace(" ", "").length();

        // Phone card: the amount comes from the list, so only the card number and password lengths
        // matter.
        if (this.payChannel.PayType == 1) {
            int minCardLen = getMinCardNoLength(cardType);
            int minCardPsdLen = getMinPasswordLength(cardType);
            Logger.info("话费-卡号-最小长度:" + minCardLen);
            Logger.info("话费-密码-最小长度:" + minCardPsdLen);
            if ((cardNumberLen >= minCardLen) && (psdLen >= minCardPsdLen)) {
                this.submitButton.setEnabled(true);
                return;
            }
            this.submitButton.setEnabled(false);
            return;
        }

        // 游戏点卡
        int minCardLen = getMinCardNoLength(cardType);
        int minCardPsdLen = getMinPasswordLength(cardType);
        Logger.info("点卡-卡号-最小长度:" + minCardLen);
        Logger.info("点卡-密码-最小长度:" + minCardPsdLen);
        if (cardNumberLen >= minCardLen && psdLen >= minCardPsdLen && cardAmountLen > 0) {
            this.submitButton.setEnabled(true);
            return;
        }
        this.submitButton.setEnabled(false);
    }

    final int getMinPasswordLength(String cardType) {
        // Returns the shortest configured password length, or 0 when none is configured. A result
        // of 0 lets any password length pass.
        List lengths = this.cardConfig.getCardPswLengthList(cardType);
        if (lengths != null && lengths.size() > 0) {
            return ((Integer) Collections.min(lengths)).intValue();
        }
        return 0;
    }

    private void loadCardConfig() {
        // Also creates the loading dialog that pay shows later. A card that has a face-value list
        // is kept only if at least one value reaches orderBean.getMinPayFee(). For example, with a
        // minimum of 3000, values [1000, 2000] drop the card and [1000, 5000] keep it. A card with
        // no list is always kept.
        loadingDialog = new IPayLoadingDialog(activity);
        loadingDialog.setMessage("正在提交支付...");
        cardIds = new ArrayList();
        cardNames = new ArrayList();
        cardConfig = orderBean.getConfigInfo();
        List<MobileCardConfig.SszConfig> cards = cardConfig.getAllCardList();
        for (MobileCardConfig.SszConfig card : cards) {
            List denoList = card.denoList;
            if (denoList != null && denoList.size() > 0) {
                boolean result = false;
                for (Iterator<Integer> iterator = denoList.iterator(); iterator
                        .hasNext(); ) {
                    int faceValue = iterator.next().intValue();
                    if (faceValue >= this.orderBean.getMinPayFee()) {
                        result = true;
                        break;
                    }
                }
                if (result) {
                    cardIds.add(card.id);
                    cardNames.add(card.name);
                }
            } else {
                cardIds.add(card.id);
                cardNames.add(card.name);
            }
        }

        // Face values are loaded only for the first kept card, which matches the default
        // cardTypeIndex of 0.
        if (cardIds.size() > 0) {
            String cardId = (String) cardIds.get(0);
            List amounts = getAvailableAmounts(cardId);
            if (amounts != null) {
                amountList.addAll(amounts);
            }
        }
    }

    final List getAvailableAmounts(String cardType) {
        // Keeps a denomination only if it is at least the final pay price and lies within the
        // minimum and maximum. A limit of 0 means no bound on that side. Charge mode uses the
        // charge limits and pay mode uses the pay limits. For example, price 3000, minimum 1000,
        // maximum 0 and values [1000, 3000, 5000] give [3000, 5000].
        long payPrice = this.orderBean.getFinalPayPrice();
        List denominations = this.cardConfig.getCardList(cardType);
        List available = new ArrayList();
        Log.d(TAG, " mPaytype.Minpayfee:" + orderBean.getMinChargeFee());
        int minAmount;
        if (this.isCharge) {
            minAmount = this.orderBean.getMinChargeFee();
        } else {
            minAmount = this.orderBean.getMinPayFee();
        }

        int maxAmount = 0;
        if (this.isCharge) {
            maxAmount = this.orderBean.getMaxChargeFee();
        } else {
            maxAmount = this.orderBean.getMaxPayFee();
        }

        for (Integer i : (List<Integer>) denominations) {
            if (i >= payPrice
                    && (i >= minAmount || minAmount == 0)
                    && (i <= maxAmount || maxAmount == 0)) {
                available.add(i);
            }
        }
        return available;
    }

    final void bindKeyListeners() {
        // Each field gets its own key listener, built on this form.
        amountEdit.setKeyListener(new AmountKeyListener(this));
        cardNoEdit.setKeyListener(new CardNoKeyListener(this));
        passwordEdit.setKeyListener(new PasswordKeyListener(this));
    }

    final void submitPayment() {
        // Reads the card number and password with all spaces removed. List mode takes the amount
        // in hundredths from amountList; typed mode parses the field in whole yuan. Pay mode then
        // compares the card value with the order price, and charge mode checks the channel limits
        // and the wallet fee. Any branch that shows a dialog or a toast returns, so confirmPay
        // runs at most once per call.
        String cardNumber = this.cardNoEdit.getText().toString().trim();
        String cardPassword = this.passwordEdit.getText().toString().trim();
        String cardNo = cardNumber.replaceAll(" ", "");// 卡号（去除空格）
        String cardPwd = cardPassword.replaceAll(" ", "");// 密码（去除空格）
        String amount;
        int cardAmount;
        int fee = (int) this.orderBean.getFinalPayPrice();
        String cardType = (String) this.cardIds.get(this.cardTypeIndex);
        // List mode sets amount to null, which skips the whole typed-amount block below.
        if (this.amountList != null && this.amountList.size() > 0) {
            amount = null;
            cardAmount = ((Integer) this.amountList.get(this.amountIndex)).intValue();
        } else {
            amount = amountEdit.getText().toString().trim();// 面额
            cardAmount = 0;
        }
        if (amount != null) {
            if (TextUtils.isEmpty(amount)) {
                showToast(ResourceLookup.getString(activity, "aipay_value_not_empty"));
                return;
            }
            // Typed yuan are scaled to hundredths for this check. For example, "20" becomes 2000
            // and is compared with the minimum charge fee.
            if (Integer.parseInt(amount) * 100 < orderBean.getMinChargeFee()) {
                showToast("最小充值金额为"
                        + new BigDecimal(orderBean.getPayChannel().Minpayfee).divide(new BigDecimal(100))
                        + "元，请重新输入");
                return;
            }
            cardType = (String) this.cardIds.get(this.cardTypeIndex);
            int faceValue = Integer.parseInt(amount);

            // Accepts 1 to 99999 yuan, which matches the five-character limit on the field.
            if (faceValue <= 0 || faceValue > 99999) {
                showToast("充值面额无效");
                return;
            }
            showAmountText(amount, this.amountRightView);
            // Converts yuan to hundredths for the order. For example, 50 becomes 5000.
            cardAmount = new BigDecimal(faceValue)
                    .multiply(new BigDecimal(100)).intValue();
        }

        if (!this.isCharge) {// 非充值
            // An exact match falls through to the confirmPay call at the end of the method.
            if (cardAmount == fee) {// 卡面额与订单金额相同
            } else if (cardAmount > fee) {// 卡面额大于消费金额
                int discountFee = 0;
                int rateFee = 0;
                DecimalFormat df = new DecimalFormat("0.00");
                // A discount above 100 adds a refund share. For example, with price 10000 and
                // discount 105: 10000/105 is cut to 95.23, then scaled to 9523, and 9523 × 0.05 =
                // 476.15 truncates to a discountFee of 476.
                if (orderBean.getDiscount() > 100) {
                    // 手续费，如果有超出需要加上返给用户的手续费
                    int amountDiscount = new BigDecimal(
                            orderBean.getFinalPayPrice())
                            .divide(new BigDecimal(orderBean.getDiscount()), 2,
                                    BigDecimal.ROUND_DOWN)
                            .multiply(new BigDecimal(100)).intValue();
                    BigDecimal temp = new BigDecimal(amountDiscount)
                            .multiply(new BigDecimal(orderBean.getDiscount()
                                    - 100).divide(new BigDecimal(100)));
                    discountFee = temp.intValue();
                }
                int surplusFee = cardAmount - fee;// 需要返回用户的金额

                // 用户钱包手续费，需要扣去的手续费
                if (orderBean.getRechrRate() > 0) {
                    rateFee = new BigDecimal(surplusFee).multiply(
                            new BigDecimal(orderBean.getRechrRate()).divide(
                                    new BigDecimal(100), 2,
                                    BigDecimal.ROUND_DOWN)).intValue();
                }
                // The surplus after the rate fee, formatted in yuan. For example, (2000 − 100)/100
                // gives "19.00", which is passed on below as 1900.0 in hundredths.
                String surplusFeeStr = df.format(new BigDecimal(surplusFee
                        - rateFee).divide(new BigDecimal(100)));

                // Picks the message by fee mix: rate fee only uses the charge text, discount only
                // uses the pay text, and both use the new text. Without either fee the payment
                // goes ahead with no dialog.
                if (rateFee > 0 || discountFee > 0) {
                    String msg = "";
                    if (rateFee > 0 && discountFee == 0) {
                        msg = activity
                                .getString(
                                        ResourceLookup
                                                .getStringId(activity,
                                                        "ipay_sub_game_final_rate_msg_charge"),
                                        ParamChecker.formatAmount(cardAmount, ""),
                                        ParamChecker.formatAmount(fee, ""),
                                        ParamChecker.formatAmount(surplusFee, ""),
                                        ParamChecker.formatAmount(Float
                                                .valueOf(surplusFeeStr)
                                                .floatValue() * 100, ""),
                                        PayConfigHelper.getInstance().getUnit(),
                                        ParamChecker.formatAmount(rateFee, ""));
                    } else if (rateFee == 0 && discountFee > 0) {
                        msg = activity
                                .getString(
                                        ResourceLookup
                                                .getStringId(activity,
                                                        "ipay_sub_game_final_rate_msg_pay"),
                                        ParamChecker.formatAmount(cardAmount, ""),
                                        ParamChecker.formatAmount(fee, ""),
                                        ParamChecker.formatAmount(discountFee, ""),
                                        ParamChecker.formatAmount(surplusFee, ""),
                                        ParamChecker.formatAmount(Float
                                                        .valueOf(surplusFeeStr).floatValue() * 100,
                                                ""),
                                        PayConfigHelper.getInstance().getUnit());
                    } else {
                        msg = activity
                                .getString(
                                        ResourceLookup
                                                .getStringId(activity,
                                                        "ipay_sub_game_final_rate_msg_new"),
                                        ParamChecker.formatAmount(cardAmount, ""),
                                        ParamChecker.formatAmount(fee, ""),
                                        ParamChecker.formatAmount(discountFee, ""),
                                        ParamChecker.formatAmount(surplusFee, ""),
                                        ParamChecker.formatAmount(Float
                                                .valueOf(surplusFeeStr)
                                                .floatValue() * 100, ""),
                                        PayConfigHelper.getInstance().getUnit(),
                                        ParamChecker.formatAmount(rateFee, ""));
                    }
                    // The dialog cannot be cancelled. "继续支付" hands the details to
                    // PayConfirmClickListener; the other button uses DismissAndFinishListener.
                    new CommonDialog.Builder(activity)
                            .setTitle("提示")
                            .setCancelable(false)
                            .setMessage(msg)
                            .setPositiveButton(
                                    "继续支付",
                                    new PayConfirmClickListener(
                                            this, cardType,
                                            cardAmount, cardNo, cardPwd))
                            .setNegativeButton("其他支付方式",
                                    new DismissAndFinishListener(this))
                            .show();
                } else {
                    confirmPay(cardType, cardAmount, cardNo, cardPwd);
                }

                // Returns so the confirmPay call at the end of the method does not run as well.
                return;
            } else {
                // 卡面额小于消费金额
                new CommonDialog.Builder(activity)
                        .setTitle("提示")
                        .setCancelable(false)
                        .setMessage(
                                "您选择的卡面额小于订单金额，您可以先充值后进行消费，或选择其他面额的卡支付。")
                        .setPositiveButton("去充值",
                                new JumpToRechargeListener(this))
                        .setNegativeButton("更换充值卡",
                                new DismissDialogListener(this))
                        .show();
                // The shortfall case never reaches confirmPay. The dialog offers
                // JumpToRechargeListener or DismissDialogListener.
                return;
            }
        } else {// 充值
            // 检测用户输入的面额是否满足最大和最小金额，
            String fee_charges = "";
            // PayType 1 reads the yuan amount back from the right label by taking its leading run
            // of digits, dots and minus signs. For example, "50元" gives "50".
            if (payChannel.PayType == 1) {
                String str = amountRightView.getText().toString().trim();
                Pattern pattern = Pattern.compile("([0-9]|\\.|\\-)*");
                Matcher matcher = pattern.matcher(str);
                matcher.find();
                fee_charges = matcher.group();
            } else if (payChannel.PayType == 2) {
                fee_charges = amountEdit.getEditableText().toString().trim();
            }
            // MaxPayFee / 100 is integer division. For example, 50050 gives 500, so the limit is
            // compared in whole yuan. The maximum is checked before the minimum.
            if (payChannel.MaxPayFee > 0
                    && Float.parseFloat(fee_charges) > payChannel.MaxPayFee / 100) {
                showToast("您最多可支付" + payChannel.MaxPayFee / 100 + "元");
                return;
            } else if (payChannel.Minpayfee > 0
                    && Float.parseFloat(fee_charges) < payChannel.Minpayfee / 100) {
                showToast("您最少需支付" + payChannel.Minpayfee / 100 + "元");
                return;
            }
            // Only a wallet-enabled order with a positive rate gets the fee notice. Otherwise
            // charge mode pays directly.
            if (orderBean.isSupportWallet()) {
                if (orderBean.getRechrRate() > 0) {
                    // 用户钱包手续费，需要扣去的手续费
                    DecimalFormat df = new DecimalFormat("0.00");
                    // The rate fee is truncated to hundredths. For example, a card of 5000 at rate
                    // 2 gives 100, leaving 4900, shown as "49.00".
                    int rateFee = new BigDecimal(cardAmount)
                            .multiply(
                                    new BigDecimal(orderBean.getRechrRate())
                                            .divide(new BigDecimal(100)))
                            .intValue();
                    String surplusFeeStr = df.format(new BigDecimal(cardAmount
                            - rateFee).divide(new BigDecimal(100)));
                    String format = activity.getString(
                            ResourceLookup.getStringId(activity,
                                    "ipay_sub_game_chargefeee_tips"),
                            ParamChecker.formatAmount(cardAmount, ""),
                            ParamChecker.formatAmount(rateFee, ""),
                            ParamChecker.formatAmount(Float.valueOf(surplusFeeStr)
                                    .floatValue() * 100, ""));

                    // The notice cannot be cancelled. The neutral button continues with
                    // PayConfirmClickListener, and the negative one uses DismissDialogListener.
                    new CommonDialog.Builder(activity)
                            .setTitle(
                                    ResourceLookup.getString(
                                            activity, "ipay_common_dialog_title"))
                            .setMessage(format)
                            .setCancelable(false)
                            .setNeutralButton(
                                    "继续支付",
                                    new PayConfirmClickListener(
                                            this, cardType,
                                            cardAmount, cardNo, cardPwd))
                            .setNegativeButton("其他支付方式",
                                    new DismissDialogListener(this))
                            .show();
                    return;
                }
            }
        }
        // Reached for an exact match in pay mode, for a surplus with no fees, and for charge mode
        // without a wallet fee notice.
        confirmPay(cardType, cardAmount, cardNo, cardPwd);
    }


    private void showToast(String msg) {
        // A short toast centred on the screen, used for every validation message in submitPayment.
        Toast toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Shows the server's error message in a dialog that cannot be cancelled. One button retries
     * through CardRetryClickListener and the other keeps querying through
     * OrderConfirmClickListener; both receive the response.
     */
    public void on512Call(Activity activity,
                          OrderMsgResponse response) {
        new CommonDialog.Builder(activity).setTitle("提示")
                .setCancelable(false)
                .setMessage(response.getErrorMsg())
                .setPositiveButton("重新支付", new CardRetryClickListener(
                        this, response))
                .setNegativeButton("继续查询 ", new OrderConfirmClickListener(
                        this, response)).show();
    }

    /**
     * Logs one analytics event ID for PayType 2 and another for every other type. It changes no
     * state.
     */
    public void onBackPressed() {
        if (payChannel.PayType == 2) {
            Analytics.onEvent("22707", null);
        } else {
            Analytics.onEvent("22612", null);
        }
    }

    @Override
    public void onClick(View view) {
        // Reacts only to the submit button. PayType 1 or 2 logs a charge or cashier event first;
        // any other type logs nothing but still submits.
        if (view.getId() == ResourceLookup.getId(getContext(), "btn_submit")) {
            if (payChannel.PayType == 2) {
                if (isCharge) {
                    Analytics.onEvent("recharge_pay_gamecardspay", null);
                } else {
                    Analytics.onEvent("cashier_pay_gamecardspay", null);
                }
            } else if (payChannel.PayType == 1) {
                if (isCharge) {
                    Analytics.onEvent("recharge_pay_mobilecardspay", null);
                } else {
                    Analytics.onEvent("cashier_pay_mobilecardspay", null);
                }
            }
            submitPayment();
        }
    }

    /**
     * In pay mode the order's final pay price is overwritten with the card amount in hundredths.
     * The card type, amount, number and password are stored in the order as a JSON string.
     */
    public void pay(String cardType, int amount, String cardNo, String cardPwd) {

        this.orderBean.setPayChannel(payChannel);
        if (isCharge) {
            orderBean.setFeeID(orderBean.getFeeID());
        } else {
            orderBean.setFinalPayPrice(amount);
        }
        JSONObject payInfo = new JSONObject();

        try {
            payInfo.put("cardpwd", cardPwd);
            payInfo.put("cardamount", amount);
            payInfo.put("cardtype", cardType);
            payInfo.put("cardno", cardNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        orderBean.setPayChannel(payChannel);
        orderBean.setPayInfo(payInfo.toString());
        // The loading dialog is shown before the order is sent, and OrderResultCallback receives
        // the result for this form.
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        new OnOrder().sendOrder(activity, orderBean, new OrderResultCallback(
                this));
    }

    /**
     * The field is made focusable first because PayType 1 turns amount input off. The keyboard
     * task runs 200 ms after the focus request and ends its timer.
     */
    public void showSoftKeyBoard(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        Timer keyboardTimer = new Timer();
        keyboardTimer.schedule(new ShowKeyboardTask(this,
                editText, keyboardTimer), 200L);
    }

    /**
     * 选择运营商信息
     *
     * @param context
     */
    public void showView_cardType(Context context) {
        // Sets up the card-type row. Its title label becomes operatorView, whose text the
        // constructor sets later, and the non-focusable field keeps the keyboard away. tv_right
        // becomes cardTypeView and shows the selected card name. The field and the row both get a
        // ShowCardListClickListener.
        View cardTypeRow = findViewById(ResourceLookup.getId(context,
                "view_cardType"));
        this.operatorView = ((TextView) cardTypeRow
                .findViewById(ResourceLookup.getId(context, "tv_title")));
        EditText editText = (EditText) cardTypeRow.findViewById(ResourceLookup.getId(context, "edit"));
        editText.setFocusable(false);
        LinearLayout operatorLayout = (LinearLayout) cardTypeRow.findViewById(ResourceLookup.getId(context, "common_input_layout"));
        this.cardTypeView = ((TextView) cardTypeRow.findViewById(ResourceLookup.getId(context, "tv_right")));
        this.cardTypeView.setVisibility(View.VISIBLE);
        ImageView imageView = (ImageView) cardTypeRow.findViewById(ResourceLookup.getId(context, "imageView"));
        imageView.setVisibility(View.VISIBLE);
        editText.setOnClickListener(new ShowCardListClickListener(
                this));
        operatorLayout.setOnClickListener(new ShowCardListClickListener(
                this));
    }

}
