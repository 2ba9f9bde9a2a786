/*
 * Back button on the schedule screen: it stops any speech in progress, destroys the synthesizer,
 * records a click statistic, and finishes with RESULT_CANCELED and an empty Intent.
 */
package com.lorsalix.Memorandum.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorsalix.Memorandum.app.AppMain;

class ScheduleBackListener implements View.OnClickListener {
    final ScheduleInfoAct activity;
    ScheduleBackListener(ScheduleInfoAct activity)
    {
        this.activity = activity;
    }
    @Override
    public void onClick(View v)
    {
        if (this.activity.synthesizer.isSpeaking()) {
            this.activity.synthesizer.stopSpeaking();
        }
        this.activity.synthesizer.destroy();
        AppMain.getInstance().getStatRecorder().add("UI.Click.ScheduleInfoAct.Back");
        this.activity.setResult(Activity.RESULT_CANCELED, new Intent());
        this.activity.finish();
    }
}
