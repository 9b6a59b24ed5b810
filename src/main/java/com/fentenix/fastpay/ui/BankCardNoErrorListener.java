package com.fentenix.fastpay.ui;

import android.content.DialogInterface;

import com.fentenix.core.PayManager;
import com.fentenix.core.protocol.response.BankCardResult;

/**
 * Ends the one-key payment from the card number screen after an error result, then reports
 * onPayFailed.
 */
final class BankCardNoErrorListener
  implements DialogInterface.OnClickListener
{
  final InputBankCarNoActivity.MessageHandler holder;
  final BankCardResult result;

  BankCardNoErrorListener(InputBankCarNoActivity.MessageHandler handler, BankCardResult result)
  {
    this.holder = handler;
    this.result = result;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.holder.activity.finishOneKeyPay();
    PayManager.payStepListener.onPayFailed();
  }
}
