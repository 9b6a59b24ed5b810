package com.fentenix.fastpay.ui;

import android.content.DialogInterface;

/**
 * Dialog button handler that only dismisses the dialog and leaves the card number screen as it is.
 */
final class DismissOnlyListener
  implements DialogInterface.OnClickListener
{
  final InputBankCarNoActivity activity;

  DismissOnlyListener(InputBankCarNoActivity paramInputBankCarNoActivity)
  {
    this.activity = paramInputBankCarNoActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}
