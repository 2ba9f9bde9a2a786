/*
 * Hides a visible memo card and shows the schedule list again. It resets the speech state and the
 * play icon, clears isMemoShown and redraws the list. The statistic is added only after all of
 * this. When the card is already hidden, the tap is a no-op.
 */
package com.lorsalix.Memorandum.activity;

import android.view.View;
import android.widget.ImageView;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.app.AppMain;

class MemoCardCloseLoggedListener implements View.OnClickListener {
    final ScheduleInfoAct scheduleInfoAct;

    MemoCardCloseLoggedListener(ScheduleInfoAct scheduleInfoAct) {
        this.scheduleInfoAct = scheduleInfoAct;
    }

    @Override
    public void onClick(View v) {
        if (scheduleInfoAct.findViewById(R.id.show_memo_cardview_).getVisibility() == View.VISIBLE) {
            scheduleInfoAct.findViewById(R.id.show_memo_cardview_).setVisibility(View.GONE);
            scheduleInfoAct.scheduleList.setVisibility(View.VISIBLE);

            // Stopping speech leaves selectedPosition unchanged; only when nothing is speaking is
            // a selection other than -1 reset.
            if (scheduleInfoAct.synthesizer.isSpeaking()) {
                scheduleInfoAct.synthesizer.stopSpeaking();

            } else if (scheduleInfoAct.selectedPosition != -1) {
                scheduleInfoAct.selectedPosition = -1;
            }

            ((ImageView) scheduleInfoAct.findViewById(R.id.imagebtn_play)).setImageResource(R.mipmap.c_play_btn_image);

            scheduleInfoAct.isMemoShown = false;
            scheduleInfoAct.scheduleAdapter.notifyDataSetChanged();
            AppMain.getInstance().getStatRecorder().add("UI.Click.ScheduleInfoAct.DetailsMemoBack");
        }
    }
}
