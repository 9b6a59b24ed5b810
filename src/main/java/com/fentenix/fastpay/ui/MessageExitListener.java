package com.fentenix.fastpay.ui;

import android.content.DialogInterface;
import android.os.Message;

import com.fentenix.core.PayManager;

/**
 * Ends the one-key payment after a message dialog on the card number screen, then reports
 * onPayFailed.
 */
final class MessageExitListener
  implements DialogInterface.OnClickListener
{
  final InputBankCarNoActivity.MessageHandler holder;
  final Message message;

  MessageExitListener(InputBankCarNoActivity.MessageHandler handler, Message message)
  {
    this.holder = handler;
    this.message = message;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.holder.activity.finishOneKeyPay();
    PayManager.payStepListener.onPayFailed();
  }
}
