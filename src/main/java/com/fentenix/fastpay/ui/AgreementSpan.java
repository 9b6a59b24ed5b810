/*
 * Makes a span of text clickable so that tapping it opens CommonWebActivity. The intent carries
 * the agreement URL from PayConfigHelper under the extra "key" and a title under "title". The span
 * draws its text in a blue color looked up by name, with no underline.
 */
package com.fentenix.fastpay.ui;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.fentenix.interfaces.bean.PayConfigHelper;
import com.fentenix.ui.resource.ResourceLookup;

final class AgreementSpan extends ClickableSpan
{

    AgreementSpan(InputBankCarMoreInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent();
        intent.putExtra("key", PayConfigHelper.getInstance().getAgreeUrl());
        intent.putExtra("title", CommonWebActivity.USER_AGREEMENT);
        intent.setClass(activity, CommonWebActivity.class);
        // The intent's target class is set from the activity, but the intent is started through
        // the activity's context field.
        activity.context.startActivity(intent);
    }

    @Override
    public final void updateDrawState(TextPaint paint)
    {
        super.updateDrawState(paint);
        paint.setColor(ResourceLookup.getColor(activity.context, "ipay_oneclick_33b5e5_blue"));
        paint.setUnderlineText(false);
    }

    final InputBankCarMoreInfoActivity activity;
}
