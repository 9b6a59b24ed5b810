/*
 * Turns message codes 0 to 3 into the steps of setting a payment password on
 * AccountSmallAmountPasswordActivity. 0 starts the first entry, 1 the repeat entry, 2 enables
 * submit after a match, and 3 closes after success. Steps 0 to 2 also store payStep, which
 * SmallAmountPasswordTextWatcher reads to decide what the typed text means, so each step here sets
 * the context for the next edit.
 */
package com.fentenix.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.fentenix.ui.resource.ResourceLookup;
import com.fentenix.utils.IdProvider;

final class SmallAmountPasswordHandler extends Handler {
    final AccountSmallAmountPasswordActivity activity;

    SmallAmountPasswordHandler(AccountSmallAmountPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // Codes other than 0 to 3 are ignored.
        switch (message.what) {
            case 0:
                // Step 0 empties both stored entries, so a restart has nothing left from before to
                // compare against.
                activity.payStep = 0;
                activity.passwordEdit.setText("");
                activity.passwordTipView.setText("\u8BF7\u8BBE\u7F6E\u84DD\u6865\u652F\u4ED8\u5BC6\u7801\uFF0C\u5EFA\u8BAE\u52FF\u4E0E\u94F6\u884C\u5361\u53D6\u6B3E\u5BC6\u7801\u76F8\u540C");
                activity.submitButton.setVisibility(View.GONE);
                activity.newPassword = "";
                activity.repeatPassword = "";
                activity.masterTitleView.setText("\u8BBE\u7F6E\u5BC6\u7801");
                // The back button is hidden only when isWindControl is false and leadRegFlag
                // is 3. In all other cases it is shown.
                if (activity.isWindControl)
                    activity.findViewById(ResourceLookup.getId(activity, "iv_left_button_back")).setVisibility(View.VISIBLE);
                else
                if (activity.leadRegFlag == 3)
                    activity.findViewById(ResourceLookup.getId(activity, "iv_left_button_back")).setVisibility(View.GONE);
                else
                    activity.findViewById(ResourceLookup.getId(activity, "iv_left_button_back")).setVisibility(View.VISIBLE);
                break;
            case 1:
                // The keyboard is closed only when getScreenOrientation returns 0.
                if (IdProvider.getScreenOrientation(activity) == 0)
                    activity.closedSoftKeyBoard();
                // Step 1 shows submit but disables it. It clears only repeatPassword and keeps
                // newPassword for the comparison, and the back button is shown in every case.
                activity.payStep = 1;
                activity.submitButton.setVisibility(View.VISIBLE);
                activity.submitButton.setEnabled(false);
                activity.passwordEdit.setText("");
                activity.passwordTipView.setText("\u8BF7\u518D\u6B21\u8F93\u5165\u5BC6\u7801");
                activity.repeatPassword = "";
                activity.masterTitleView.setText("\u786E\u8BA4\u5BC6\u7801");
                activity.findViewById(ResourceLookup.getId(activity, "iv_left_button_back")).setVisibility(View.VISIBLE);
                break;
            case 2:
                if (IdProvider.getScreenOrientation(activity) == 0)
                    activity.closedSoftKeyBoard();
                // Step 2 leaves the field text in place, since that text is the matching repeat,
                // and only enables submit.
                activity.payStep = 2;
                activity.masterTitleView.setText("\u786E\u8BA4\u5BC6\u7801");
                activity.submitButton.setVisibility(View.VISIBLE);
                activity.submitButton.setEnabled(true);
                break;
            case 3:
                // Step 3 does not change payStep.
                activity.masterTitleView.setText("\u786E\u8BA4\u5BC6\u7801");
                // Step 3 shows a long toast and closes the keyboard, then back
                // navigation leaves the screen.
                Toast.makeText(activity, "\u606D\u559C\uFF0C\u5BC6\u7801\u8BBE\u7F6E\u6210\u529F", Toast.LENGTH_LONG).show();
                activity.closedSoftKeyBoard();
                activity.onBackPressed();
                break;
            default:
                break;
        }
    }
}
