/*
 * Timer callback that forwards the second intro stage to MainAct.postAction rather than running it
 * on the timer thread.
 */
package com.lorsalix.Memorandum.activity;

import java.util.TimerTask;

class SecondIntroTimerTask extends TimerTask {
    final MainAct activity;
    SecondIntroTimerTask(MainAct activity)
    {
        this.activity = activity;
    }
    @Override
    public void run() {
        this.activity.postAction(new SecondIntroTask(this));
    }
}
