/*
 * Play toggle for one list row, holding the row index captured at bind time as an index into
 * visibleTasks.
 */
package com.lorsalix.Memorandum.activity;

import android.view.View;
import android.widget.ImageView;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.app.AppMain;

class PlayClickListener implements View.OnClickListener {
    final int position;
    final ScheduleListAdapter adapter;

    PlayClickListener(ScheduleListAdapter listAdapter, int position) {
        adapter = listAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Tapping the row already selected stops speech, clears the selection to -1 and rebinds
        // the rows so bindItem shows the play icon again.
        if (position == adapter.activity.selectedPosition) {
            if (adapter.activity.synthesizer.isSpeaking()) {
                adapter.activity.synthesizer.stopSpeaking();
            }
            adapter.activity.selectedPosition = -1;
            adapter.notifyDataSetChanged();
            AppMain.getInstance().getStatRecorder().add("UI.Click.SearchScheduleInfoAct.MemoItemStopPlay");
        } else {
            // A different row becomes selected, shows the stop icon at once and has its task
            // spoken through playTask.
            adapter.activity.selectedPosition = position;
            ((ImageView) v).setImageResource(R.mipmap.stop_play_image);
            adapter.activity.playTask(adapter.visibleTasks.get(position), true);
            AppMain.getInstance().getStatRecorder().add("UI.Click.SearchScheduleInfoAct.MemoItemPlay");
        }
    }
}
