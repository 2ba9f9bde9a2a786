/*
 * Handles the cancel button: stops reading if it is active, releases the synthesizer, records the
 * click and closes the activity; unlike the back handler, it sets no result before finishing.
 */
package com.lorsalix.Memorandum.activity;

import android.view.View;

import com.lorsalix.Memorandum.app.AppMain;

class CancelClickListener implements View.OnClickListener {

    final SearchScheduleInfoAct activity;

    CancelClickListener(SearchScheduleInfoAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.synthesizer.isSpeaking()) {
            // 停止朗读
            this.activity.synthesizer.stopSpeaking();
        }
        this.activity.synthesizer.destroy();

        AppMain.getInstance().getStatRecorder().add("UI.Click.SearchScheduleInfoAct.Cancel");
        this.activity.finish();
    }
}
