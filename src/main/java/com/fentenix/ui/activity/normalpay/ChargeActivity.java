/*
 * Recharge screen: it inflates its layout by resource name, fills the title bar with the
 * configured hub title and currency unit, and puts the view built by ChargeTypeListView from the
 * SDK's charge types into its list container. A tap on the left title area closes the screen, and
 * a back press records a cancel analytics event.
 */
package com.fentenix.ui.activity.normalpay;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.interfaces.bean.PayConfigHelper;
import com.fentenix.sdk.main.FenteNix;
import com.fentenix.ui.activity.PayBaseActivity;
import com.fentenix.ui.resource.ResourceLookup;
import com.fentenix.utils.Analytics;

import java.util.List;

public class ChargeActivity extends PayBaseActivity implements View.OnClickListener {

    public static final int PARM_INT_REQUEST_PAGE_CODE = 800;

    RelativeLayout leftActivityLayout;
    ImageView leftBackImage;
    TextView leftTitleText, leftMsgText, rightMsgText;
    TextView currencyText;
    LinearLayout chargeListLayout;

    @Override
    protected final void onBindError(String msg) {

    }

    @Override
    protected final void onBindWarning(String msg) {

    }

    @Override
    protected void initData() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The cancel event is logged after the inherited back handling has run; closing through
        // the left title area in onClick finishes without logging it.
        Analytics.onEvent("recharge_click_canncel", null);

    }

    @Override
    public void onClick(View v) {

        // Ids are resolved from resource names at runtime by ResourceLookup, so they are not
        // compile-time constants and are matched with if/else rather than a switch.
        int id = v.getId();
        if (id == ResourceLookup.getId(this, "rl_left_activity")) {
            finish();
        }
        else if (id == ResourceLookup.getId(this, "iv_left_activity_back")) {
            Analytics.onEvent("recharge_click_canncel", null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceLookup.getLayout(this, "ipay_ui_charge_layout"));

        // The hub title goes into the message view found inside the title-bar container, searched
        // from that container rather than from the whole window.
        TextView tv = (TextView)findViewById(ResourceLookup.getId(this, "v_title_bar_aipay")).findViewById(ResourceLookup.getId(this,"tv_left_activity_msg"));
        tv.setText(PayConfigHelper.getInstance().getPayHub_title());

        leftActivityLayout = (RelativeLayout)findViewById(ResourceLookup.getId(this, "rl_left_activity"));
        leftBackImage = (ImageView)findViewById(ResourceLookup.getId(this, "iv_left_activity_back"));
        leftTitleText = (TextView)findViewById(ResourceLookup.getId(this, "tv_left_activity_title"));
        leftMsgText = (TextView)findViewById(ResourceLookup.getId(this, "tv_left_activity_msg"));
        rightMsgText = (TextView)findViewById(ResourceLookup.getId(this, "tv_right_activity_msg"));
        currencyText = (TextView)findViewById(ResourceLookup.getId(this, "tv_yingyongdou"));

        // The title joins a fixed label with the configured currency unit, and the unit alone is
        // shown in the currency view.
        leftTitleText.setText("充值"+ PayConfigHelper.getInstance().getUnit());
        currencyText.setText(PayConfigHelper.getInstance().getUnit());
        chargeListLayout = (LinearLayout)findViewById(ResourceLookup.getId(this, "ll_charge_listview"));
        leftActivityLayout.setOnClickListener(this);

        // ChargeTypeListView casts each element to Paytype_Schema, so the SDK list must hold only
        // those.
        List chargeType = FenteNix.mSDKMain.getChargeType();
        ChargeTypeListView chargeTypeLayout = new ChargeTypeListView(this, chargeType);
        // Clearing the container first keeps exactly one charge-type list in it, even if this runs
        // again.
        chargeListLayout.removeAllViews();
        chargeListLayout.addView(chargeTypeLayout.initLayout());

    }
}
