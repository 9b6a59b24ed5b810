/*
 * Opens the activity's tip dialog for a card field, titled with the field's title, with fixed text
 * placing the MM/YY validity date under the card number and the bg_fastpay_validity image.
 */
package com.fentenix.fastpay.ui;

import android.view.View;

import com.fentenix.fastpay.model.InputField;

final class ValidityTipListener
  implements View.OnClickListener
{
  final InputBankCarMoreInfoActivity activity;
  final InputField cardInfo;

  ValidityTipListener(InputBankCarMoreInfoActivity activity, InputField field)
  {
    this.activity = activity;
    this.cardInfo = field;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.showTipDialog(this.cardInfo.getTitle(), "有效期是打印在信用卡正面卡号下方，形如MM/YY的一串数字。", "bg_fastpay_validity");
  }
}
