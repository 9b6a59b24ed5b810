/*
 * Once the old-password field of AccountCheckPasswordActivity holds six characters, it saves the
 * text on the activity, shows a loading dialog and sends the text to paypwdCheck. The text is
 * first passed through AesKeyCryptor.encodePwd, and a new PasswordCheckCallback bound to that
 * activity receives the reply.
 */
package com.fentenix.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.fentenix.interfaces.Cryptor.AesKeyCryptor;
import com.fentenix.sdk.main.FenteNix;

final class AccountCheckPasswordTextWatcher implements TextWatcher {
    final AccountCheckPasswordActivity activity;

    AccountCheckPasswordTextWatcher(AccountCheckPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit that leaves exactly six characters sends the check again.
        if (s.length() == 6) {
            activity.showLoadingDialog();
            activity.oldPassword = s.toString();
            FenteNix.mSDKMain.paypwdCheck(AesKeyCryptor.encodePwd(activity.oldPassword), activity.new PasswordCheckCallback());
        }
    }
}
