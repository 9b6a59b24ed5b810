/*
 * Handles the next button on the card number screen: it reads the entered number, stops with a
 * toast when the number is empty, and otherwise submits it as the cardno step.
 */
package com.fentenix.fastpay.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.fentenix.core.PayManager;
import com.fentenix.core.protocol.request.RequestField;
import com.fentenix.utils.Analytics;
import com.fentenix.utils.CardNumberFormatter;

final class CardNumberNextListener
  implements View.OnClickListener
{
  final InputBankCarNoActivity activity;

  CardNumberNextListener(InputBankCarNoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    String cardNumber = CardNumberFormatter.getCardNumber(this.activity.cardNumberEdit);
    if (TextUtils.isEmpty(cardNumber))
    {
      Toast.makeText(this.activity, "卡号不能为空", Toast.LENGTH_LONG).show();
      return;
    }
    // The step carries a single field, CardNum, and PayManager.submitStep is given the activity's
    // handler along with it.
    RequestField field = new RequestField();
    field.name = "CardNum";
    field.value = cardNumber;
    RequestField[] fields = new RequestField[1];
    fields[0] = field;
    Analytics.onEvent("010003", null);
    PayManager.submitStep(this.activity, "cardno", fields, this.activity.handler);
  }
}
