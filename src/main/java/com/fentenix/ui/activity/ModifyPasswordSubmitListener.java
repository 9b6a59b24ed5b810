/*
 * Handles the submit click for AccountModifyPasswordActivity by sending the new password to
 * mSDKMain. The MODIFY_KEY extra of the launching intent chooses between setting a first password
 * and changing one, and both paths report to a new RequestCallback bound to the activity.
 */
package com.fentenix.ui.activity;

import android.content.Intent;
import android.view.View;

import com.fentenix.sdk.main.FenteNix;

final class ModifyPasswordSubmitListener implements android.view.View.OnClickListener {
    final AccountModifyPasswordActivity activity;

    ModifyPasswordSubmitListener(AccountModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = activity.getIntent();
        String modifyKey = intent.getStringExtra("MODIFY_KEY");
        activity.showLoadingDialog();
        if ("SET_PASSWORD".equals(modifyKey)) {
            FenteNix.mSDKMain.setNewPassword(activity.newPassword, activity.new RequestCallback());
        } else {
            // The change path reads the old password from the OLD_PAY_PWD extra, not from any
            // field.
            String oldPassword = intent.getStringExtra("OLD_PAY_PWD");
            FenteNix.mSDKMain.setNewPasswordByModify(oldPassword, activity.newPassword, activity.new RequestCallback());
        }
    }
}
