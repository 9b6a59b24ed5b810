package com.fentenix.fastpay.ui;

import android.view.View;

final class ClearCardNumberListener
  implements View.OnClickListener
{
  final InputBankCarNoActivity activity;

  ClearCardNumberListener(InputBankCarNoActivity paramInputBankCarNoActivity)
  {
    this.activity = paramInputBankCarNoActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    // Clears the field and hides the clear button, which keeps its layout space.
    this.activity.cardNumberEdit.setText("");
    this.activity.clearButton.setVisibility(View.INVISIBLE);
  }
}
