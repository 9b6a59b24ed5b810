/*
 * Click handler that asks the given AccountCheckPasswordActivity to show the soft keyboard for its
 * passwordInput field.
 */
package com.fentenix.ui.activity;

import android.view.View;

/**
 * 软键盘显示监听事件
 */
final class SoftKeyboardShowListener implements View.OnClickListener {
    final AccountCheckPasswordActivity activity;

    SoftKeyboardShowListener(AccountCheckPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.showSoftKeyBoard(activity.passwordInput);
    }
}
