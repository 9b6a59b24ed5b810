/*
 * Runs once on a Timer thread to show the soft keyboard for the given EditText, then cancels that
 * Timer.
 */
package com.fentenix.fastpay.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Timer;
import java.util.TimerTask;

final class ShowKeyboardTask extends TimerTask
{

    ShowKeyboardTask(BaseActivity activity, EditText input, Timer timer)
    {
        this.activity = activity;
        this.input = input;
        this.timer = timer;
    }

    @Override
    public final void run()
    {
        ((InputMethodManager)input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(input, 0);
        // Cancelling the whole Timer, not just this task, ends its thread, and that Timer cannot
        // be scheduled again afterwards.
        timer.cancel();
    }

    final BaseActivity activity;
    final EditText input;
    final Timer timer;
}
