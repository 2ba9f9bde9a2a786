/*
 * Timer callback that forwards the first intro stage to MainAct.postAction instead of touching
 * views on the timer thread.
 */
package com.lorsalix.Memorandum.activity;

import java.util.TimerTask;

class FirstIntroTimerTask extends TimerTask {
    final MainAct activity;

    FirstIntroTimerTask(MainAct activity)
    {
        this.activity = activity;
    }
    @Override
    public void run() {
        this.activity.postAction(new FirstIntroTask(this));
    }
}
