/*
 * Closes the memo detail card if it is visible. It shows the schedule list again, stops speech or
 * clears selectedPosition, and resets the play icon. It also clears isMemoShown, redraws the list
 * and logs a statistic. When the card is already hidden, a tap does nothing.
 */
package com.lorsalix.Memorandum.activity;

import android.view.View;
import android.widget.ImageView;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.app.AppMain;

class MemoCardCloseListener implements View.OnClickListener {
    final ScheduleInfoAct scheduleInfoAct;

    MemoCardCloseListener(ScheduleInfoAct scheduleInfoAct) {
        this.scheduleInfoAct = scheduleInfoAct;
    }

    @Override
    public void onClick(View v) {
        if (scheduleInfoAct.findViewById(R.id.show_memo_cardview_).getVisibility() == View.VISIBLE) {
            scheduleInfoAct.findViewById(R.id.show_memo_cardview_).setVisibility(View.GONE);
            scheduleInfoAct.scheduleList.setVisibility(View.VISIBLE);

            // If speech is running it is only stopped, and selectedPosition keeps its value;
            // otherwise a leftover selection is cleared.
            if (scheduleInfoAct.synthesizer.isSpeaking()) {
                scheduleInfoAct.synthesizer.stopSpeaking();
            } else if (scheduleInfoAct.selectedPosition != -1) {
                scheduleInfoAct.selectedPosition = -1;
            }


            AppMain.getInstance().getStatRecorder().add("UI.Click.ScheduleInfoAct.DetailsMemoBack");
            ((ImageView) scheduleInfoAct.findViewById(R.id.imagebtn_play)).setImageResource(R.mipmap.c_play_btn_image);
            scheduleInfoAct.isMemoShown = false;
            scheduleInfoAct.scheduleAdapter.notifyDataSetChanged();
        }
    }
}
