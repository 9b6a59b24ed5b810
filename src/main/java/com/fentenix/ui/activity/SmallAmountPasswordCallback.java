/*
 * Receives the reply to the password request from AccountSmallAmountPasswordActivity, and every
 * outcome dismisses the loading dialog first. onError goes to ErrorWrapper. A response that fails
 * to decode or has a non-zero RetCode shows a tip dialog. Success updates the cached account and
 * the cashier order info, shows a toast and finishes the activity.
 */
package com.fentenix.ui.activity;

import android.text.TextUtils;

import com.fentenix.net.NetworkCallback;
import com.fentenix.interfaces.authentactor.AccountCacheHelper;
import com.fentenix.interfaces.bean.cashier.Cashier;
import com.fentenix.interfaces.network.protocol.response.SetAccountInfoResp;
import com.fentenix.ui.resource.ResourceLookup;
import com.fentenix.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class SmallAmountPasswordCallback implements NetworkCallback {
    final AccountSmallAmountPasswordActivity activity;

    SmallAmountPasswordCallback(AccountSmallAmountPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void dismissPD() {
        activity.dismissLoadingDialog();
    }

    @Override
    public final void onError(JSONObject json) {
        activity.dismissLoadingDialog();
        // The message defaults to empty and the code to -1. A missing ErrMsg reads as empty, so
        // the code is still read.
        String errMsg = "";
        int retCode = -1;
        try {
            errMsg = json.optString("ErrMsg");
            // getInt throws when RetCode is missing or not a number. The catch then keeps -1,
            // while any ErrMsg already read is kept.
            retCode = json.getInt("RetCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty message falls back to the string resource pay_network_unconnent.
        if (TextUtils.isEmpty(errMsg))
            errMsg = ResourceLookup.getString(activity, "pay_network_unconnent");
        ErrorWrapper.init(activity).onWrapper(retCode, errMsg);
    }

    @Override
    public final void onPostExeute(JSONObject json) {
        activity.dismissLoadingDialog();
        SetAccountInfoResp resp = (SetAccountInfoResp)SetAccountInfoResp.decodeJson(SetAccountInfoResp.class, json);
        // A null decode counts as failure with code -1. A header RetCode of 5, for example, shows
        // the tip with 5, and the dialog's button then acts on that code.
        if (resp == null || resp.getmHeader().RetCode != 0) {
            int retCode;
            String errMsg;
            if (resp != null)
                retCode = resp.getmHeader().RetCode;
            else
                retCode = -1;
            if (resp != null && !TextUtils.isEmpty(resp.getmHeader().ErrMsg))
                errMsg = resp.getmHeader().ErrMsg;
            else
                errMsg = ResourceLookup.getString(activity, "pay_network_unconnent");
            Logger.log(errMsg);
            // Even on failure, user info in the response still refreshes the account cache.
            if (resp != null && resp.userInfo != null)
                AccountCacheHelper.getInstance().addOrUpdateAccount(activity, resp.userInfo);
            activity.showTipDialog("\u63D0\u793A", errMsg, retCode);
        } else {
            if (resp.userInfo != null)
                AccountCacheHelper.getInstance().addOrUpdateAccount(activity, resp.userInfo);
            // When an order is present, it updates fee info before pay-type info in the shared
            // Cashier.
            if (resp.order != null) {
                Cashier.instance().notifyFeeInfo(resp.order);
                Cashier.instance().notifyPayTypeInfo(resp.order);
            }
            activity.showToastAtCenter("\u4FDD\u5B58\u6210\u529F");
            activity.finish();
        }
    }

    @Override
    public final void onPreExecute() {
    }
}
