package com.fentenix.fastpay.ui;

import android.view.View;

final class ClearCardNumberListener
  implements View.OnClickListener
{
  final InputBankCarNoActivity activity;

  ClearCardNumberListener(InputBankCarNoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    // Clears the field and hides the clear button, which keeps its layout space.
    this.activity.cardNumberEdit.setText("");
    this.activity.clearButton.setVisibility(View.INVISIBLE);
  }
}
