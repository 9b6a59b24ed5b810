/*
 * Forwards the click to saveNoPwdLimit on AccountSmallAmountValueActivty, where the saving is
 * done.
 */
package com.fentenix.ui.activity;

import android.view.View;

final class SmallAmountValueClickListener implements android.view.View.OnClickListener {
    final AccountSmallAmountValueActivty activity;

    SmallAmountValueClickListener(AccountSmallAmountValueActivty activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.saveNoPwdLimit();
    }
}
