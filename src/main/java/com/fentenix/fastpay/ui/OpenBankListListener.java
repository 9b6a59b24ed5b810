/*
 * Dialog button handler on the card number screen that opens the bank list page.
 */
package com.fentenix.fastpay.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.fentenix.interfaces.bean.PayConfigHelper;

final class OpenBankListListener
  implements DialogInterface.OnClickListener
{
  final InputBankCarNoActivity activity;

  OpenBankListListener(InputBankCarNoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // Dismisses first, then opens the bank list URL from PayConfigHelper in CommonWebActivity.
    dialog.dismiss();
    Intent intent = new Intent();
    // CommonWebActivity receives the URL under "key" and the BANK_LIST constant under "title"; the
    // activity's context field, not the listener, starts it.
    intent.putExtra("key", PayConfigHelper.getInstance().getBankListUrl());
    intent.putExtra("title", CommonWebActivity.BANK_LIST);
    intent.setClass(this.activity.context, CommonWebActivity.class);
    this.activity.context.startActivity(intent);
  }
}
