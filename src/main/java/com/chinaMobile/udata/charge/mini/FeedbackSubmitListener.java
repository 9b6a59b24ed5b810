/*
 * Dialog button handler that checks and sends the feedback form. It reads the text box and the two
 * spinners of the FeedbackDialog it holds and passes them to MobileAgent.sendFeedbackMessage with
 * the stored context.
 */
package com.chinaMobile.udata.charge.mini;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

final class FeedbackSubmitListener implements DialogInterface.OnClickListener {
    private Context context;
    private FeedbackDialog dialog;

    FeedbackSubmitListener(FeedbackDialog feedbackDialog, Context context) {
        this.dialog = feedbackDialog;
        this.context = context;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        // An empty or missing message only shows a toast and returns, so nothing is sent.
        if (this.dialog.feedbackInput.getText() == null || this.dialog.feedbackInput.getText().toString().equals("")) {
            Toast.makeText(this.context, "请输入反馈信息", Toast.LENGTH_LONG).show();
            return;
        }
        String message = this.dialog.feedbackInput.getText().toString();
        String age = this.dialog.ageSpinner.getSelectedItem().toString();
        String gender = this.dialog.genderSpinner.getSelectedItem().toString();
        // A spinner still on its placeholder label means nothing was chosen, so that field is sent
        // as an empty string.
        if (age == null || age.equals("年龄")) {
            age = "";
        }
        if (gender == null || gender.equals("性别")) {
            gender = "";
        }
        MobileAgent.sendFeedbackMessage(this.context, age, gender, message);
    }
}
