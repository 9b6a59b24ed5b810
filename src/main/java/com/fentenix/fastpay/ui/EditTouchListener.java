/*
 * Runs readYbCardPwd on InputBankCarMoreInfoActivity when a touch on the watched view ends.
 */
package com.fentenix.fastpay.ui;

import android.view.MotionEvent;
import android.view.View;

final class EditTouchListener
    implements android.view.View.OnTouchListener
{

    EditTouchListener(InputBankCarMoreInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        // Only the finger lifting triggers readYbCardPwd.
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            activity.readYbCardPwd();
        }
        // Returning true consumes every touch event, including down and move, so the view's own
        // touch handling does not run.
        return true;
    }

    final InputBankCarMoreInfoActivity activity;
}
