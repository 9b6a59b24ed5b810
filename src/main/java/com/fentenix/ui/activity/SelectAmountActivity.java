/*
 * Lets the user pick a preset recharge amount or type one for a single payment type, shows the
 * resulting in-game currency, and then starts the charge. onCreate wires the title bar, currency
 * labels and submit button, then initData reads the Paytype_Schema from the intent, keeps only the
 * presets inside the schema's fee bounds, and builds a SelectAmountGridView. The grid's callback
 * and the text field's watcher both refresh the currency display. They also share two pieces of
 * state: inputDenoMode, and the grid's selected position, where -1 means no preset is chosen.
 * onSubmitClicked reads that state into amountFen, and submitPayment may show a fee dialog before
 * handing off to a hub activity or the SDK charge.
 */
package com.fentenix.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentenix.interfaces.bean.PayConfigHelper;
import com.fentenix.interfaces.bean.cashier.Cashier;
import com.fentenix.interfaces.network.protocol.schemas.Paytype_Schema;
import com.fentenix.sdk.main.FenteNix;
import com.fentenix.ui.activity.fentenix.FenteNixHubActivity;
import com.fentenix.ui.activity.minipay.MiniPayHubActivity;
import com.fentenix.ui.resource.ResourceLookup;
import com.fentenix.ui.view.TitleBarManageUI;
import com.fentenix.ui.widget.CommonDialog;
import com.fentenix.utils.Analytics;
import com.fentenix.utils.Logger;
import com.fentenix.utils.ParamChecker;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 选择金额界面
 */
public class SelectAmountActivity extends PayBaseActivity implements View.OnClickListener {
    /**
     * Set by initData from the intent extra keyed by TAG. Its RechrRate, Minpayfee, MaxPayFee and
     * PayType drive every amount check below; the fee bounds are compared against yuan times 100,
     * so they are in fen.
     */
    Paytype_Schema paySchema; //支付类型数据
    TextView virtualCurrencyText; //游戏币数量
    /**
     * After initData this holds only yuan denominations whose fen value lies within [Minpayfee,
     * MaxPayFee]. It is never null at that point, though it can be empty.
     */
    private ArrayList chargeList;
    private TextView virtualCurrencyUnitText; //游戏币
    private Button submitButton; //确定按钮
    private ScrollView scrollView; //滚动条
    private RelativeLayout selectAmountLayout; //选择金额的布局
    private LinearLayout gridViewContainer;
    private LinearLayout selectAmountContainer;
    private TitleBarManageUI titleBarManager; //标题
    private RelativeLayout titleBarBackLayout; //回退按钮
    public static final String TAG = SelectAmountActivity.class.getSimpleName();
    EditText amountInput;
    /**
     * 最低充值金额（元）
     */
    int minRechargeYuan;

    /**
     * 待支付金额（分）
     */
    int amountFen = 0;


    /**
     * Built once, on the first initData call; later calls only swap its list through setDataList.
     */
    SelectAmountGridView amountGridView;
    /**
     * Fetched lazily from the grid, because the adapter exists only after initLayout has run.
     */
    SelectAmountGridView.ImageAdapter gridImageAdapter;

    /**
     * True while the amount field holds text, meaning the typed amount rather than a preset should
     * be paid.
     */
    boolean inputDenoMode = false;

    /**
     * Called by the grid after an item click, with the clicked position.
     */
    public static interface onCallBackGridView {
        void oncallBack(int selectPos);
    }

    @Override
    protected final void onBindError(String msg) {
    }

