/*
 * When clicked, logs an analytics event and then restarts the verification code countdown on
 * VerificationCodeActivity through startCount.
 */
package com.fentenix.fastpay.ui;

import android.view.View;

import com.fentenix.utils.Analytics;

final class ResendCodeClickListener
    implements android.view.View.OnClickListener
{

    ResendCodeClickListener(VerificationCodeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        Analytics.onEvent("010205", null);
        activity.startCount();
    }

    final VerificationCodeActivity activity;
}
