/*
 * Dialog button handler whose click only dismisses the dialog it belongs to, leaving the activity
 * and the payment flow untouched.
 */
package com.fentenix.fastpay.ui;

import android.content.DialogInterface;

final class DismissDialogListener
  implements DialogInterface.OnClickListener
{
  final BaseActivity activity;

  DismissDialogListener(BaseActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
