/*
 * Builds a feedback dialog on AlertDialog: it inflates a layout with a text box and two spinners,
 * for age and gender, keeps the three views in fields, and sets the title and two buttons from
 * string resources. Both button listeners receive the dialog itself, and the submit listener also
 * gets the context.
 */
package com.chinaMobile.udata.charge.mini;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.mindblocks.blocks.egame.R;

public class FeedbackDialog extends AlertDialog {
    /**
     * Package-private, so other classes of this package, such as the button listeners, can read
     * these views.
     */
    EditText feedbackInput;
    Spinner ageSpinner;
    Spinner genderSpinner;

    public FeedbackDialog(Context context) {
        super(context);
        // Inflated with no parent; setView below places it in the dialog.
        View view = LayoutInflater.from(context).inflate(R.layout.chinamobile_feedback_dialog, null);
        this.feedbackInput = view.findViewById(R.id.chinamobile_feedback_input);
        this.ageSpinner = view.findViewById(R.id.chinamobile_feedback_age);
        this.genderSpinner = view.findViewById(R.id.chinamobile_feedback_gender);
        this.ageSpinner.setOnItemSelectedListener(new EmptyItemSelectedListener());
        this.genderSpinner.setOnItemSelectedListener(new EmptyItemSelectedListener());
        setTitle(R.string.chinamobile_feedback_title);
        setView(view);
        // The positive button is Submit and the negative is Cancel; each listener is given this
        // dialog.
        setButton(BUTTON_POSITIVE, context.getString(R.string.chinamobile_feedback_submit), new FeedbackSubmitListener(this, context));
        setButton(BUTTON_NEGATIVE, context.getString(R.string.chinamobile_feedback_cancel), new FeedbackDismissListener(this));
    }
}
