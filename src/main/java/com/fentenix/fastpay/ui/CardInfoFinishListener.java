package com.fentenix.fastpay.ui;

import android.content.DialogInterface;

import com.fentenix.core.PayManager;

/**
 * Closes the one-key payment flow from the card-info screen, then reports onPayCancelled.
 */
final class CardInfoFinishListener
  implements DialogInterface.OnClickListener
{
  final InputBankCarMoreInfoActivity.ActivityHandler holder;

  CardInfoFinishListener(InputBankCarMoreInfoActivity.ActivityHandler paramActivityHandler)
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
