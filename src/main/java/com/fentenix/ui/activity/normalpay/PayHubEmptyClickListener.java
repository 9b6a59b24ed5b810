/*
 * View click handler whose onClick is empty, so a click on the view it is set on changes nothing.
 */
package com.fentenix.ui.activity.normalpay;

import android.view.View;

final class PayHubEmptyClickListener implements View.OnClickListener {

    PayHubEmptyClickListener(PayHubActivity activity) {
        this.activity = activity;
    }

    final PayHubActivity activity;

    @Override
    public final void onClick(View v) {
    }

}
