/*
 * Toggles speech playback of one row's task text; the activity's selectedPosition marks the
 * playing row.
 */
package com.lorsalix.Memorandum.activity;

import android.view.View;
import android.widget.ImageView;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.app.AppMain;
import com.lorsalix.Memorandum.bean.AlarmTask;

class MemoPlayClickListener implements View.OnClickListener {
    final  AlarmTaskAdapter adapter;
    final int position;
    final AlarmTask task;
    MemoPlayClickListener(AlarmTaskAdapter adapter, int position,AlarmTask task){
        this.adapter = adapter;
        this.position = position;
        this.task = task;
    }
    @Override
    public void onClick(View v) {
        // Tapping the playing row stops any speech, clears selectedPosition to -1 and rebinds
        // every row so its icon reverts.
        if(position == adapter.activity.selectedPosition){
            if(adapter.activity.synthesizer.isSpeaking()){
                adapter.activity.synthesizer.stopSpeaking();
            }
            adapter.activity.selectedPosition = -1;
            adapter.notifyDataSetChanged();

            AppMain.getInstance().getStatRecorder().add("UI.Click.ScheduleInfoAct.MemoItemStopPlay");
        }else {
            // Any other row becomes selected, shows the stop icon at once and starts
            // playAlarmText.
            adapter.activity.selectedPosition = position;
            ImageView playButton = (ImageView) v;
            playButton.setImageResource(R.mipmap.stop_play_image);
            adapter.activity.playAlarmText(task, true);
            AppMain.getInstance().getStatRecorder().add("UI.Click.ScheduleInfoAct.MemoItemPlay");
        }
    }
}
