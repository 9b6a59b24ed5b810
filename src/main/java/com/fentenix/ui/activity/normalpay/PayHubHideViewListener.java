/*
 * Click handler that hides the activity's adLayout with View.GONE, so that layout also stops
 * taking up space.
 */
package com.fentenix.ui.activity.normalpay;

import android.view.View;

/**
 * 隐藏布局
 */
final class PayHubHideViewListener implements View.OnClickListener {

    PayHubHideViewListener(PayHubActivity activity) {
        this.activity = activity;
    }

    final PayHubActivity activity;

    @Override
    public final void onClick(View v) {
        activity.adLayout.setVisibility(View.GONE);

    }

}
