/*
 * Lists the bank cards the SDK has bound and offers a row for adding another. onCreate finds the
 * title bar and list views, wires the clicks, and calls initData. initData reads the charge flag
 * and amount from the intent and turns each bound PaySchemaBean into a BankCardItem for a
 * BankCardListView. AddCardClickListener later uses the same charge flag and amount, and bind
 * failures are reported through ErrorWrapper and Analytics.
 */
package com.fentenix.ui.activity.minipay;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.interfaces.bean.PayConfigHelper;
import com.fentenix.interfaces.network.protocol.response.PaySchemaBean;
import com.fentenix.sdk.main.FenteNix;
import com.fentenix.ui.activity.ErrorWrapper;
import com.fentenix.ui.activity.PayBaseActivity;
import com.fentenix.ui.bank.BankCardItem;
import com.fentenix.ui.resource.ResourceLookup;
import com.fentenix.ui.view.BankCardListView;
import com.fentenix.utils.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BankCardActivity extends PayBaseActivity implements View.OnClickListener {
	public static final String TAG = BankCardActivity.class.getSimpleName();
	
	RelativeLayout leftBarLayout;
	LinearLayout rightButtonLayout;
	TextView leftMsgText;
	TextView titleText;
	TextView rightMsgText;
	ImageView leftBackIcon;
	ImageView rightIcon;
	LinearLayout cardListLayout;
	private LinearLayout addCardLayout;
	/**
	 * Set by initData from the intent; AddCardClickListener reads both fields, so they must be
	 * loaded before the add row can be tapped.
	 */
	boolean charge;
	int amount;
	
	@Override
	protected final void onBindError(String info) {
		// Shows error code 350 and logs event "98" with the same code. onBindWarning does the same
		// with 351.
		ErrorWrapper.init(this).onWrapper(350,
				info);
		Map<String, String> map = new HashMap<String, String>();
		map.put("msg", "-97");
		map.put("code", "350");
		Analytics.onEvent("98",
				map);
	}

	@Override
	protected final void onBindWarning(String info) {
		ErrorWrapper.init(this).onWrapper(351,
				info);
		Map<String, String> map = new HashMap<String, String>();
		map.put("msg", "-97");
		map.put("code", "351");
		Analytics.onEvent("98", map);
	}
	
	@Override
	public void initData() {
		// Missing extras give false and 0, so a plain launch lists cards for payment with amount
		// 0.
		charge = getIntent().getBooleanExtra("PAY_TYPE_ISCHAEGE_MARK", false);
		amount = getIntent().getIntExtra("PAY_TYPE_VALUE_MARK", 0);
		List<BankCardItem> cardList = new ArrayList<BankCardItem>();
		// When no card is bound, or the SDK returns a null list, cardList stays empty and the list
		// view is still built from it.
		if (FenteNix.mSDKMain.isBankCardBind()) {
			List<PaySchemaBean> payList = FenteNix.mSDKMain.getCardBindBeans();
			if (payList != null) {
				for(int i=0;i<payList.size();i++){
					PaySchemaBean bean = payList.get(i);
					BankCardItem item = new BankCardItem();
					item.init();
					item.setBankName(bean.bankname);
					item.setBindId(bean.bindid);
					item.setCardType(bean.cardtype);
					item.setIfEntrustPay(bean.ifentrustpay);
					item.setLastNo(bean.lastno);
					item.setMsisdn(bean.msisdn);
					cardList.add(item);
				}
			}
		}
		BankCardListView bankCardListView = new BankCardListView(this,cardList);
		// Clears the old list first, so another call to initData replaces the list rather than
		// adding a second copy below it.
		cardListLayout.removeAllViews();
		cardListLayout.addView(bankCardListView.initLayout());
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Analytics.onEvent("000700", null);
	}

	@Override
	public void onClick(View v) {
		// Only the left bar is handled here. The right button also gets this listener but is
		// hidden and matches no branch.
		if (v.getId() == ResourceLookup.getId(this, "rl_left_activity")) {
			onBackPressed();
			Analytics.onEvent("000709", null);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(ResourceLookup.getLayout(this,
				"ipay_ui_bank_card_layout"));
		View titleBar = findViewById(ResourceLookup.getId(this,
				"v_title_bar_aipay"));
		TextView leftText = (TextView) titleBar.findViewById(ResourceLookup.getId(this,
				"tv_left_activity_msg"));
		leftText.setText(PayConfigHelper.getInstance().getPayHub_title());
		leftBarLayout = (RelativeLayout) findViewById(ResourceLookup.getId(this,
				"rl_left_activity"));
		leftBackIcon = (ImageView) findViewById(ResourceLookup.getId(this,
				"iv_left_activity_back"));
		titleText = (TextView) findViewById(ResourceLookup.getId(this,
				"tv_left_activity_title"));
		leftMsgText = (TextView) findViewById(ResourceLookup.getId(this,
				"tv_left_activity_msg"));
		rightButtonLayout = (LinearLayout) findViewById(ResourceLookup.getId(this,
				"ll_right_activity_btn"));
		rightMsgText = (TextView) findViewById(ResourceLookup.getId(this,
				"tv_right_activity_msg"));
		rightIcon = (ImageView) findViewById(ResourceLookup.getId(this,
				"iv_right_activity_msg"));
		titleText.setText("我的银行卡");
		rightButtonLayout.setVisibility(View.GONE);
		rightMsgText.setVisibility(View.GONE);
		leftBarLayout.setOnClickListener(this);
		rightButtonLayout.setOnClickListener(this);
		// cardListLayout must be found before initData runs, because initData writes the list into
		// it.
		cardListLayout=(LinearLayout)findViewById(ResourceLookup.getId(this,"ll_listView_bankCard"));
		addCardLayout=(LinearLayout)findViewById(ResourceLookup.getId(this,"btn_add_bankCard"));
		addCardLayout.setOnClickListener(new AddCardClickListener(this));
		initData();
		Analytics.onEvent("000702", null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Gives the inherited handler to the SDK each time this screen comes to the front,
		// including after returning from another activity.
		FenteNix.mSDKMain.setHandler(handler);
	}
}
