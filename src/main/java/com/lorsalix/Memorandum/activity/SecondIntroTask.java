/*
 * Second intro stage on the main screen: fades out the same four tip views with staggered values
 * from 300 to 600, then posts showTipsRunnable after 2500 ms, where FirstIntroTask posts
 * hideTipsRunnable.
 */
package com.lorsalix.Memorandum.activity;

import com.lorsalix.Memorandum.action.UiAction;

class SecondIntroTask extends UiAction {
    final SecondIntroTimerTask task;
    SecondIntroTask(SecondIntroTimerTask task)
    {
        this.task = task;
    }
    @Override
    public void execute() {
        this.task.activity.fadeOutView(this.task.activity.tipView1, 300L);
        this.task.activity.fadeOutView(this.task.activity.tipView2, 400L);
        this.task.activity.fadeOutView(this.task.activity.tipView3, 500L);
        this.task.activity.fadeOutView(this.task.activity.tipView4, 600L);
        this.task.activity.handler.postDelayed(this.task.activity.showTipsRunnable, 2500);
    }
}
