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

  FinishPayListener(InputBankCarMoreInfoActivity.ActivityHandler paramActivityHandler)
  {
    this.holder = paramActivityHandler;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.holder.activity.finishOneKeyPay();
    PayManager.payStepListener.onPayCancelled();
  }
}
