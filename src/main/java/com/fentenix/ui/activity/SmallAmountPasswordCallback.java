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

/**
 * Result of saving the password. Every callback first calls the same activity hook that dismissPD
 * calls.
 */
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
    public final void onError(JSONObject jsonobject) {
        activity.dismissLoadingDialog();
        // The message defaults to empty and the code to -1. A missing ErrMsg reads as empty, so
        // the code is still read.
        Object obj = "";
        int i = -1;
        try {
            obj = jsonobject.optString("ErrMsg");
            i = jsonobject.getInt("RetCode");
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
        // An empty message falls back to the pay_network_unconnent string.
        if (TextUtils.isEmpty(((CharSequence) (obj))))
            obj = ResourceLookup.getString(activity, "pay_network_unconnent");
        ErrorWrapper.init(activity).onWrapper(i, ((String) (obj)));
    }

    @Override
    public final void onPostExeute(JSONObject jsonobject) {
        activity.dismissLoadingDialog();
        SetAccountInfoResp setaccountinforesp = (SetAccountInfoResp)SetAccountInfoResp.decodeJson(com.fentenix.interfaces.network.protocol.response.SetAccountInfoResp.class, jsonobject);
        // A response that fails to decode counts as an error with code -1 and the fallback
        // message.
        if (setaccountinforesp == null || setaccountinforesp.getmHeader().RetCode != 0) {
            int i;
            String s;
            if (setaccountinforesp != null)
                i = setaccountinforesp.getmHeader().RetCode;
            else
                i = -1;
            if (setaccountinforesp != null && !TextUtils.isEmpty(setaccountinforesp.getmHeader().ErrMsg))
                s = setaccountinforesp.getmHeader().ErrMsg;
            else
                s = ResourceLookup.getString(activity, "pay_network_unconnent");
            String s1 = activity.tag;
            Logger.log(s);
            // User info is still cached on failure when the response carries it.
            if (setaccountinforesp != null && setaccountinforesp.userInfo != null)
                AccountCacheHelper.getInstance().addOrUpdateAccount(activity, setaccountinforesp.userInfo);
            activity.showTipDialog("\u63D0\u793A", s, i);
        } else {
            // On success, user info is cached, and order fee and pay type info go to Cashier when
            // an order is present. The screen then shows a toast and finishes.
            if (setaccountinforesp.userInfo != null)
                AccountCacheHelper.getInstance().addOrUpdateAccount(activity, setaccountinforesp.userInfo);
            if (setaccountinforesp.order != null) {
                Cashier.instance().notifyFeeInfo(setaccountinforesp.order);
                Cashier.instance().notifyPayTypeInfo(setaccountinforesp.order);
            }
            activity.showToastAtCenter("\u4FDD\u5B58\u6210\u529F");
            activity.finish();
        }
    }

    @Override
    public final void onPreExecute() {
    }
}
