/*
 * Handles taps on the CVN2 field's icon. In image state 1, which CvvStateWatcher sets when the
 * field has text, a tap clears the field. Otherwise it shows a tip dialog with the field's title,
 * a fixed help text and the bg_fastpay_cvv2 image.
 */
package com.fentenix.fastpay.ui;

import android.view.View;

import com.fentenix.fastpay.model.InputField;

final class CvvHintClickListener
    implements android.view.View.OnClickListener
{

    CvvHintClickListener(InputBankCarMoreInfoActivity activity, InputField field)
    {
        this.activity = activity;
        cardInfo = field;
    }

    @Override
    public final void onClick(View view)
    {
        if (activity.cvn2View.getImageState() == 1)
        {
            activity.cvn2View.getEditTextInput().setText("");
            return;
        } else
        {
            activity.showTipDialog(cardInfo.getTitle(), "\u5b89\u5168\u7801\u662f\u6253\u5370\u5728\u4fe1\u7528\u5361\u80cc\u9762\u7b7e\u540d\u533a\u7684\u4e00\u7ec4\u6570\u5b57\uff0c\u4e00\u822c\u662f\u540e3\u4f4d\u62164\u4f4d\u6570\u5b57\u3002", "bg_fastpay_cvv2");
            return;
        }
    }

    final InputBankCarMoreInfoActivity activity;
    final InputField cardInfo;
}
