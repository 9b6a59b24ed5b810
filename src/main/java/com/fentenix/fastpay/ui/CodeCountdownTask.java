package com.fentenix.fastpay.ui;

import java.util.TimerTask;

/**
 * Runs on the Timer's thread, so screen updates go only through the activity's handler.
 */
final class CodeCountdownTask extends TimerTask
{

    CodeCountdownTask(VerificationCodeActivity verificationcodeactivity)
    {
        activity = verificationcodeactivity;
    }

    @Override
    public final void run()
    {
        // 10001 updates the remaining time, 10002 ends the countdown
        if (activity.remainingSeconds > 1)
        {
            activity.handler.obtainMessage(10001, 0, activity.remainingSeconds).sendToTarget();
        } else
        {
            activity.handler.sendEmptyMessage(10002);
        }
        // Starting from 3, the task sends 10001 at 3 and 2 and 10002 at 1, 0 and -1. At -1 it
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
