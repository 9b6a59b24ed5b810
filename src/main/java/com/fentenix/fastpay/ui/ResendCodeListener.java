/*
 * Click handler put on the resend button once the countdown ends; it logs an analytics event and
 * asks PayManager to send a new SMS code with the activity's handler.
 */
package com.fentenix.fastpay.ui;

import android.view.View;

import com.fentenix.core.PayManager;
import com.fentenix.utils.Analytics;

final class ResendCodeListener
  implements View.OnClickListener
{
  final VerificationHandler handler;

  ResendCodeListener(VerificationHandler handler)
  {
    this.handler = handler;
  }

  @Override
  public final void onClick(View view)
  {
    Analytics.onEvent("010205", null);
    PayManager.sendSmsCode(this.handler.activity, this.handler.activity.handler);
  }
}
