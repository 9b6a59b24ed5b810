/*
 * Builds the vertical list of charge types for the recharge screen and handles taps on it.
 * initLayout wraps a MyListView, which measures to the full height of its rows, in a LinearLayout
 * and backs it with PayTypeListAdapter, an inner adapter that reads rows straight from the outer
 * chargeTypes list and the description texts taken from ViewInfoCache. A tap logs an analytics
 * event chosen by PayType, then either opens SelectAmountActivity with the chosen schema or, for
 * types 2 and 1, starts a charge through the SDK at once. That second path requires the Context
 * passed in to be the hosting ChargeActivity.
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

import com.fentenix.interfaces.bean.ViewInfoCache;
import com.fentenix.interfaces.network.protocol.schemas.Paytype_Schema;
import com.fentenix.sdk.main.FenteNix;
import com.fentenix.ui.activity.SelectAmountActivity;
import com.fentenix.ui.resource.ResourceLookup;
import com.fentenix.utils.Analytics;

import java.util.List;
import java.util.Map;

public class ChargeTypeListView implements AdapterView.OnItemClickListener {

    /**
     * Elements must be Paytype_Schema, since getView and onItemClick both cast the entry at a row
     * position.
     */
    List chargeTypes;
    /**
     * Description texts keyed by the decimal string of a PayType; when null, every row hides its
     * description.
     */
    Map showTexts;
    int selectedPosition = 0;
    private Context context;

    public ChargeTypeListView(Context context, List chargeTypes) {
        this.context = context;
        this.chargeTypes = chargeTypes;
        // Read once per instance from the cache singleton, when the list view is built.
        this.showTexts = ViewInfoCache.getInstance().getAllShows();
    }

    public List getListBeans() {
        return chargeTypes;
    }

    public LinearLayout initLayout() {

        // The outer container fills its parent, while the list inside uses WRAP_CONTENT, which
        // together with MyListView's measuring gives the height of all rows.
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(layoutParams);
        MyListView listView = new MyListView(context, null);
        listView.setDividerHeight(0);
        PayTypeListAdapter adapter = new PayTypeListAdapter(context);
        listView.setAdapter(adapter);
        // Row taps reach onItemClick with the row position, which is used as an index into
        // chargeTypes.
        listView.setOnItemClickListener(this);
        ViewGroup.LayoutParams listParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.addView(listView, listParams);

        return linearLayout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

        // The row is looked up by position directly, because the adapter's getItem returns null.
        Paytype_Schema plistBean = (Paytype_Schema)chargeTypes.get(position);
        // This switch only records analytics; codes not listed log nothing, 401 and 501 log the
        // same event, and so do 402 and 502.
        switch (plistBean.PayType) {
            case 16:// 百度钱包支付
                Analytics.onEvent("recharge_click_baidupay", null);
                break;
            case 2:
                Analytics.onEvent("recharge_click_gamecardspay", null);
                break;
            case 4:
                Analytics.onEvent("recharge_click_cup", null);
                break;
            case 1:
                Analytics.onEvent("recharge_click_moblecardspay", null);
                break;
            case 6:
                Analytics.onEvent("recharge_click_ifastpay", null);
                break;
            case 401:
                Analytics.onEvent("recharge_click_alipay", null);
                break;
            case 501:
                Analytics.onEvent("recharge_click_alipay", null);
                break;
            case 402:
                Analytics.onEvent("recharge_click_tenpay", null);
                break;
            case 502:
                Analytics.onEvent("recharge_click_tenpay", null);
                break;
            case 403:
                Analytics.onEvent("recharge_click_wechatpay", null);
                break;
        }

        // Every type other than 2 and 1 goes to amount selection, with the whole schema put in the
        // intent under SelectAmountActivity.TAG.
        if (plistBean.PayType != 2
                && plistBean.PayType != 1) {
            Intent intent = new Intent();
            intent.putExtra(SelectAmountActivity.TAG, plistBean);
            intent.setClass(context, SelectAmountActivity.class);
            context.startActivity(intent);
        }
        else {
            // Types 2 and 1 skip amount selection: a charge is built from the schema with 0 as the
            // second argument and started at once; the cast throws ClassCastException unless the
            // constructor's Context is a ChargeActivity.
            FenteNix.mSDKMain.startCharge(FenteNix.mSDKMain.buildChargeInfo(plistBean,
                    0), (ChargeActivity)context);
        }

    }

    /**
     * Inner adapter whose row count follows the outer chargeTypes list and which reads the outer
     * showTexts, so it only works through a ChargeTypeListView instance.
     */
    public class PayTypeListAdapter extends BaseAdapter {

        private Context context;
        LayoutInflater inflater = null;

        public PayTypeListAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return chargeTypes.size();
        }

        @Override
        public Object getItem(int position) {
            // Items are not exposed through getItem or getItemId; callers index chargeTypes by
            // position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // A new row is inflated once and its child views cached in a ViewHolder stored as the
            // tag; recycled rows reuse that holder, so every property below is set again to
            // overwrite the previous row's state.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(
                        ResourceLookup.getLayout(context, "ipay_ui_pay_type_item"),
                        parent, false);
                holder.icon = (ImageView)convertView.findViewById(ResourceLookup
                        .getId(context, "iv_pay_type_icon"));
                holder.nameText = (TextView)convertView
                        .findViewById(ResourceLookup.getId(context,
                                "tv_pay_type_name"));
                holder.discountText = (TextView)convertView
                        .findViewById(ResourceLookup.getId(context,
                                "tv_pay_type_discount"));
                holder.msgText = (TextView)convertView
                        .findViewById(ResourceLookup.getId(context,
                                "tv_pay_type_msg"));
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder)convertView.getTag();
            }
            Paytype_Schema schema = (Paytype_Schema)chargeTypes.get(position);

            // 设置icon
            int iconResId;

            // The icon is chosen by PayType: 401 and 501 share one drawable, as do 402 and 502,
            // and 30, 31 and 32; a code with no branch, such as 7, gets the default
            // "ipay_icon_aibei".
            if (schema.PayType == 401
                    || schema.PayType == 501) {
                iconResId = ResourceLookup.getDrawable(ChargeTypeListView.this.context,
                        "ipay_icon_paytype_alipay");
            }
            else if (schema.PayType == 402
                    || schema.PayType == 502) {
                iconResId = ResourceLookup.getDrawable(ChargeTypeListView.this.context,
                        "ipay_icon_paytype_tenpay");
            }
            else if (schema.PayType == 2) {
                iconResId = ResourceLookup.getDrawable(ChargeTypeListView.this.context,
                        "ipay_icon_paytype_gamecard");
            }
            else if (schema.PayType == 1) {
                iconResId = ResourceLookup.getDrawable(ChargeTypeListView.this.context,
                        "ipay_icon_paytype_phonecard");
            }
            else if (schema.PayType == 6) {
                iconResId = ResourceLookup.getDrawable(ChargeTypeListView.this.context,
                        "ipay_icon_paytype_fastpay");
            }
            else if (schema.PayType == 4) {
                iconResId = ResourceLookup.getDrawable(ChargeTypeListView.this.context,
                        "ipay_icon_paytype_unionpay");
            }
            else if (schema.PayType == 5) {
                iconResId = ResourceLookup.getDrawable(ChargeTypeListView.this.context,
                        "ipay_icon_paytype_aibeibi");
            }
            else if (schema.PayType == 16) {
                iconResId = ResourceLookup.getDrawable(ChargeTypeListView.this.context,
                        "ipay_icon_paytype_baidu");
            }
            else if (schema.PayType == 30 ||
                    schema.PayType == 32 ||
                    schema.PayType == 31) {
                iconResId = ResourceLookup.getDrawable(ChargeTypeListView.this.context,
                        "ipay_icon_paytype_phonebalance");
            }
            else if (schema.PayType == 403) {
                iconResId = ResourceLookup.getDrawable(ChargeTypeListView.this.context,
                        "ipay_icon_paytype_weixin");
            }
            else {
                iconResId = ResourceLookup.getDrawable(
                        ChargeTypeListView.this.context, "ipay_icon_aibei");
            }
            holder.icon.setBackgroundResource(iconResId);

            // 设置名称
            holder.nameText.setText(schema.PayTypeDesc);

            // 折扣
            holder.discountText.setVisibility(View.GONE);

            // 设置描述
            if (showTexts != null) {
                // The key is the PayType as a string, so PayType 6 reads entry "6"; a missing or
                // empty entry hides the text, and a present one is shown and made visible
                // explicitly because a recycled row may have hidden it.
                String msg = (String)showTexts.get(String
                        .valueOf(schema.PayType));
                if (msg == null || "".equals(msg)) {
                    holder.msgText.setVisibility(View.GONE);
                }
                else {
                    holder.msgText.setText(msg);
                    holder.msgText.setVisibility(View.VISIBLE);
                }
            }
            else {
                // With no cached texts, no row shows a description.
                holder.msgText.setVisibility(View.GONE);
            }
            return convertView;
        }

    }

    /**
     * Holds one row's child views so findViewById runs only when that row is first inflated.
     */
    final class ViewHolder {

        ImageView icon;
        TextView nameText, discountText, msgText;

    }

    /**
     * Grid counterpart of MyListView with the same full-height measuring.
     */
    public class MyGridView extends GridView {

        public MyGridView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Same expanded height spec as MyListView.onMeasure below.
            int expandSpec = View.MeasureSpec.makeMeasureSpec(
                    Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        }

    }

    public class MyListView extends ListView {

        public MyListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // MeasureSpec keeps the mode in the top two bits, so Integer.MAX_VALUE >> 2 is the
            // largest size it can carry; under AT_MOST a ListView measures all its children and
            // reports their total height, so it shows every row and does no scrolling of its own.
            int expandSpec = View.MeasureSpec.makeMeasureSpec(
                    Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        }

    }

}
