package com.fentenix.fastpay.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.fentenix.interfaces.bean.PayConfigHelper;

final class OpenBankListListener
  implements DialogInterface.OnClickListener
{
  final InputBankCarNoActivity activity;

  OpenBankListListener(InputBankCarNoActivity paramInputBankCarNoActivity)
  {
    this.activity = paramInputBankCarNoActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Dismisses first, then opens the bank list URL from PayConfigHelper in CommonWebActivity.
    paramDialogInterface.dismiss();
    Intent localIntent = new Intent();
    localIntent.putExtra("key", PayConfigHelper.getInstance().getBankListUrl());
    localIntent.putExtra("title", CommonWebActivity.BANK_LIST);
    localIntent.setClass(this.activity.context, CommonWebActivity.class);
    this.activity.context.startActivity(localIntent);
  }
}
