package com.fentenix.fastpay.ui;

import java.util.TimerTask;

/**
 * Runs on the Timer's thread, so screen updates go only through the activity's handler.
 */
final class CodeCountdownTask extends TimerTask
{

    CodeCountdownTask(VerificationCodeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        // COUNT_TICK_WHAT updates the remaining time, COUNT_DONE_WHAT ends the countdown
        if (activity.remainingSeconds > 1)
        {
            activity.handler.obtainMessage(VerificationCodeActivity.COUNT_TICK_WHAT, 0, activity.remainingSeconds).sendToTarget();
        } else
        {
            activity.handler.sendEmptyMessage(VerificationCodeActivity.COUNT_DONE_WHAT);
        }
        // Starting from 3, the task sends the tick at 3 and 2 and the end at 1, 0 and -1. At -1 it
        // stops and resets to 0.
        if (activity.remainingSeconds < 0)
        {
            if (activity.countTask != null)
            {
                activity.countTask.cancel();
            }
            VerificationCodeActivity.clearCountTask(activity);
            activity.remainingSeconds = 0;
            return;
        } else
        {
            activity.remainingSeconds--;
            return;
        }
    }

    final VerificationCodeActivity activity;
}
