/*
 * Handles the back button of the search screen: stops any reading in progress, releases the
 * synthesizer, records the click, and closes the activity with a cancelled result.
 */
package com.lorsalix.Memorandum.activity;

import android.app.Activity;
import android.view.View;

import com.lorsalix.Memorandum.app.AppMain;

class BackClickListener implements View.OnClickListener {

    final SearchScheduleInfoAct activity;

    BackClickListener(SearchScheduleInfoAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.synthesizer.isSpeaking()) {
            // 停止朗读
            this.activity.synthesizer.stopSpeaking();
        }
        this.activity.synthesizer.destroy();

        AppMain.getInstance().getStatRecorder().add("UI.Click.SearchScheduleInfoAct.Back");
        // This is set before finish so the cancelled result reaches the activity that launched
        // this screen.
        this.activity.setResult(Activity.RESULT_CANCELED);
        this.activity.finish();
    }
}
