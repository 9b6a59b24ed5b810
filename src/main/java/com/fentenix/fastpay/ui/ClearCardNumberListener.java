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
    // Clears the field and hides the clear button. 4 is View.INVISIBLE, so the button's layout
    // space is kept.
    this.activity.cardNumberEdit.setText("");
    this.activity.clearButton.setVisibility(4);
  }
}
