/*
 * Builds the cashier's pay type list and routes a tap on one entry. initLayout puts a full-height
 * MyListView inside a LinearLayout. PayTypeListAdapter draws each Paytype_Schema in listBeans with
 * an icon, name, discount label, optional message and a highlight for the preselected type.
 * onItemClick logs an event, then sends most types to the SDK's startPay. Types 5 and 6 are first
 * checked against Cashier's balance and handling fee; dialogs then lead to ChargeActivity, back to
 * the list, or into launchHubActivity. The context must be the PayHubActivity, because both paths
 * cast it.
 */
package com.fentenix.ui.activity.normalpay;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fentenix.interfaces.bean.PayConfigHelper;
import com.fentenix.interfaces.bean.ViewInfoCache;
import com.fentenix.interfaces.bean.cashier.Cashier;
import com.fentenix.interfaces.network.protocol.schemas.Paytype_Schema;
import com.fentenix.sdk.main.FenteNix;
import com.fentenix.ui.activity.fentenix.FenteNixHubActivity;
import com.fentenix.ui.activity.minipay.MiniPayHubActivity;
import com.fentenix.ui.resource.ResourceLookup;
import com.fentenix.ui.widget.CommonDialog;
import com.fentenix.utils.ParamChecker;
import com.fentenix.utils.Analytics;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

//支付列表
public class PayTypeListView implements AdapterView.OnItemClickListener {
    /**
     * Context for views, dialogs and intents. onItemClick and launchHubActivity cast it to
     * PayHubActivity, and ChargeRedirectListener starts activities from it.
     */
    Context context;
    /**
     * Untyped list whose elements are cast to Paytype_Schema by position, both when a row is drawn
     * and when it is tapped.
     */
    List listBeans;
    /**
     * When true, the row whose PayType equals selectedType gets its top section shown, and its
     * bottom section too if there are other rows.
     */
    boolean showSelected = false;
    int selectedType;
    /**
     * Per-pay-type message map, keyed by PayType as a string and fetched once in the constructor;
     * when null, every row hides its message view.
     */
    Map allShows;

    public PayTypeListView(Context context, List list, boolean showSelected,
            int type) {
        this.context = context;
        listBeans = list;
        this.showSelected = showSelected;
        selectedType = type;
        // Read at construction, so every row drawn later uses this same map reference.
        allShows = ViewInfoCache.getInstance().getAllShows();
    }

    // 计算手续费
    private static int calcHandlingFee(Paytype_Schema paytype_schema, int pay) {
        // A fee applies only when Discount is above 100, read as a percentage of a base price; any
        // Discount of 100 or less gives 0.
        int handlingFee = 0;
        if (paytype_schema.Discount > 100) {
            // Recovers the base price from pay: pay / Discount, cut to two decimals with
            // ROUND_DOWN, times 100. Example: pay 1000 with Discount 105 gives 9.52, so a base of
            // 952.00.
            BigDecimal bigDecimal = new BigDecimal(pay).divide(new BigDecimal(
                    paytype_schema.Discount), 2, BigDecimal.ROUND_DOWN)
                    .multiply(new BigDecimal(100));
            // Fee = int part of the base times (Discount - 100) / 100, truncated again: 952 * 0.05
            // = 47.60, so 47. Base plus fee (999) may fall short of pay because of the truncation.
            // Dividing an integer by 100 always terminates, so divide without a scale cannot throw
            // here.
            handlingFee = new BigDecimal(bigDecimal.intValue()).multiply(
                    new BigDecimal(paytype_schema.Discount - 100).divide(
                            new BigDecimal(100))).intValue();
        }
        return handlingFee;
    }