    @Override
    protected final void onBindWarning(String msg) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceLookup.getLayout(this, "ipay_ui_select_amount_layout"));
        //标题栏
        View view = this.findViewById(ResourceLookup.getId(this, "title_bar"));
        titleBarManager = new TitleBarManageUI(this, view);
        titleBarManager.setSubTitle(PayConfigHelper.getInstance().getPayHub_title());
        titleBarBackLayout = (RelativeLayout) view.findViewById(ResourceLookup.getId(SelectAmountActivity.this, "title_bar_layout_back"));
        titleBarBackLayout.setOnClickListener(new BackToListClickListener(this));

        virtualCurrencyText = (TextView) findViewById(ResourceLookup.getId(this, "tv_VirtualCurrency"));
        virtualCurrencyUnitText = (TextView) findViewById(ResourceLookup.getId(this, "tv_VirtualCurrency_unit"));
        virtualCurrencyUnitText.setText(PayConfigHelper.getInstance().getUnit());

        submitButton = (Button) findViewById(ResourceLookup.getId(this, "btn_submit_pay"));
        submitButton.setOnClickListener(new PayTypeClickListener(SelectAmountActivity.this));

        selectAmountLayout = (RelativeLayout) findViewById(ResourceLookup.getId(this, "rl_select_amount"));
        gridViewContainer = (LinearLayout) findViewById(ResourceLookup.getId(this, "ll_gridview"));
        scrollView = (ScrollView) findViewById(ResourceLookup.getId(this, "sv_select_amount"));
        selectAmountContainer = (LinearLayout) findViewById(ResourceLookup.getId(this, "ll_select_amount"));
        selectAmountLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        gridViewContainer.setBackgroundColor(Color.parseColor("#FFFFFF"));
        scrollView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        selectAmountContainer.setBackgroundColor(Color.parseColor("#FFFFFF"));

        initData();
    }

    public boolean isInputDeno() {
        return inputDenoMode;
    }

    public void setInputDeno(boolean value) {
        inputDenoMode = value;
        if (!value && amountInput != null) {
            amountInput.setText("");
        }
    }

    /**
     * Deducts RechrRate percent from the yuan amount and scales the rest by 10. For example, deno
     * 50 at RechrRate 2 gives a fee of 1, and (50 - 1) * 10 = 490. Callers multiply the result by
     * 100 before formatting it.
     */
    private double calcNetAmount(int deno) {
        BigDecimal bdDeno = new BigDecimal(deno);
        BigDecimal bdAmount = bdDeno.multiply(new BigDecimal(paySchema.RechrRate).divide(new BigDecimal(100)));
        BigDecimal bdDepRatio = new BigDecimal(10);
        return bdDeno.subtract(bdAmount).multiply(bdDepRatio).doubleValue();
    }

    /**
     * 初始化选择金额界面的显示数据
     */
    @Override
    protected void initData() {
        // The intent must carry a Paytype_Schema under TAG; everything below dereferences it
        // without a null check.
        paySchema = (Paytype_Schema) this.getIntent().getSerializableExtra(TAG);
        chargeList = (ArrayList) PayConfigHelper.getInstance().getChargeList(paySchema);
        // 需要过滤掉的支付档位
        List arrList = new ArrayList();
        if (chargeList != null) {
            Iterator it = chargeList.iterator();
            int deno = 0;
            while (it.hasNext()) {
                Integer i = (Integer) it.next();
                // Converts yuan to fen so it can be compared with the schema bounds, which are
                // inclusive. For example, 10 yuan becomes 1000 and is kept only if Minpayfee ≤
                // 1000 ≤ MaxPayFee.
                deno = new BigDecimal(i).multiply(new BigDecimal(100)).intValue();

                if (deno < paySchema.Minpayfee || deno > paySchema.MaxPayFee)
                    continue;

                arrList.add(i);
            }

        }
        // Replaced even when the configured list was null, so from here on chargeList is a
        // non-null list, possibly empty.
        chargeList = (ArrayList) arrList;
        titleBarManager.setMasterTitle(paySchema.PayTypeDesc + "充值");
        if (amountGridView == null) {
            amountGridView = new SelectAmountGridView(this, chargeList, new onCallBackGridView() {

                @Override
                public void oncallBack(int selectPos) {
                    // A preset click refreshes the highlight and recomputes the display from the
                    // new selection. Clearing the field fires afterTextChanged with empty text,
                    // which sets inputDenoMode back to false; the keyboard is then hidden.
                    if (gridImageAdapter == null) {
                        gridImageAdapter = amountGridView.getImageAdapter();
                    }
                    gridImageAdapter.notifyDataSetChanged();

                    virtualCurrencyText.setText(ParamChecker.formatAmount(calcNetAmount(amountGridView.getSelectedAmount()) * 100, ""));
                    amountInput.setText("");
                    amountInput.clearFocus();
                    amountInput.setCursorVisible(false);
                    closedSoftKeyBoard();
                }
            });
            // Uses five columns when landscape was requested for this activity, and three
            // otherwise.
            if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                gridViewContainer.addView(amountGridView.initLayout(5));
            } else {
                gridViewContainer.addView(amountGridView.initLayout(3));
            }
        } else {
            amountGridView.setDataList(chargeList);
        }
        if (chargeList != null && chargeList.size() > 0) {
            // Before any click, getSelectedAmount falls back to the first list item, so the
            // display starts from the first preset.
            virtualCurrencyText.setText(ParamChecker.formatAmount(calcNetAmount(amountGridView.getSelectedAmount()) * 100, ""));
            amountInput = (EditText) findViewById(ResourceLookup.getId(this, "et_input_amount"));
            // The hint appears only when a positive minimum has been set.
            if (minRechargeYuan > 0) {

                amountInput.setHint("最低充值金额" + minRechargeYuan + "元");
            }

            amountInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Typing anything clears the grid selection to -1, so submit pays the typed
                    // amount. The display is recomputed from the whole field, read as a whole
                    // number of yuan.
                    if (s.length() > 0) {
                        inputDenoMode = true;
                        amountGridView.setSelectPos(-1);

                        if (gridImageAdapter == null) {
                            gridImageAdapter = amountGridView.getImageAdapter();
                        }
                        gridImageAdapter.notifyDataSetChanged();

                        virtualCurrencyText.setText(ParamChecker.formatAmount(calcNetAmount(
                                Integer.parseInt(amountInput.getText().toString().trim())) * 100, ""));
                    } else {
                        // When the field is emptied, the grid stays at -1. Submit then reaches
                        // checkAmountInput, which reports the empty amount.
                        inputDenoMode = false;
                    }
                }
            });
            amountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Any focus change, gained or lost, shows the cursor again; the grid callback
                    // is what hides it.
                    amountInput.setCursorVisible(true);
                }
            });

            // Integer division gives the maximum in whole yuan. For example, MaxPayFee 500000
            // gives "5000", so at most 4 characters can be typed.
            String maxPayAmount = paySchema.MaxPayFee / 100 + "";
            Logger.debug("最大充值金额：~~~~~" + paySchema.MaxPayFee);
            Logger.debug("金额位数：~~~~~" + maxPayAmount);
            // The field accepts at most as many characters as the maximum amount has digits, on
            // one line, and key handling goes to AmountKeyListener.
            amountInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxPayAmount.length())});
            amountInput.setSingleLine(true);
            amountInput.setKeyListener(new AmountKeyListener(this));
        } else {
            Logger.debug("充值金额列表为空~~~~~");
        }
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key logs an analytics event chosen by pay type code, then finishes the
        // activity. Codes not listed log nothing, and the key is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            switch (paySchema.PayType) {
                case 403:
                    Analytics.onEvent("recharge_wechatpay_backtolist", null);
                    break;
                case 4:
                    Analytics.onEvent("recharge_cup_backtolist", null);
                    break;
                case 16:
                    Analytics.onEvent("recharge_baidupay_backtolist", null);
                    break;
                case 401:
                case 501:
                    Analytics.onEvent("recharge_alipay_backtolist", null);
                    break;
                case 402:
                case 502:
                    Analytics.onEvent("recharge_tenpay_backtolist", null);
                    break;
                case 6:
                    Analytics.onEvent("recharge_ifastpay_backtolist", null);
                    break;
            }

            finish();
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * True only when the fen amount exceeds the cashier's no-password limit and the user type is
     * exactly "T".
     */
    private static boolean needsPayPassword(int nAmount) {
        return nAmount > Cashier.instance().getNoPwdLimit()
                && Cashier.instance().getUserType().equals("T");
    }

    /**
     * 点击确定按钮后校验金额并发起支付
     */
    void onSubmitClicked() {
        // The checks run in this order: typed mode with an empty field; then no preset selected
        // with a valid typed amount (checkAmountInput stores amountFen); then a selected preset.
        // If a typed amount fails its check, no branch pays.
        if (inputDenoMode && TextUtils.isEmpty(amountInput.getText())) {
            this.showToastAtCenter("输入的金额不能为空,请重新输入!");
        } else if (amountGridView.getSelectPos() == -1 && checkAmountInput(amountInput)) {
            // The minimum is in yuan, so it is scaled to fen before the comparison.
            if (minRechargeYuan > 0 && amountFen < minRechargeYuan * 100) {
                amountInput.setText("");
                this.showToastAtCenter("银联充值最低需要" + minRechargeYuan + "元，请重新输入金额");
            } else {
                submitPayment();
            }
        } else if (amountGridView.getSelectPos() != -1) {
            // Grid amounts are in yuan; for example, 30 becomes 3000 fen.
            amountFen = amountGridView.getSelectedAmount() * 100;
            submitPayment();
        }
    }

    /**
     * The fee is amountFen times RechrRate percent, truncated by intValue. For example, 1000 fen
     * at rate 1.5 gives 15 fen and realPay "9.85". A zero fee skips the dialog, including when
     * truncation rounds a small fee down to 0, such as 10 fen at rate 5 giving 0.5 and then 0.
     */
    final void submitPayment() {
        DecimalFormat df = new DecimalFormat("0.00");
        BigDecimal bigRechrRate = new BigDecimal(paySchema.RechrRate);
        BigDecimal bigAmount = new BigDecimal(amountFen);
        int countFeeFen = bigAmount.multiply(bigRechrRate.divide(new BigDecimal(100))).intValue();

        if (countFeeFen > 0) {
            // realPay is a two-decimal yuan string. It is parsed back to float and times 100 to
            // fill the fen slot in the tip text.
            String realPay = df.format(new BigDecimal(amountFen - countFeeFen).divide(new BigDecimal(100)));
            Logger.debug("实际到账:" + realPay);
            // 游戏自定义出现的手续费处理
            String tipHasFee = getString(ResourceLookup.getStringId(this, "ipay_sub_game_chargefeee_tips"),
                            ParamChecker.formatAmount(amountFen, ""),
                            ParamChecker.formatAmount(countFeeFen, ""),
                            ParamChecker.formatAmount(Float.valueOf(realPay).floatValue() * 100, ""));
            CommonDialog.Builder builder = new CommonDialog.Builder(SelectAmountActivity.this)
                    .setTitle(ResourceLookup.getString(SelectAmountActivity.this, "ipay_common_dialog_title"))
                    .setMessage(tipHasFee)
                    .setCancelable(false);

            // "继续支付" runs the same dispatch as the no-fee branch. The negative button only
            // dismisses, which leaves the user on this screen.
            builder.setNeutralButton("继续支付",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Type 6 goes through the hub activity, flagging the shared schema to
                            // require a password when needsPayPassword holds. Every other type
                            // hands the built charge info to the SDK.
                            if (paySchema.PayType == 6) {
                                if(needsPayPassword(amountFen)){//对于超过免密的金额无法直接支付
                                    paySchema.reqPayPwd = 1;
                                }
                                startPayHubActivity(paySchema, amountFen);
                            } else {
                                FenteNix.mSDKMain.startCharge(FenteNix.mSDKMain.buildChargeInfo(paySchema, amountFen), SelectAmountActivity.this);
                            }
                        }
                    });
            builder.setNegativeButton("其他支付方式",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.show();
        } else {
            // Same dispatch as in the dialog's continue button, used when there is no fee.
            if (paySchema.PayType == 6) {
                if(needsPayPassword(amountFen)){//对于超过免密的金额无法直接支付
                    paySchema.reqPayPwd = 1;
                }
                startPayHubActivity(paySchema, amountFen);
            } else {
                FenteNix.mSDKMain.startCharge(FenteNix.mSDKMain.buildChargeInfo(paySchema, amountFen), SelectAmountActivity.this);
            }
        }
    }

    /**
     * Picks the hub by PayType: 6 opens MiniPayHubActivity and 5 opens FenteNixHubActivity. Only
     * type 6 reaches this method from submitPayment. The extras pass the pay type, a charge flag
     * and the amount in fen.
     */
    private void startPayHubActivity(Paytype_Schema paytype, int amount) {
        Intent intent = new Intent();
        if (6 == paytype.PayType) {
            intent.setClass(this, MiniPayHubActivity.class);
        } else if (5 == paytype.PayType) {
            intent.setClass(this, FenteNixHubActivity.class);
        }
        intent.putExtra("COME_TYPE", 1);
        intent.putExtra("PAY_TYPE_MARK", paytype.PayType);
        intent.putExtra("PAY_TYPE_ISCHAEGE_MARK", true);
        intent.putExtra("PAY_TYPE_VALUE_MARK", amount);

        startActivity(intent);
    }

    /**
     * Returns true and sets amountFen only when the text parses as a float whose fen value is
     * positive, at most MaxPayFee and at least Minpayfee. Any other case shows a toast and returns
     * false, and every case except empty input also clears the field.
     */
    private boolean checkAmountInput(EditText etInputAmount) {
        boolean result = false;
        String charStr = etInputAmount.getText().toString();
        String message = "";
        try {
            if (TextUtils.isEmpty(charStr)) {
                message = "输入的金额不能为空,请重新输入!";
                this.showToastAtCenter(message);
                return result;
            }

            float amount = Float.parseFloat(charStr);
            if (TextUtils.isEmpty(charStr)) {
                message = "您输入的金额不正确,请重新输入!";
            } else {
                // Truncation to int makes tiny inputs fail here; for example, "0.001" gives 0.1
                // fen, which truncates to 0 and shows the 1-yuan message.
                if ((int) (amount * 100) <= 0) {
                    message = "输入的最小金额为1元,请重新输入!";
                } else if (amount * 100 > paySchema.MaxPayFee) {
                    message = "您最多可支付" + paySchema.MaxPayFee / 100 + "元";
                } else if (amount * 100 < paySchema.Minpayfee) {
                    message = "您最少需支付" + paySchema.Minpayfee / 100 + "元";
                } else {
                    // Float to fen truncates, so "12.345" becomes 1234 fen.
                    amountFen = (int) (Float.parseFloat(charStr) * 100);
                    result = true;
                    return result;
                }
            }
        } catch (Exception e) {
            etInputAmount.setText("");
            message = "您输入的金额不合法,请重新输入!";
            this.showToastAtCenter(message);
            return result;
        }
        Logger.debug("最大充值金额：" + paySchema.MaxPayFee);
        etInputAmount.setText("");

        this.showToastAtCenter(message);
        return result;
    }
}
