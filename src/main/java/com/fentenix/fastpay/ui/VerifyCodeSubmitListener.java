/*
 * After logging an analytics event, sends the typed verification code as a single RequestField
 * named VerifyCode. It goes to PayManager.submitStep under the step "verifycode", together with
 * the activity's handler.
 */
package com.fentenix.fastpay.ui;

import android.view.View;

import com.fentenix.core.PayManager;
import com.fentenix.core.protocol.request.RequestField;
import com.fentenix.utils.Analytics;

final class VerifyCodeSubmitListener
    implements android.view.View.OnClickListener
{

    VerifyCodeSubmitListener(VerificationCodeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        RequestField[] fields = new RequestField[1];
        RequestField field = new RequestField();
        field.name = "VerifyCode";
        // The text is sent as typed, spaces included, whereas VerifyCodeTextWatcher strips spaces
        // before checking the length.
        field.value = activity.codeInput.getEditableText().toString();
        fields[0] = field;
        Analytics.onEvent("010204", null);
        PayManager.submitStep(activity, "verifycode", fields, activity.handler);
    }

    final VerificationCodeActivity activity;
}
