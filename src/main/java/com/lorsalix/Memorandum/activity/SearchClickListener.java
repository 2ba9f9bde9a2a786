/*
 * Opens the search screen. It stops any speech synthesis in progress, clears the selected list
 * position, records a click statistic and starts SearchScheduleInfoAct with the TYPE extra set to
 * "search".
 */
package com.lorsalix.Memorandum.activity;

import android.content.Intent;
import android.view.View;

import com.lorsalix.Memorandum.app.AppMain;

class SearchClickListener implements View.OnClickListener {
    final ScheduleInfoAct act;

    SearchClickListener(ScheduleInfoAct act) {
        this.act = act;
    }
    @Override
    public void onClick(View view) {
        // synthesizer must already be assigned, as ScheduleReloadTask does, or this call fails.
        if(act.synthesizer.isSpeaking())
            act.synthesizer.stopSpeaking();
        act.selectedPosition = -1;
        AppMain.getInstance().getStatRecorder().add("UI.Click.ScheduleInfoAct.SearchButton");
        Intent intent = new Intent(act, SearchScheduleInfoAct.class);
        intent.putExtra("TYPE", "search");
        act.startActivity(intent);
    }
}
