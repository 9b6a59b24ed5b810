package com.fentenix.fastpay.ui;

import android.content.DialogInterface;

import com.fentenix.core.PayManager;

/**
 * Ends the one-key payment from the card number screen, then reports onPayCancelled.
 */
final class FinishPayNoActivityListener
  implements DialogInterface.OnClickListener
{
  final InputBankCarNoActivity.MessageHandler holder;

  FinishPayNoActivityListener(InputBankCarNoActivity.MessageHandler paramMessageHandler)
  {
    this.holder = paramMessageHandler;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.holder.activity.finishOneKeyPay();
    PayManager.payStepListener.onPayCancelled();
  }
}