    /** 跳转到支付详情页面 **/
    final void launchHubActivity(Paytype_Schema paytype_schema) {
        // A "T" user paying more than the no-password limit must enter a pay password. This is
        // flagged through reqPayPwd on the chosen pay type before the hub page opens.
        boolean needsPayPwd = false;

        // The comparison is strict, so a final pay exactly at the no-password limit needs no
        // password; user types other than "T" never set the flag.
        if (Cashier.instance().getFinalPay(paytype_schema) > Cashier.instance()
                .getNoPwdLimit()
                && Cashier.instance().getUserType().equals("T"))
            needsPayPwd = true;

        if (needsPayPwd) {
            // The flag is written on the list item itself, and this method only ever raises it to
            // 1.
            paytype_schema.reqPayPwd = 1;
        }
        Intent intent = new Intent();
        // Type 6 opens MiniPayHubActivity and type 5 FenteNixHubActivity; callers in this class
        // reach this method only with those two types.
        if (6 == paytype_schema.PayType) {
            intent.setClass(context, MiniPayHubActivity.class);
        } else if (5 == paytype_schema.PayType) {
            intent.setClass(context, FenteNixHubActivity.class);
        }
        // The chosen pay type travels as PAY_TYPE_MARK. COME_TYPE is always 1 and
        // PAY_TYPE_ISCHAEGE_MARK always false for launches from this list.
        intent.putExtra("COME_TYPE", 1);
        intent.putExtra("PAY_TYPE_MARK", paytype_schema.PayType);
        intent.putExtra("PAY_TYPE_ISCHAEGE_MARK", false);
        // The hub page is started before the current page is finished. The cast throws
        // ClassCastException if context is not a PayHubActivity.
        context.startActivity(intent);
        ((PayHubActivity) context).finish();
    }

    public List getListBeans() {
        return listBeans;
    }

