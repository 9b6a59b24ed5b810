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

  FinishPayNoActivityListener(InputBankCarNoActivity.MessageHandler handler)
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
