/*
 * Handles taps on the phone field's icon. When PhoneTextWatcher has set image state 1 because the
 * field has text, a tap clears the field. Otherwise it shows a tip dialog with the field's title,
 * a fixed help text and the bg_fastpay_phone image.
 */
package com.fentenix.fastpay.ui;

import android.view.View;

import com.fentenix.fastpay.model.InputField;

final class PhoneHintClickListener
    implements android.view.View.OnClickListener
{

    PhoneHintClickListener(InputBankCarMoreInfoActivity activity, InputField field)
    {
        this.activity = activity;
        cardInfo = field;
    }

    @Override
    public final void onClick(View view)
    {
        if (activity.phoneView.getImageState() == 1)
        {
            // Clearing the text fires PhoneTextWatcher, which sets state 0 again, so the next tap
            // shows the help.
            activity.phoneView.getEditTextInput().setText("");
            return;
        } else
        {
            activity.showTipDialog(cardInfo.getTitle(), "\u94f6\u884c\u9884\u7559\u624b\u673a\u53f7\u662f\u60a8\u5728\u529e\u7406\u8be5\u94f6\u884c\u5361\u65f6\u6240\u586b\u5199\u7684\u624b\u673a\u53f7\u3002\u6ca1\u6709\u9884\u7559\u3001\u624b\u673a\u53f7\u7801\u5fd8\u8bb0\u6216\u8005\u5df2\u505c\u7528\uff0c\u53ef\u8054\u7cfb\u94f6\u884c\u5ba2\u670d\u66f4\u65b0\u5904\u7406\u3002", "bg_fastpay_phone");
            return;
        }
    }

    final InputBankCarMoreInfoActivity activity;
    final InputField cardInfo;
}
