/*
 * Keeps the next and clear buttons in step with the card number field after every edit, judging
 * length on the text with spaces removed.
 */
package com.fentenix.fastpay.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class CardNumberTextWatcher
  implements TextWatcher
{
  final InputBankCarNoActivity activity;

  CardNumberTextWatcher(InputBankCarNoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void afterTextChanged(Editable editable)
  {
    // Empty text disables next and hides clear without any further checks.
    if (editable.length() <= 0)
    {
      this.activity.nextButton.setEnabled(false);
      this.activity.clearButton.setVisibility(View.INVISIBLE);
      return;
    }
    // Spaces are removed before counting, so "1234 5678 9012 34" counts as 14 digits and enables
    // next, while 13 digits keep it disabled.
    String digits = editable.toString().replace(" ", "").trim();
    // 卡号至少 14 位才可进行下一步
    if ((TextUtils.isEmpty(digits)) || (digits.length() < 14))
      this.activity.nextButton.setEnabled(false);
    else
      this.activity.nextButton.setEnabled(true);
    // The clear button shows whenever any non-space character remains.
    if (TextUtils.isEmpty(digits))
      this.activity.clearButton.setVisibility(View.INVISIBLE);
    else
      this.activity.clearButton.setVisibility(View.VISIBLE);
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
  }
}
