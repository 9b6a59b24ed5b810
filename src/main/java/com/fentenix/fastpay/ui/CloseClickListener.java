/*
 * On click, closes the web screen by finishing CommonWebActivity, without reporting any pay flow
 * callback.
 */
package com.fentenix.fastpay.ui;

import android.view.View;

final class CloseClickListener
    implements android.view.View.OnClickListener
{

    CloseClickListener(CommonWebActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }

    final CommonWebActivity activity;
}
