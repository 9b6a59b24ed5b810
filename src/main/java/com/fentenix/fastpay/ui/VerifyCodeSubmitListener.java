package com.fentenix.fastpay.ui;

import android.view.View;

import com.fentenix.core.PayManager;
import com.fentenix.core.protocol.request.RequestField;
import com.fentenix.utils.Analytics;

/**
 * Sends the code as typed, spaces included, and the reply goes to the activity's handler.
 */
final class VerifyCodeSubmitListener
    implements android.view.View.OnClickListener
{

    VerifyCodeSubmitListener(VerificationCodeActivity verificationcodeactivity)
    {
        activity = verificationcodeactivity;
    }

    @Override
    public final void onClick(View view)
    {
        RequestField fields[] = new RequestField[1];
        RequestField requestfield = new RequestField();
        requestfield.name = "VerifyCode";
        requestfield.value = activity.codeInput.getEditableText().toString();
        fields[0] = requestfield;
        // The event is logged before the request is sent.
        Analytics.onEvent("010204", null);
        PayManager.submitStep(activity, "verifycode", fields, activity.handler);
    }

    final VerificationCodeActivity activity;
}
