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
        String s = intent.getStringExtra("MODIFY_KEY");
        activity.showLoadingDialog();
        // SET_PASSWORD sends only the new password. Any other key counts as a modification and
        // also sends OLD_PAY_PWD, which is null if the extra is absent.
        if ("SET_PASSWORD".equals(s)) {
            FenteNix.mSDKMain.setNewPassword(activity.unusedText, activity.new RequestCallback());
        } else {
            String s1 = intent.getStringExtra("OLD_PAY_PWD");
            FenteNix.mSDKMain.setNewPasswordByModify(s1, activity.unusedText, activity.new RequestCallback());
        }
    }
}
