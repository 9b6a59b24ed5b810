/*
 * Handles the submit click by closing the keyboard, showing loading and sending the text of
 * passwordEdit as the new password. A SmallAmountPasswordCallback for the same activity receives
 * the reply.
 */
package com.fentenix.ui.activity;

import android.view.View;

import com.fentenix.sdk.main.FenteNix;

final class SmallAmountPasswordSubmitListener implements android.view.View.OnClickListener {
    final AccountSmallAmountPasswordActivity activity;

    SmallAmountPasswordSubmitListener(AccountSmallAmountPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.closedSoftKeyBoard();
        activity.showLoadingDialog();
        String password;
        // A null Editable is sent as an empty string.
        if (activity.passwordEdit.getText() == null)
            password = "";
        else
            password = activity.passwordEdit.getText().toString();
        // The request is made only when leadRegFlag is 3.
        if (activity.leadRegFlag == 3)
            FenteNix.mSDKMain.setNewPassword(password, new SmallAmountPasswordCallback(activity));
    }
}
