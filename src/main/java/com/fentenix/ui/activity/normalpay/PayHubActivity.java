/*
 * Cashier screen for a pending purchase: it shows the ware name, price, fee tip, balance,
 * promotions and available payment types, and adapts the title-bar button and recharge button to
 * the user status reported by the SDK. onCreate inflates a landscape or portrait layout, binds
 * views and listeners, and calls initData, which runs refreshUI. onResume calls initData again, so
 * each return to the screen rebuilds the content from Cashier, the SDK and the stored preferences.
 * refreshUI puts the last used payment type, stored under "last_pety_type_key", at the front
 * before handing the list to PayTypeListView, and decides from two preference entries whether the
 * ad overlay stays visible. Leaving goes through a confirmation dialog instead of closing
 * directly.
 */
package com.fentenix.ui.activity.normalpay;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentenix.interfaces.bean.ADCache;
import com.fentenix.interfaces.bean.PayConfigHelper;
import com.fentenix.interfaces.bean.cashier.Cashier;
import com.fentenix.interfaces.confighelper.PreferencesHelper;
import com.fentenix.interfaces.network.protocol.schemas.Activity_Schema;
import com.fentenix.interfaces.network.protocol.schemas.Feeinfo_Schema;
import com.fentenix.interfaces.network.protocol.schemas.Paytype_Schema;
import com.fentenix.sdk.main.FenteNix;
import com.fentenix.ui.activity.PayBaseActivity;
import com.fentenix.ui.activity.ServiceCenterActivity;
import com.fentenix.ui.resource.ResourceLookup;
import com.fentenix.ui.widget.CommonDialog;
import com.fentenix.ui.widget.ListActionWidget;
import com.fentenix.ui.widget.RemoteImageView;
import com.fentenix.utils.Analytics;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PayHubActivity extends PayBaseActivity implements View.OnClickListener {

    private static final String LOG_TAG = PayHubActivity.class.getSimpleName();

    // 余额单位显示文字
    TextView balanceUnitText, telephoneText, serviceCenterText;

    // 支付类型
    PayTypeListView payTypeListView;

    // AD组件
    RelativeLayout adLayout;
    private RemoteImageView adImage;
    private ImageView adCloseButton;
    /**
     * URL read from ADCache on the latest refresh; may be null, which hides the overlay.
     */
    private String adImageUrl;

    // 帐户操作菜单项
    private List actionItems;

    LayoutInflater layoutInflater;
    PreferencesHelper preferences;
    // 商品及促销信息 ---------------------------------------------
    TextView waresNameText, priceText, feeTypeText, noticeText;
    ImageView moreFeeInfoButton, noticeCloseButton;
    LinearLayout noticeLayout;
    // 充值按钮
    TextView chargeButton;
    // 支付列表
    LinearLayout payListLayout;
    ScrollView payListScroll;
    // 标题栏 ----------------------------------------------
    RelativeLayout backLayout;
    LinearLayout rightBtnLayout;
    ImageView leftBackImage, rightMsgImage;
    TextView leftTitleText, leftMsgText, rightMsgText;
    TextView balanceTitleText;
    TextView balanceText;
    /**
     * Payment types in display order; cleared and refilled in place by loadPayTypes on each
     * refresh.
     */
    List payTypes = new ArrayList();
    int selectedPosition = 0;
    /**
     * True when a stored last payment type greater than 0 exists.
     */
    boolean hasLastPayType = false;

    /**
     * Preference key of a flag that is true, by default, until an ad has been shown once.
     */
    private final String adFirstKey = "key_ad_is_first";
    /**
     * Preference key of the ad URL last shown, compared with the current URL on later refreshes.
     */
    private final String adImageUrlKey = "key_ad_imageUrl_old";

    /**
     * Joins the titles of Cashier's promotions, each preceded by four spaces, into one notice
     * string; titles "A" and "B" give "    A    B", and an empty list gives "".
     */
    private static String getActivityTitles() {
        StringBuilder buffer = new StringBuilder();
        List promotions = new ArrayList();
        promotions.addAll(Cashier.instance().getActivityList());
        Iterator iterator = promotions.iterator();
        while (iterator.hasNext()) {
            Activity_Schema promotion = (Activity_Schema)iterator.next();
            buffer.append("    " + promotion.Title);
        }
        return buffer.toString();
    }

    // 加载支付方式列表，上次使用的支付方式排到前面
    private void loadPayTypes() {
        // A stored value of 0 means nothing was saved; with 0 only an entry whose PayType is 0
        // would be moved forward.
        int pType = preferences.getInt("last_pety_type_key", 0);
        if (pType > 0)
            hasLastPayType = true;
        else
            hasLastPayType = false;
        // 设置支付方式
        payTypes.clear();
        // Elements of the SDK's filtered list are cast to Paytype_Schema without a check.
        for (Paytype_Schema paytypeSchema : (List<Paytype_Schema>) FenteNix.mSDKMain.getmFilterPayType()) {
            // A match is inserted at index 0, ahead of all earlier entries; a match met first is
            // appended, which also puts it at 0. Example: filtered [1, 4, 401] with stored 401
            // becomes [401, 1, 4].
            if (pType == paytypeSchema.PayType) {
                if (payTypes.size() > 0) {
                    payTypes.add(0, paytypeSchema);
                } else {
                    payTypes.add(paytypeSchema);
                }
            } else {
                payTypes.add(paytypeSchema);
            }
        }
    }

    /**
     * The dialog can be cancelled, and each of its two buttons gets a listener object holding this
     * activity.
     */
    private void showAbandonDialog() {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setCancelable(true).setTitle("提  示").setMessage("确认放弃购买商品？").setMessageCenter(true)
                .setNegativeButton("取  消", new PayHubDismissDialogListener(this))
                .setPositiveButton("确  定", new PayHubCancelDialogListener(this)).show();

    }

    @Override
    protected final void onBindError(String msg) {

    }

    @Override
    protected final void onBindWarning(String msg) {

    }

    @Override
    protected void initData() {
        // 加载基本数据
        refreshUI();

    }

    @Override
    public void onBackPressed() {
        // While the ad overlay is shown, back does nothing; otherwise it opens the confirmation
        // dialog. super.onBackPressed is never called, so back alone never closes the screen.
        if (!adLayout.isShown()) {
            showAbandonDialog();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids come from resource names at runtime, so views are matched by if/else, not a switch.
        if (id == ResourceLookup.getId(this, "rl_left_activity")) {// 取消

            showAbandonDialog();

        }
        else if (id == ResourceLookup.getId(this, "ll_right_activity_btn")) {
            // Status "Q" starts login, "R" and "T" open an action menu with different entries, and
            // any other status does nothing.
            if (FenteNix.mSDKMain.getUserStatus().equals("Q")) {
                // 登录
                Analytics.onEvent("cashier_click_login", null);
                acount(true, true);
            }
            else if (FenteNix.mSDKMain.getUserStatus().equals("R")
                    || FenteNix.mSDKMain.getUserStatus().equals("T")) {
                // 用户信息
                ListActionWidget actionWidget = new ListActionWidget(this);
                if (FenteNix.mSDKMain.getUserStatus().equals("R")) {
                    actionItems = new ArrayList();
                    actionItems.add("设置支付密码");
                    actionItems.add("切换帐号");
                    actionItems.add("服务中心");
                }
                else if (FenteNix.mSDKMain.getUserStatus().equals("T")) {
                    actionItems = new ArrayList();
                    actionItems.add("修改支付密码");
                    actionItems.add("修改小额免密");
                    actionItems.add("切换帐号");
                    actionItems.add("服务中心");
                }

                if (actionItems == null || actionItems.size() == 0) {
                    return;
                }
                actionWidget.initData(actionItems, new PayHubItemClickListener(this,
                        actionWidget));
                // The menu is anchored to the right title-bar button, and item taps go to a
                // PayHubItemClickListener that also holds the widget.
                actionWidget.show(rightBtnLayout, 0);
            }

        }
        else if (id == ResourceLookup.getId(this, "btn_charge")) {
            Analytics.onEvent("cashier_click_recharge", null);
            Intent intent = new Intent();
            intent.setClass(this, ChargeActivity.class);
            startActivity(intent);
        }
        else if (id == ResourceLookup.getId(this, "iv_notice_del_aipay")) {
            // 删除活动信息栏，无动画
            noticeLayout.setVisibility(View.GONE);
        }else if(id == ResourceLookup.getId(this, "tv_notice_aipay")){
            //活动信息
            if(Cashier.instance().getActivityList().size()>0){
                // Only the first promotion's URL is opened, although the notice text lists every
                // title.
                Activity_Schema schema = (Activity_Schema) Cashier.instance().getActivityList().get(0);
                if( !TextUtils.isEmpty(schema.Url) ){
                    String url = schema.Url;
                    if (schema == null || "".equals(schema.Url))
                        return;
                    if(url.startsWith("http://") || url.startsWith("https://")){
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(url);
                        intent.setData(uri);
                        startActivity(intent);
                        return;
                    }
                    else{
                        showToastAtCenter("URL地址格式不正确:"+url);
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse("http://" + url);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                }
            }


        }
        else if (id == ResourceLookup.getId(this, "tv_pay_hub_service_center")) {
            // Opens the service center on top of this screen without closing it.
            Intent page = new Intent(this, ServiceCenterActivity.class);
            startActivity(page);
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = new PreferencesHelper(this);

        // 设置横竖屏UI
        layoutInflater = getLayoutInflater();
        View contentView = null;
        // Only an exact SCREEN_ORIENTATION_LANDSCAPE request picks the horizontal layout; any
        // other requested value, including unspecified, gets the vertical one.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            contentView = layoutInflater.inflate(ResourceLookup.getLayout(this,
                    "ipay_ui_pay_hub_layout_h"), null);
        }
        else {
            contentView = layoutInflater.inflate(ResourceLookup.getLayout(this,
                    "ipay_ui_pay_hub_layout_v"), null);
        }
        setContentView(contentView);

        // 取消、充值等按钮
        backLayout = (RelativeLayout)findViewById(ResourceLookup.getId(this, "rl_left_activity"));
        leftBackImage = (ImageView)findViewById(ResourceLookup.getId(this, "iv_left_activity_back"));
        leftTitleText = (TextView)findViewById(ResourceLookup.getId(this, "tv_left_activity_title"));
        leftMsgText = (TextView)findViewById(ResourceLookup.getId(this, "tv_left_activity_msg"));
        rightBtnLayout = (LinearLayout)findViewById(ResourceLookup.getId(this,
                "ll_right_activity_btn"));
        rightMsgText = (TextView)findViewById(ResourceLookup.getId(this, "tv_right_activity_msg"));
        rightMsgImage = (ImageView)findViewById(ResourceLookup.getId(this, "iv_right_activity_msg"));
        // 用户状态
        leftMsgText.setVisibility(View.GONE);
        // Initial title-bar visibility; refreshUI sets it again from the user status.
        rightBtnLayout.setVisibility(View.VISIBLE);
        rightMsgText.setVisibility(View.GONE);
        rightMsgImage.setVisibility(View.VISIBLE);
        // 内容信息
        leftTitleText.setText(PayConfigHelper.getInstance().getPayHub_title());

        backLayout.setOnClickListener(this);
        rightBtnLayout.setOnClickListener(this);

        // 帐户余额布局
        balanceTitleText = (TextView)contentView.findViewById(ResourceLookup.getId(this,
                "tv_balance_title"));
        // The balance label is built from the configured currency unit.
        balanceTitleText.setText(PayConfigHelper.getInstance().getUnit() + "余额 ：");
        balanceUnitText = (TextView)contentView.findViewById(ResourceLookup.getId(this,
                "tv_balance_unit"));
        balanceUnitText.setText(PayConfigHelper.getInstance().getUnit());
        balanceText = (TextView)contentView.findViewById(ResourceLookup.getId(this, "tv_balance"));

        // 商品信息布局
        waresNameText = (TextView)contentView.findViewById(ResourceLookup.getId(this,
                "tv_wares_name_aipay"));
        priceText = (TextView)contentView.findViewById(ResourceLookup.getId(this, "tv_price_aipay"));
        feeTypeText = (TextView)contentView.findViewById(ResourceLookup.getId(this, "tv_feetype_aipay"));
        moreFeeInfoButton = (ImageView)contentView.findViewById(ResourceLookup.getId(this,
                "iv_more_feeinfo_aipay"));
        noticeLayout = (LinearLayout)contentView.findViewById(ResourceLookup.getId(this,
                "ll_notice_aipay"));
        noticeText = (TextView)contentView.findViewById(ResourceLookup.getId(this, "tv_notice_aipay"));
        noticeCloseButton = (ImageView)contentView.findViewById(ResourceLookup.getId(this,
                "iv_notice_del_aipay"));
        // 充值按钮
        chargeButton = (TextView)contentView.findViewById(ResourceLookup.getId(this, "btn_charge"));
        // 支付列表
        payListScroll = (ScrollView)contentView.findViewById(ResourceLookup.getId(this, "sl_pay_list"));
        payListLayout = (LinearLayout)contentView.findViewById(ResourceLookup.getId(this,
                "ll_pay_list"));

        // 客服电话
        telephoneText = (TextView)contentView.findViewById(ResourceLookup.getId(this,
                "tv_pay_hub_telephone"));
        // 服务中心
        serviceCenterText = (TextView)contentView.findViewById(ResourceLookup.getId(this,
                "tv_pay_hub_service_center"));

        // These views, with the title-bar views above, all dispatch to onClick.
        chargeButton.setOnClickListener(this);
        serviceCenterText.setOnClickListener(this);
        noticeCloseButton.setOnClickListener(this);
        noticeText.setOnClickListener(this);

        // ad图布局，绑定关闭监听
        adLayout = (RelativeLayout)contentView.findViewById(ResourceLookup.getId(this,
                "remoteImageView_layout"));
        // A clickable overlay consumes taps, so they go to this listener and not to the views
        // beneath it.
        adLayout.setOnClickListener(new PayHubEmptyClickListener(this));
        adImage = (RemoteImageView)contentView.findViewById(ResourceLookup.getId(this,
                "remoteImageView"));
        adCloseButton = (ImageView)(contentView.findViewById(ResourceLookup.getId(this,
                "remoteImageView_close")));
        adCloseButton.setOnClickListener(new PayHubHideViewListener(this));
        // 加载数据
        initData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on resume picks up balance, status and payment types changed while another
        // screen was in front; on first start refreshUI therefore runs twice, from onCreate and
        // from here.
        initData();
    }

    // 设置界面UI
    public void refreshUI() {
        // 商户信息
        Feeinfo_Schema schema = FenteNix.mSDKMain.getCurFeeInfo();
        waresNameText.setText(Cashier.instance().getWaresName());

        if (Cashier.instance().getmFeeinfoSchema().size() > 0) {
            // The fee tip comes from the first fee entry and is left unchanged when there is none.
            feeTypeText.setText(((Feeinfo_Schema) Cashier.instance().getmFeeinfoSchema().get(0)).FeeTip);
        }
        // For integer prices this is the price divided by 100 with two decimals: 1234 gives
        // "12.34" and 500 gives "5.00"; an integer over 100 has at most two decimals, so
        // setScale(2) never has to round.
        String pricestr = new BigDecimal(schema.Price).divide(new BigDecimal(100)).setScale(2).toString();
        priceText.setText(pricestr);
        // 账户余额
        String balanceStr = new BigDecimal(Cashier.instance().getBalance()).divide(new BigDecimal(10)).setScale(1).toString();
        // The balance is divided by 10 and shown with one decimal, such as 125 giving "12.5" and
        // 120 giving "12.0"; for an integer, scale 1 needs no rounding.
        balanceText.setText(balanceStr);
        // 客服电话
        telephoneText.setText(PayConfigHelper.getInstance().getServiceTel());

        // 用户状态
        if (FenteNix.mSDKMain.getUserStatus().equals("Q")) {
            // "Q" shows the text on the right button and hides its icon and the recharge button;
            // "R" and "T" show the icon and the recharge button; any other status hides the right
            // button but keeps its space.
            rightBtnLayout.setVisibility(View.VISIBLE);
            rightMsgText.setVisibility(View.VISIBLE);
            rightMsgImage.setVisibility(View.GONE);
            chargeButton.setVisibility(View.GONE);
        }
        else if (FenteNix.mSDKMain.getUserStatus().equals("R")
                || FenteNix.mSDKMain.getUserStatus().equals("T")) {
            rightBtnLayout.setVisibility(View.VISIBLE);
            rightMsgText.setVisibility(View.GONE);
            rightMsgImage.setVisibility(View.VISIBLE);
            chargeButton.setVisibility(View.VISIBLE);
        }
        else {
            rightBtnLayout.setVisibility(View.INVISIBLE);
        }

        // 显示更多商户扣费方式
        if ((Cashier.instance().getmFeeinfoSchema()).size() > 1) {
            // The extra fee-info button appears only with more than one fee entry.
            moreFeeInfoButton.setVisibility(View.VISIBLE);
        }
        else {
            moreFeeInfoButton.setVisibility(View.GONE);
        }
        // 促销信息
        if (Cashier.instance().getActivityList().size() > 0) {
            // The notice bar is shown again on each refresh while promotions exist, even after the
            // user closed it.
            noticeLayout.setVisibility(View.VISIBLE);
            noticeText.setText(getActivityTitles());
        }
        else {
            noticeLayout.setVisibility(View.GONE);
        }
        // 支付方式
        loadPayTypes();
        // The same stored value is read again and passed with the reordered list to
        // PayTypeListView.
        int pty = preferences.getInt("last_pety_type_key", 0);
        payTypeListView = new PayTypeListView(this, payTypes, hasLastPayType, pty);
        // Clearing first keeps a single payment list when refreshUI runs again.
        payListLayout.removeAllViews();
        payListLayout.addView(payTypeListView.initLayout());

        adImageUrl = ADCache.getInstance().getADUri();
        String storeAdUrl = preferences.getString(adImageUrlKey, "");
        // The first-time flag is true when never stored.
        boolean first = preferences.getBoolean(adFirstKey, true);
        if (first) {
            // On the first refresh a non-null URL is shown and recorded, and the flag is cleared
            // so later refreshes use the comparison below; a null URL hides the overlay and leaves
            // the flag set for the next refresh.
            if (adImageUrl != null) {
                adImage.setImage(adImageUrl, adLayout);
                preferences.put(adImageUrlKey, adImageUrl);
                preferences.put(adFirstKey, false);
            }
            else {
                adLayout.setVisibility(View.GONE);
            }
        }
        else {
            // After the first refresh, the ad is shown only when there is a current URL, a URL was
            // stored before and it differs from the current one. Otherwise the overlay is hidden.
            if (adImageUrl != null && !TextUtils.isEmpty(storeAdUrl)
                    && !storeAdUrl.equals(adImageUrl)) {
                adImage.setImage(adImageUrl, adLayout);
                // Recording the shown URL means the same image is hidden on later refreshes until
                // ADCache returns a different URL.
                preferences.put(adImageUrlKey, adImageUrl);
                preferences.put(adFirstKey, false);
            }
            else {
                adLayout.setVisibility(View.GONE);
            }
        }

    }

}
