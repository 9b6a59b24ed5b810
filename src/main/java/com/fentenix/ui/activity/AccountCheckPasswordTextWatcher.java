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
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // The check fires once the field holds exactly six characters, and shorter input is
        // ignored. The password is kept on the activity before it is encoded and sent.
        if (charsequence.length() == 6) {
            activity.showLoadingDialog();
            activity.oldPassword = charsequence.toString();
            FenteNix.mSDKMain.paypwdCheck(AesKeyCryptor.encodePwd(activity.oldPassword), activity.new PasswordCheckCallback());
        }
    }
}
