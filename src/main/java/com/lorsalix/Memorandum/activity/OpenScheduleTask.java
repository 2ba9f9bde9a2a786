/*
 * Opens the schedule screen from the main activity with a left-push transition, after stopping the
 * tip animations and recording a click statistic. Unlike the schedule listeners, it sends no alarm
 * or page extras.
 */
package com.lorsalix.Memorandum.activity;

import android.content.Intent;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.action.UiAction;
import com.lorsalix.Memorandum.app.AppMain;

class OpenScheduleTask extends UiAction {
    final MainAct activity;
    OpenScheduleTask(MainAct activity)
    {
        this.activity = activity;
    }
    @Override
    public void execute()
    {
        activity.clearTipAnimations();
        AppMain.getInstance().getStatRecorder().add("UI.Click.MainAct.ScheduleInfoAct");
        Intent intent = new Intent(this.activity, ScheduleInfoAct.class);
        this.activity.startActivityForResult(intent, 2);
        // The transition has to be set right after the start call for Android to apply it to this
        // switch.
        this.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
