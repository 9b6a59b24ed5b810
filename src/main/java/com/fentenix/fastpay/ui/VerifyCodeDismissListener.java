package com.fentenix.fastpay.ui;

import android.content.DialogInterface;

/**
 * Only closes the dialog; the activity and the countdown are left as they are.
 */
final class VerifyCodeDismissListener
    implements android.content.DialogInterface.OnClickListener
{

    VerifyCodeDismissListener(VerificationCodeActivity verificationcodeactivity)
    {
        activity = verificationcodeactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }

    final VerificationCodeActivity activity;
}
