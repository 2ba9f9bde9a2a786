/*
 * First intro stage on the main screen: fades out the four tip views, then schedules
 * hideTipsRunnable on the activity's handler 2500 ms later.
 */
package com.lorsalix.Memorandum.activity;

import com.lorsalix.Memorandum.action.UiAction;

/**
 * 第一次简介部分
 */
class FirstIntroTask extends UiAction {
    final FirstIntroTimerTask task;

    FirstIntroTask(FirstIntroTimerTask task) {
        this.task = task;
    }

    @Override
    public void execute() {
        // The rising values from 300 to 600 stagger the four tip views.
        this.task.activity.fadeOutView(this.task.activity.tipView1, 300L);
        this.task.activity.fadeOutView(this.task.activity.tipView2, 400L);
        this.task.activity.fadeOutView(this.task.activity.tipView3, 500L);
        this.task.activity.fadeOutView(this.task.activity.tipView4, 600L);
        this.task.activity.handler.postDelayed(this.task.activity.hideTipsRunnable, 2500);
    }
}
