/*
 * Lets the user switch the password-free small-payment limit on or off, pick one amount from a
 * list, and submit it to the server. onCreate reads the amount list and the stored "no_pwd" value
 * from PayConfigHelper, builds the labels and tip text, and sets the toggle and the preselected
 * row. The toggle image shows or hides the list. Saving sends the chosen amount, or 0 when off,
 * plus the intent's old password through FenteNix.mSDKMain. SetNoPwdCallback then stores the limit
 * and closes the screen, or shows the error. The steps share noPwdEnabled, noPwdLimit,
 * selectedIndex and loadingDialog.
 */
package com.fentenix.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.net.NetworkCallback;
import com.fentenix.interfaces.activity.BaseActivity;
import com.fentenix.interfaces.bean.PayConfigHelper;
import com.fentenix.interfaces.bean.cashier.Cashier;
import com.fentenix.interfaces.network.framwork.ABSHeader;
import com.fentenix.interfaces.network.protocol.response.SetAccountInfoResp;
import com.fentenix.sdk.main.FenteNix;
import com.fentenix.ui.resource.ResourceLookup;
import com.fentenix.ui.view.TitleBarManageUI;
import com.fentenix.ui.widget.CommonDialog;
import com.fentenix.ui.widget.IPayLoadingDialog;
import com.fentenix.utils.Logger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置小额免密界面
 */
public class AccountSmallAmountValueActivty extends BaseActivity implements View.OnClickListener {
    private final String logTag = AccountSmallAmountValueActivty.class.getSimpleName();

    /**
     * Created anew on each save; the callbacks dismiss it and reset it to null, so their null and
     * isShowing checks skip a dialog that is already gone.
     */
    IPayLoadingDialog loadingDialog;

    private TitleBarManageUI titleBar;
    private Button submitButton;
    private RelativeLayout backButton;
    LinearLayout listContainer;
    TextView tipsText;
    /**
     * Raw list of Integer amounts in the smallest currency unit; labels divide by 100 to show 元,
     * and the selected entry is what gets submitted.
     */
    ArrayList amountList;
    ArrayList amountLabels;
    /**
     * Overwritten in onCreate from the stored limit, then flipped by the toggle; saveNoPwdLimit
     * reads it to choose between the selected amount and 0.
     */
    boolean noPwdEnabled = true;
    int noPwdLimit = 0;
    private ImageView toggleImage;

