package com.lorsalix.Memorandum.activity;

import android.view.View;
import android.widget.ImageView;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.app.AppMain;

/**
 * Play/stop toggle on the memo card. cardPlaying decides which branch a tap takes.
 */
class PlayButtonClickListener implements View.OnClickListener {
    final ScheduleInfoAct scheduleInfoAct;

    PlayButtonClickListener(ScheduleInfoAct scheduleInfoAct) {
        this.scheduleInfoAct = scheduleInfoAct;
    }

    @Override
    public void onClick(View v) {
        if (scheduleInfoAct.cardPlaying) {//正在语音合成
            if (scheduleInfoAct.synthesizer.isSpeaking()) {//正在播放
                scheduleInfoAct.synthesizer.stopSpeaking(); //停止合成播放
            }
            ((ImageView)v).setImageResource(R.mipmap.c_play_btn_image); //播放按钮变为未启动状态
            scheduleInfoAct.cardPlaying = false;
            AppMain.getInstance().getStatRecorder().add("UI.Click.ScheduleInfoAct.DetailsMemoStopPlay");
        } else {
            // cardPlaying is set before playAlarmText runs and cleared when it returns false, so
            // the next tap tries to play again.
            scheduleInfoAct.cardPlaying = true;
            if (scheduleInfoAct.playAlarmText(scheduleInfoAct.selectedAlarm, false)) {
                ((ImageView)v).setImageResource(R.mipmap.stop_btn_image);
            } else {
                scheduleInfoAct.cardPlaying = false;
                ((ImageView)scheduleInfoAct.findViewById(R.id.imagebtn_play)).setImageResource(R.mipmap.c_play_btn_image);
            }
            AppMain.getInstance().getStatRecorder().add("UI.Click.ScheduleInfoAct.DetailsStartPlay");
        }
    }
}
