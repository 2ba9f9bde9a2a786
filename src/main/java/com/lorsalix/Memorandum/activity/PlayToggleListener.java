/*
 * Toggles reading of the memo card shown in detail. If playback is marked active, it stops the
 * synthesizer, swaps the icon back to play and clears cardPlaying. Otherwise it sets cardPlaying,
 * asks the activity to read currentTask, and shows the stop icon only when playTask reports
 * success.
 */
package com.lorsalix.Memorandum.activity;

import android.view.View;
import android.widget.ImageView;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.app.AppMain;

class PlayToggleListener implements View.OnClickListener {

    final SearchScheduleInfoAct activity;

    PlayToggleListener(SearchScheduleInfoAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // cardPlaying marks requested playback; it is cleared here whether or not the synthesizer
        // was still speaking.
        if (this.activity.cardPlaying) {
            // 播放中,停止播放
            if (this.activity.synthesizer.isSpeaking()) {
                // 停止播放
                this.activity.synthesizer.stopSpeaking();
            }
            // 播放图标改变
            ImageView img = (ImageView) view;
            img.setImageResource(R.mipmap.c_play_btn_image);
            this.activity.cardPlaying = false;
            AppMain.getInstance().getStatRecorder().add("UI.Click.SearchScheduleInfoAct.DetailsStopPlay");
        } else {
            // 没有播放,开始播放
            this.activity.cardPlaying = true;
            // When playTask returns false, the flag set just above is undone and the play button
            // found by id, not the clicked view, is reset.
            if (this.activity.playTask(this.activity.currentTask, false)) {
                ImageView img = (ImageView) view;
                img.setImageResource(R.mipmap.stop_btn_image);
            } else {
                this.activity.cardPlaying = false;
                ImageView img1 = (ImageView) this.activity.findViewById(R.id.imagebtn_play);
                img1.setImageResource(R.mipmap.c_play_btn_image);
            }
            // The start-play click is recorded whether or not playback began.
            AppMain.getInstance().getStatRecorder().add("UI.Click.SearchScheduleInfoAct.DetailsStartPlay");

        }
    }
}
