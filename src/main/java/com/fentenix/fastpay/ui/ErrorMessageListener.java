package com.fentenix.fastpay.ui;

import android.content.DialogInterface;
import android.os.Message;

import com.fentenix.core.PayManager;

/**
 * Closes the one-key payment flow after a message dialog, then reports onPayFailed. It keeps the
 * Message that triggered the dialog.
 */
final class ErrorMessageListener
  implements DialogInterface.OnClickListener
{
  final InputBankCarMoreInfoActivity.ActivityHandler holder;
  final Message message;

  ErrorMessageListener(InputBankCarMoreInfoActivity.ActivityHandler paramActivityHandler, Message paramMessage)
  {
    this.holder = paramActivityHandler;
    this.message = paramMessage;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.holder.activity.finishOneKeyPay();
    PayManager.payStepListener.onPayFailed();
  }
}
