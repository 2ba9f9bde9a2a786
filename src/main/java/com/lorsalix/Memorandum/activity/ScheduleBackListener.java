package com.lorsalix.Memorandum.activity;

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
        // Speech is stopped before destroy; the synthesizer must not be used after this point.
        if (this.activity.synthesizer.isSpeaking()) {
            this.activity.synthesizer.stopSpeaking();
        }
        this.activity.synthesizer.destroy();
        AppMain.getInstance().getStatRecorder().add("UI.Click.ScheduleInfoAct.Back");
        // Result code 0 is RESULT_CANCELED.
        this.activity.setResult(0, new Intent());
        this.activity.finish();
    }
}
