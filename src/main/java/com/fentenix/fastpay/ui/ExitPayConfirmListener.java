package com.fentenix.fastpay.ui;

import android.content.DialogInterface;

import com.fentenix.core.PayManager;
import com.fentenix.core.protocol.response.BankCardResult;

/**
 * Button handler for a failed card-info result. It closes the one-key payment flow first, then
 * reports the payment as failed to PayManager's listener.
 */
final class ExitPayConfirmListener
  implements DialogInterface.OnClickListener
{
  final InputBankCarMoreInfoActivity.ActivityHandler holder;
  final BankCardResult result;

  ExitPayConfirmListener(InputBankCarMoreInfoActivity.ActivityHandler handler, BankCardResult result)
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
