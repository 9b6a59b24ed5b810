package com.fentenix.fastpay.ui;

import android.content.DialogInterface;
import android.os.Message;

import com.fentenix.core.PayManager;

/**
 * Closes the one-key payment flow after a message dialog, then reports onPayFailed. It keeps the
 * Message that triggered the dialog.
 */
final class ErrorConfirmListener
  implements DialogInterface.OnClickListener
{
  final InputBankCarMoreInfoActivity.ActivityHandler holder;
  final Message message;

  ErrorConfirmListener(InputBankCarMoreInfoActivity.ActivityHandler handler, Message message)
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
