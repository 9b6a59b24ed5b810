/*
 * Built from the card info screen's ActivityHandler and reaching the activity through it;
 * finishOneKeyPay runs before onPayCancelled, so the flow is already closed when the listener is
 * told.
 */
package com.fentenix.fastpay.ui;

import android.content.DialogInterface;

import com.fentenix.core.PayManager;

/**
 * Closes the one-key payment flow and then reports onPayCancelled, not onPayFailed.
 */
final class FinishPayListener
  implements DialogInterface.OnClickListener
{
  final InputBankCarMoreInfoActivity.ActivityHandler holder;

  FinishPayListener(InputBankCarMoreInfoActivity.ActivityHandler handler)
  {
    this.holder = handler;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.holder.activity.finishOneKeyPay();
    PayManager.payStepListener.onPayCancelled();
  }
}
