package com.fentenix.fastpay.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class CardNumberTextWatcher
  implements TextWatcher
{
  final InputBankCarNoActivity activity;

  CardNumberTextWatcher(InputBankCarNoActivity paramInputBankCarNoActivity)
  {
    this.activity = paramInputBankCarNoActivity;
  }

  @Override
  public final void afterTextChanged(Editable paramEditable)
  {
    // Empty text disables Next and hides the clear button.
    if (paramEditable.length() <= 0)
    {
      this.activity.nextButton.setEnabled(false);
      this.activity.clearButton.setVisibility(View.INVISIBLE);
      return;
    }
    // Spaces are removed before counting. "6222 0000 0000 00" counts as 14 digits and enables
    // Next.
    String str = paramEditable.toString().replace(" ", "").trim();
    // 卡号至少 14 位才可进行下一步
    if ((TextUtils.isEmpty(str)) || (str.length() < 14))
      this.activity.nextButton.setEnabled(false);
    else
      this.activity.nextButton.setEnabled(true);
    // The clear button shows whenever any non-space character remains.
    if (TextUtils.isEmpty(str))
      this.activity.clearButton.setVisibility(View.INVISIBLE);
    else
      this.activity.clearButton.setVisibility(View.VISIBLE);
  }

  @Override
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  @Override
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }
}
