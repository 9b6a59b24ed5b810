/*
 * Turns each message what code into a screen state for setting or changing the payment password.
 * Codes 1 and 2 switch MODIFY_STATE between the first and the repeat entry. Codes 1000 and 2000
 * disable or enable submit while the repeat is typed, 100 only clears the field, and 3000 ends the
 * screen after a save. ModifyPasswordTextWatcher reads MODIFY_STATE to decide what its next six
 * characters mean, so the state set here drives that watcher.
 */
package com.fentenix.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fentenix.interfaces.bean.PayConfigHelper;
import com.fentenix.utils.IdProvider;

final class ModifyPasswordHandler extends Handler {
    final AccountModifyPasswordActivity activity;

    ModifyPasswordHandler(AccountModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1:
                // State 1 clears the field and hides submit until a matching repeat
                // entry brings it back.
                activity.MODIFY_STATE = 1;
                activity.passwordEdit.setText("");
                // With riskControl set, the tip is assembled from two fixed parts with the unit
                // from PayConfigHelper between them. Otherwise a fixed tip is used.
                if (activity.riskControl) {
                    activity.tipView.setText((new StringBuilder("\u60A8\u7684")).append(PayConfigHelper.getInstance().getUnit()).append("\u5E10\u53F7\u5DF2\u8FBE\u5230\u672C\u6708\u652F\u4ED8\u4E0A\u7EBF\uFF0C\u8BBE\u7F6E\u652F\u4ED8\u5BC6\u7801\uFF0C\u83B7\u5F97\u66F4\u5927\u989D\u5EA6\n\n\u8BF7\u8BBE\u7F6E\u84DD\u6865\u652F\u4ED8\u5BC6\u7801\uFF0C\u5EFA\u8BAE\u52FF\u4E0E\u94F6\u884C\u5361\u53D6\u6B3E\u5BC6\u7801\u76F8\u540C").toString());
                } else {
                    activity.tipView.setText("\u8BF7\u8BBE\u7F6E\u84DD\u6865\u652F\u4ED8\u5BC6\u7801\uFF0C\u5EFA\u8BAE\u52FF\u4E0E\u94F6\u884C\u5361\u53D6\u6B3E\u5BC6\u7801\u76F8\u540C");
                }
                activity.submitButton.setVisibility(View.GONE);
                // The literal SET_PASSWORD picks one title, and any other modifyKey, null
                // included, picks the other. Calling equals on the constant keeps a null key from
                // throwing.
                if ("SET_PASSWORD".equals(activity.modifyKey))
                    activity.titleBar.setMasterTitle("\u8BBE\u7F6E\u652F\u4ED8\u5BC6\u7801");
                else
                    activity.titleBar.setMasterTitle("\u4FEE\u6539\u652F\u4ED8\u5BC6\u7801");
                break;
            case 2:
                // The keyboard is closed only when getScreenOrientation returns 0 for this
                // activity, here and in 2000 and 3000.
                if (IdProvider.getScreenOrientation(activity) == 0)
                    activity.closedSoftKeyBoard();
                // State 2 clears the field for the repeat entry and shows submit.
                activity.MODIFY_STATE = 2;
                activity.passwordEdit.setText("");
                activity.tipView.setText("\u8BF7\u518D\u6B21\u8F93\u5165\u65B0\u5BC6\u7801");
                activity.submitButton.setVisibility(View.VISIBLE);
                activity.titleBar.setMasterTitle("\u786E\u8BA4\u652F\u4ED8\u5BC6\u7801");
                break;
            // 100 clears the field without touching state, tip, title or buttons.
            case 100:
                activity.passwordEdit.setText("");
                break;
            // 1000 and 2000 leave MODIFY_STATE unchanged. They only toggle whether submit can be
            // pressed while it stays visible.
            case 1000:
                activity.titleBar.setMasterTitle("\u786E\u8BA4\u652F\u4ED8\u5BC6\u7801");
                activity.submitButton.setEnabled(false);
                break;
            case 2000:
                if (IdProvider.getScreenOrientation(activity) == 0)
                    activity.closedSoftKeyBoard();
                activity.titleBar.setMasterTitle("\u786E\u8BA4\u652F\u4ED8\u5BC6\u7801");
                activity.submitButton.setEnabled(true);
                break;
            case 3000:
                if (IdProvider.getScreenOrientation(activity) == 0)
                    activity.closedSoftKeyBoard();
                activity.titleBar.setMasterTitle("\u786E\u8BA4\u652F\u4ED8\u5BC6\u7801");
                activity.showToastAtCenter("\u4FDD\u5B58\u6210\u529F");
                activity.KeyBoardCancle();
                activity.finish();
                break;
            default:
                break;
        }
    }
}