    public final int RetCode_351 = 6411;
    public final int RetCode_352 = 6400;
    public final int RetCode_2020 = 2020;
    public final int RetCode_2010 = 2010;
    public final int RetCode_other = 99999;
    public final int RetCode_0 = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceLookup.getLayout(this, "ipay_ui_small_value_layout"));

        View titlelayout = findViewById(ResourceLookup.getId(this, "fentenix_ui_title_bar"));
        titleBar = new TitleBarManageUI(this, titlelayout);
        titleBar.setMasterTitle(ResourceLookup.getString(this, "fentenix_ui_account_small_value_title_tv_master"));
        titleBar.setSubTitle(PayConfigHelper.getInstance().getPayHub_title());
        titleBar.setRightImageView(-1,View.GONE);

        backButton = (RelativeLayout) titlelayout.findViewById(ResourceLookup.getId(this, "title_bar_layout_back"));
        backButton.setOnClickListener(this);
        submitButton = (Button)findViewById(ResourceLookup.getId(this, "btn_submit"));
        submitButton.setOnClickListener(new SmallAmountValueClickListener(this));


        listContainer = (LinearLayout) findViewById(ResourceLookup.getId(this, "ll_listview"));
        toggleImage = (ImageView) findViewById(ResourceLookup.getId(this, "btn_account_amount_set"));
        toggleImage.setOnClickListener(this);
        tipsText = (TextView) findViewById(ResourceLookup.getId(this, "tv_amount_tips"));

        // With no configured list, four defaults are used, so the list is never empty and
        // amountLabels.get(selectedIndex) below always has an entry.
        amountList = (ArrayList) PayConfigHelper.getInstance().getNoPwdList();
        if(amountList == null || amountList.size() <= 0) {
            if(amountList == null) amountList = new ArrayList();
            amountList.add(Integer.valueOf(5000));
            amountList.add(Integer.valueOf(10000));
            amountList.add(Integer.valueOf(20000));
            amountList.add(Integer.valueOf(50000));
        }

        String noPwd = PayConfigHelper.getInstance().get("no_pwd");
        // An empty or missing value counts as 0 (off); a non-numeric stored value makes parseInt
        // throw NumberFormatException.
        noPwdLimit = TextUtils.isEmpty(noPwd) ? 0 : Integer.parseInt(noPwd);

        amountLabels = new ArrayList();
        for(int i = 0; i < amountList.size(); i++) {
            // Integer division drops the remainder: 5000 becomes "50元", and 5050 would also show
            // "50元".
            amountLabels.add(((Integer)amountList.get(i)) / 100 + "元");
            // If the stored limit matches no entry, selectedIndex keeps its initial 0; if several
            // entries match, the last one wins.
            if(noPwdLimit == ((Integer)amountList.get(i))) selectedIndex = i;
        }

        String tips = "使用爱贝快付和" + PayConfigHelper.getInstance().getUnit() + "日累计消费金额小于" + amountLabels.get(selectedIndex) + "，无需输入支付密码";
        tipsText.setText(tips);

        // Any limit of 0 or below means the feature is off.
        if(noPwdLimit <= 0)
            noPwdEnabled = false;
        else noPwdEnabled = true;
        if(noPwdEnabled) {
            listContainer.setVisibility(View.VISIBLE);
            toggleImage.setImageResource(ResourceLookup.getDrawable(this, "ipay_ui_radio_group_on"));
            populateAmountList();
        } else {
            listContainer.setVisibility(View.GONE);
            toggleImage.setImageResource(ResourceLookup.getDrawable(this, "ipay_ui_radio_group_off"));
        }
    }

    /**
     * The field initializer runs before onCreate, so the loop above can overwrite this default.
     */
    int selectedIndex = 0;

    private void populateAmountList() {
        // MyListView reports its full height, so every amount shows inside the LinearLayout
        // without an inner scroll.
        MyListView listView = new MyListView(this, null);
        listView.setDividerHeight(0);
        ArrayAdapter adapter = new ArrayAdapter(this, ResourceLookup.getLayout(this, "ipay_layout_common_single_dialog_item"),
                ResourceLookup.getId(this, "checked_tv"), amountLabels);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SmallAmountValueItemClickListener(this));
        // Choice mode must be set before setItemChecked, because ListView ignores checked state in
        // CHOICE_MODE_NONE.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setItemChecked(selectedIndex, true);
        listView.setSelection(selectedIndex);
        // Each time the toggle is turned on, a new list is built, so the old one is removed first
        // to avoid stacked copies.
        listContainer.removeAllViews();
        listContainer.addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 提交所选的免密额度
     */
    void saveNoPwdLimit() {
        loadingDialog = new IPayLoadingDialog(this);
        loadingDialog.setMessage("正在保存设置结果...");
        loadingDialog.show();
        String oldPayPwd = getIntent().getStringExtra("OLD_PAY_PWD");
        // noPwdLimit is overwritten before the request because the success callback saves this
        // field into the config.
        if (noPwdEnabled) {
            noPwdLimit = (Integer) amountList.get(selectedIndex);
        } else {
            noPwdLimit = 0;
        }
        // The old password is null if the intent has no OLD_PAY_PWD extra; the result arrives in
        // SetNoPwdCallback, which reaches this activity's fields.
        FenteNix.mSDKMain.setNoPwdLimit(noPwdLimit, oldPayPwd, new SetNoPwdCallback());
    }

    @Override
    public void onBackPressed() {
       showCancleDialog("提  示","确定放弃修改免密设置?",1);
    }

    @Override
    public void onClick(View v) {
        // Each tap flips the state: off hides the list, while on shows it and rebuilds it with
        // selectedIndex checked.
        if (v.getId() == ResourceLookup.getId(this, "btn_account_amount_set")) {
            if(noPwdEnabled) {
                noPwdEnabled = false;
                listContainer.setVisibility(View.GONE);
                toggleImage.setImageResource(ResourceLookup.getDrawable(this, "ipay_ui_radio_group_off"));
            } else {
                noPwdEnabled = true;
                listContainer.setVisibility(View.VISIBLE);
                toggleImage.setImageResource(ResourceLookup.getDrawable(this, "ipay_ui_radio_group_on"));
                populateAmountList();
            }
        } else if (v.getId() == ResourceLookup.getId(this, "title_bar_layout_back")) {
            showCancleDialog("提  示","确定放弃修改免密设置?",0);
        }
    }

    public void showCancleDialog(String title, String msg, final int finishSelf) {
        // A null or empty title or message falls back to a default text; neither button listener
        // receives finishSelf.
        String dialogtitle = (title == null || "".equals(title)) ? "提  示" : title;
        String dialogMessage = (msg == null || "".equals(msg)) ? "您确定要退出？" : msg;

        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setTitle(dialogtitle);
        builder.setMessage(dialogMessage);
        builder.setMessageCenter(true);
        builder.setNegativeButton("取  消", new SmallAmountValueDismissListener(this));
        builder.setPositiveButton("确  定", new SmallAmountValueFinishListener(this));
        builder.show();
    }

    final class SetNoPwdCallback implements NetworkCallback {
        @Override
        public final void onPreExecute() {
        }

        @Override
        public final void onPostExeute(final JSONObject resultJson) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog.cancel();
                loadingDialog = null;
            }
            Logger.debug("----修改小额免密Json：" + resultJson.toString());
            SetAccountInfoResp setInfo = (SetAccountInfoResp) SetAccountInfoResp.decodeJson(SetAccountInfoResp.class, resultJson);
            // A response that cannot be decoded counts as a failure, just like a non-zero return
            // code.
            if (setInfo != null && setInfo.getmHeader().RetCode == RetCode_0) {
                showToastAtCenter("保存成功");
                // The config is updated only on success, so the next opening of the screen
                // preselects the saved amount.
                PayConfigHelper.getInstance().put("no_pwd", noPwdLimit + "");
                finish();
                // finish() only schedules closing, so the order's fee and pay-type updates still
                // run after it.
                if (setInfo.order != null) {
                    Cashier.instance().notifyFeeInfo(setInfo.order);
                    Cashier.instance().notifyPayTypeInfo(setInfo.order);
                }
            } else {
                // -1 marks a response that could not be decoded; the message then falls back to
                // the network-unavailable string.
                int retCode = setInfo != null ? setInfo.getmHeader().RetCode : -1;
                String errmsg = (setInfo != null && !TextUtils.isEmpty(setInfo.getmHeader().ErrMsg)) ? setInfo.getmHeader().ErrMsg
                        : ResourceLookup.getString(AccountSmallAmountValueActivty.this, "pay_network_unconnent");

                Logger.error(errmsg);
                CommonDialog.Builder dialog = new CommonDialog.Builder(AccountSmallAmountValueActivty.this);
                dialog.setTitle("提示");
                View contentView = LayoutInflater.from(AccountSmallAmountValueActivty.this).inflate(ResourceLookup.getLayout(AccountSmallAmountValueActivty.this,
                        "ipay_ui_common_tip_layout"), null);
                TextView tv = (TextView) contentView.findViewById(ResourceLookup.getId(AccountSmallAmountValueActivty.this, "tv_tip"));
                ImageView icon = (ImageView) contentView.findViewById(ResourceLookup.getId(AccountSmallAmountValueActivty.this, "image_tip"));
                icon.setVisibility(View.GONE);
                tv.setText(errmsg);
                dialog.setContentView(contentView);
                // The acknowledge button gets the return code and message, so its listener can act
                // on them.
                dialog.setPositiveButton("我知道了", new SmallAmountValueDialogClickListener(AccountSmallAmountValueActivty.this, retCode,
                        errmsg));
                dialog.show();
            }
        }

        @Override
        public final void onError(final JSONObject errorJson) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog.cancel();
                loadingDialog = null;
            }
            // These defaults remain when the keys are missing. A missing ErrMsg reads as empty, so
            // the return code is still read.
            int retCode = -1;
            String msg = "";
            try {
                msg = errorJson.optString("ErrMsg");
                retCode = errorJson.getInt(ABSHeader.Ret_Code);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Covers both a missing and an empty ErrMsg, so ErrorWrapper always gets readable
            // text.
            if (TextUtils.isEmpty(msg)) {
                msg = ResourceLookup.getString(AccountSmallAmountValueActivty.this, "pay_network_unconnent");
            }

            // Unlike onPostExeute, error handling is delegated with the parsed code, which is -1
            // when it is missing.
            ErrorWrapper.init(AccountSmallAmountValueActivty.this)
                    .onWrapper(retCode, msg);
        }

        @Override
        public final void dismissPD() {

        }
    }

	@Override
	public void onHomePressed() {
		
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

    /**
     * Kept as an inner class so the activity can create it directly inside the plain container.
     */
    public class MyListView extends ListView {
        public MyListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * 设置不滚动
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)

        {
            // MeasureSpec keeps the mode in the top two bits, so the size must fit in 30 bits.
            // Integer.MAX_VALUE >> 2 is 536870911, the largest such value. With AT_MOST, ListView
            // then measures every row and sizes itself to their total height, not one screen.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);

        }
    }

}
