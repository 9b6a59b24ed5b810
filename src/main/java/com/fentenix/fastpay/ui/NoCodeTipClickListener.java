/*
 * On click, opens a phone tip dialog on VerificationCodeActivity through its static
 * showPhoneTipDialog. It passes a fixed title, plus a message and a phone number looked up by the
 * resource names verification_code_tip and verification_code_tip_phoneNum.
 */
package com.fentenix.fastpay.ui;

import android.view.View;

import com.fentenix.ui.resource.ResourceLookup;

final class NoCodeTipClickListener
    implements android.view.View.OnClickListener
{

    NoCodeTipClickListener(VerificationCodeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        VerificationCodeActivity.showPhoneTipDialog(activity, "\u6536\u4e0d\u5230\u9a8c\u8bc1\u7801", ResourceLookup.getString(activity.context, "verification_code_tip"), ResourceLookup.getString(activity.context, "verification_code_tip_phoneNum"));
    }

    final VerificationCodeActivity activity;
}