    /**
     * Returns a vertical LinearLayout that fills its parent and holds one MyListView, which takes
     * its full content height.
     */
    public LinearLayout initLayout() {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        MyListView listView = new MyListView(context, null);
        // A divider height of 0 removes the separator lines between rows.
        listView.setDividerHeight(0);
        listView.setAdapter(new PayTypeListAdapter(context));
        // This object handles row taps, so onItemClick receives the row position as an index into
        // listBeans.
        listView.setOnItemClickListener(this);
        linearLayout.addView(listView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return linearLayout;
    }

    @Override
    public void onItemClick(AdapterView parent, View view,
            int position, long id) {
        // The adapter draws row n from listBeans element n, so the position maps straight to the
        // tapped schema.
        Paytype_Schema paytype_schema = (Paytype_Schema) listBeans
                .get(position);

        // Logs one analytics event per known pay type before any action. Some codes share an event
        // (401 and 501, 402 and 502), and codes not listed log nothing.
        switch (paytype_schema.PayType) {
        case 30:
            Analytics.onEvent("cashier_click_10086sms", null);
            break;

        case 31:
            Analytics.onEvent("cashier_click_10010sms", null);
            break;
        case 32:
            Analytics.onEvent("cashier_click_10000sms", null);
            break;
        case 403:
            Analytics.onEvent("cashier_pay_wechatpay", null);
            break;
        case 401:
        case 501:
            Analytics.onEvent("cashier_click_alipay", null);
            break;
        case 402:
        case 502:
            Analytics.onEvent("cashier_click_tenpay", null);
            break;
        case 2:
            Analytics.onEvent("cashier_click_gamecardspay", null);
            break;
        case 1:
            Analytics.onEvent("cashier_click_mobilecardspay", null);
            break;
        case 6:
            Analytics.onEvent("cashier_click_ifastpay", null);
            break;
        case 4:
            Analytics.onEvent("cashier_click_cupay", null);
            break;
        case 5:
            Analytics.onEvent("cashier_click_ipay", null);
            break;
        case 16:
            Analytics.onEvent("cashier_click_baidupay", null);
            break;
        }

        // Types 5 and 6 go through the balance and fee checks below; every other type goes to the
        // generic payment flow.
        switch (paytype_schema.PayType) {
        case 6:
        case 5:
            boolean balanceShort = false;
            // Only type 5 is compared with the balance, so type 6 is never short. A final pay
            // equal to the balance still counts as enough.
            if (Cashier.instance().getFinalPay(paytype_schema) > Cashier
                    .instance().getBalance()
                    && paytype_schema.PayType == 5) {
                balanceShort = true;
            }
            if (balanceShort) {
                // Amounts are integers in hundredths and are shown with two decimals: finalPay
                // 1047 becomes realPay "10.47", and the fee is computed from the same finalPay.
                int finalPay = Cashier.instance().getFinalPay(paytype_schema);
                int handlingFee = calcHandlingFee(paytype_schema, finalPay);
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                String realPay = decimalFormat.format(new BigDecimal(
                        finalPay).divide(new BigDecimal(100)).doubleValue());
                String fee = decimalFormat.format(new BigDecimal(
                        handlingFee).divide(new BigDecimal(100)).doubleValue());
                String showString = "";
                // With no fee, the message only names the currency unit from PayConfigHelper and
                // says the balance is insufficient. Otherwise it states the total and the fee
                // included in it.
                if (handlingFee == 0) {
                    showString = PayConfigHelper.getInstance().getUnit()
                            + "余额不足,无法完成支付!";
                } else {
                    // realPay and fee are parsed back from their two-decimal strings and
                    // multiplied by 100, so formatAmount again receives hundredths, as
                    // floating-point values.
                    showString = "您共需支付"
                            + ParamChecker.formatAmount(
                                    Double.valueOf(realPay) * 100, "")
                            + "元，其中手续费"
                            + ParamChecker.formatAmount(
                                    Float.valueOf(fee) * 100, "")
                            + "元。当前余额不足，请先进行充值!";
                }
                // Cancelable dialog. "其他支付方式" only closes it so another type can be tapped, and
                // "去充值" opens ChargeActivity; neither button starts the payment.
                new CommonDialog.Builder(this.context)
                        .setCancelable(true)
                        .setTitle("提示")
                        .setMessage(showString)
                        .setNegativeButton("其他支付方式",
                                new PayTypeDismissListener(this))
                        .setPositiveButton("去充值",
                                new ChargeRedirectListener(this)).show();
            } else {
                // Balance is enough, or the type is 6: a positive fee first needs the user's
                // confirmation, otherwise the hub page opens at once.
                boolean hashandlingFee = calcHandlingFee(paytype_schema,
                        Cashier.instance().getFinalPay(paytype_schema)) > 0;

                if (hashandlingFee) {
                    int finalPay = Cashier.instance().getFinalPay(
                            paytype_schema);
                    int handlingFee = calcHandlingFee(paytype_schema, finalPay);
                    // finalPay / 100.0F is turned into text by plain float-to-string, so 1000
                    // shows as "10.0", while the fee below uses the two-decimal format.
                    String str = ("本次需支付" + finalPay / 100.0F + "元");
                    DecimalFormat decimalFormat = new DecimalFormat(
                            "0.00");
                    // Holds whenever this branch is reached, because hashandlingFee came from the
                    // same schema and final pay.
                    if (handlingFee > 0) {// 计算手续费
                        String fee = decimalFormat.format(handlingFee
                                / 100.0F);
                        str = str + "，其中手续费" + fee + "元";
                        // Not cancelable, so the user must press a button: "支  付" runs
                        // launchHubActivity with this schema through PayTypeConfirmListener, and
                        // "取  消" only closes the dialog.
                        new CommonDialog.Builder(this.context)
                                .setTitle(paytype_schema.PayTypeDesc + "支付")
                                .setCancelable(false)
                                .setMessage(str)
                                .setPositiveButton(
                                        "支  付",
                                        new PayTypeConfirmListener(this,
                                                paytype_schema))
                                .setNegativeButton("取  消",
                                        new PayTypeDismissListener(this)).show();
                    }
                } else {
                    // No fee and no balance shortfall, so the hub page opens without a dialog.
                    launchHubActivity(paytype_schema);
                }
            }
            break;
        // bulidPayInfo builds the payment data from the chosen schema. The context is cast to
        // PayHubActivity for startPay, so it must be one.
        default:
            // 进入通用的支付流程
            FenteNix.mSDKMain.startPay(FenteNix.mSDKMain.bulidPayInfo(paytype_schema),
                    (PayHubActivity) this.context);
            break;
        }
    }

    /**
     * Replaces the list read by getCount, getView and onItemClick.
     */
    public void setListBeans(List list) {
        listBeans = list;
    }

    /**
     * Adapter over the outer listBeans, one row per element, with each row inflated from the
     * ipay_ui_pay_type_item layout looked up by name.
     */
    public class PayTypeListAdapter extends BaseAdapter {
        LayoutInflater inflater = null;
        /**
         * Used for layout and view-id lookups; icon drawables are looked up through the outer
         * PayTypeListView context.
         */
        private Context context;

        public PayTypeListAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            // The row count follows listBeans directly, so listBeans must be non-null while the
            // list is shown.
            return listBeans.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for every position; onItemClick fetches the schema from listBeans and
            // never uses getItem.
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, and onItemClick ignores the id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A row is inflated only when no recycled view is offered. Its child views are looked
            // up once and kept in a ViewHolder tag, so reused rows skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated against parent with attachToRoot false: the row gets layout params from
                // parent, and the list adds the row itself.
                convertView = inflater.inflate(
                        ResourceLookup.getLayout(this.context,
                                "ipay_ui_pay_type_item"), parent, false);
                holder.iconView = (ImageView) convertView.findViewById(ResourceLookup.getId(this.context,"iv_pay_type_icon"));
                holder.nameView = (TextView) convertView.findViewById(ResourceLookup.getId(this.context,"tv_pay_type_name"));
                holder.discountView = (TextView) convertView.findViewById(ResourceLookup.getId(this.context,"tv_pay_type_discount"));
                holder.msgView = (TextView) convertView.findViewById(ResourceLookup.getId(this.context,"tv_pay_type_msg"));
                holder.layoutTop = (LinearLayout)convertView.findViewById(ResourceLookup.getId(this.context,"ll_pay_type_item_top"));
                holder.layoutBottom = (LinearLayout)convertView.findViewById(ResourceLookup.getId(this.context,"ll_pay_type_item_bottom"));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final Paytype_Schema paytype_schema = (Paytype_Schema) listBeans
                    .get(position);

            // Icon chosen by PayType, with grouped codes sharing one icon (401/501, 402/502,
            // 30/31/32). Any type not listed falls back to the ipay_icon_aibei drawable.
            holder.iconView
                    .setBackgroundResource(paytype_schema.PayType == 401
                            || paytype_schema.PayType == 501 ? ResourceLookup
                            .getDrawable(PayTypeListView.this.context, "ipay_icon_paytype_alipay")
                            : paytype_schema.PayType == 502
                                    || paytype_schema.PayType == 402 ? ResourceLookup
                                    .getDrawable(PayTypeListView.this.context,
                                            "ipay_icon_paytype_tenpay")
                                    : paytype_schema.PayType == 2 ? ResourceLookup
                                            .getDrawable(PayTypeListView.this.context,
                                                    "ipay_icon_paytype_gamecard")
                                            : paytype_schema.PayType == 1 ? ResourceLookup
                                                    .getDrawable(
                                                            PayTypeListView.this.context,
                                                            "ipay_icon_paytype_phonecard")
                                                    : paytype_schema.PayType == 6 ? ResourceLookup
                                                            .getDrawable(
                                                                    PayTypeListView.this.context,
                                                                    "ipay_icon_paytype_fastpay")
                                                            : paytype_schema.PayType == 4 ? ResourceLookup
                                                                    .getDrawable(
                                                                            PayTypeListView.this.context,
                                                                            "ipay_icon_paytype_unionpay")
                                                                    : paytype_schema.PayType == 5 ? ResourceLookup
                                                                            .getDrawable(
                                                                                    PayTypeListView.this.context,
                                                                                    "ipay_icon_paytype_aibeibi")
                                                                            : paytype_schema.PayType == 16 ? ResourceLookup
                                                                                    .getDrawable(
                                                                                            PayTypeListView.this.context,
                                                                                            "ipay_icon_paytype_baidu")
                                                                                    : paytype_schema.PayType == 30
                                                                                            || paytype_schema.PayType == 32
                                                                                            || paytype_schema.PayType == 31 ? ResourceLookup
                                                                                            .getDrawable(
                                                                                                    PayTypeListView.this.context,
                                                                                                    "ipay_icon_paytype_phonebalance")
                                                                                            : paytype_schema.PayType == 403 ? ResourceLookup
                                                                                                    .getDrawable(
                                                                                                            PayTypeListView.this.context,
                                                                                                            "ipay_icon_paytype_weixin")
                                                                                                    : ResourceLookup
                                                                                                            .getDrawable(
                                                                                                                    PayTypeListView.this.context,
                                                                                                                    "ipay_icon_aibei"));
            holder.nameView
                    .setText(paytype_schema.PayTypeDesc);
            // A discount label shows only for Discount 1 to 99, in tenths: 80 gives "8折" and 85
            // gives "8.5折". Values of 100 or more, including the fee case, hide it. Each branch
            // sets visibility because a recycled row may still show the previous item's label.
            if (paytype_schema.Discount > 0
                    && paytype_schema.Discount < 100) {
                String discount = "";
                if (paytype_schema.Discount % 10 == 0) {
                    discount += (paytype_schema.Discount / 10) + "";
                } else {
                    discount += (paytype_schema.Discount / 10.0f) + "";
                }
                holder.discountView.setText(discount + "折");
                holder.discountView.setVisibility(View.VISIBLE);
            } else {
                holder.discountView.setVisibility(View.GONE);
            }

            // The message is looked up with the PayType as a string, for example "403". A null
            // map, a missing key or empty text hides the message view.
            if (allShows != null) {
                String msg = (String) allShows.get(String
                        .valueOf(paytype_schema.PayType));
                if (msg != null && !"".equals(msg)) {
                    holder.msgView.setText(msg);
                    holder.msgView.setVisibility(View.VISIBLE);
                } else {
                    holder.msgView.setVisibility(View.GONE);
                }
            } else {
                holder.msgView.setVisibility(View.GONE);
            }

            // The preselected row shows its top section, and its bottom section only when the list
            // has more than one item. Every other row hides both, which clears state left over
            // from recycling.
            if (showSelected && selectedType == paytype_schema.PayType) {
                holder.layoutTop.setVisibility(View.VISIBLE);
                if(listBeans.size() > 1)
                    holder.layoutBottom.setVisibility(View.VISIBLE);
                else
                    holder.layoutBottom.setVisibility(View.GONE);
            } else {
                holder.layoutTop.setVisibility(View.GONE);
                holder.layoutBottom.setVisibility(View.GONE);
            }
            
            return convertView;
        }

    }

    /**
     * Child views of one row, stored as that row's tag so they are found only once per inflated
     * row.
     */
    final class ViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView discountView;
        TextView msgView;
        LinearLayout layoutTop;
        LinearLayout layoutBottom;
    }

    /**
     * GridView with the same full-height measuring as MyListView; initLayout uses MyListView, not
     * this class.
     */
    public class MyGridView extends GridView {
        public MyGridView(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);

        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The height spec becomes AT_MOST with Integer.MAX_VALUE >> 2, the largest size that
            // leaves the two top mode bits free. The grid therefore measures all its children and
            // takes their full height instead of scrolling.
            super.onMeasure(
                    widthMeasureSpec,
                    View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                            MeasureSpec.AT_MOST));
        }
    }

    /**
     * ListView that sizes itself to all of its rows, so every pay type is laid out without the
     * list scrolling on its own; initLayout uses it.
     */
    public class MyListView extends ListView {
        public MyListView(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Same measure override as MyGridView: the parent's height limit is replaced, so the
            // list measures and takes the height of every row.
            super.onMeasure(
                    widthMeasureSpec,
                    View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                            MeasureSpec.AT_MOST));
        }
    }

}
