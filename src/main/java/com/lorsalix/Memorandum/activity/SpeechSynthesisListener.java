/*
 * Receives speech synthesis callbacks for the schedule activity and acts only on completion. A
 * clean finish posts a PlayFinishedTask through sendScheduleEvent. An error is shown to the user
 * as a toast with its plain description.
 */
package com.lorsalix.Memorandum.activity;

import android.os.Bundle;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;

class SpeechSynthesisListener implements SynthesizerListener {
    final ScheduleInfoAct act;

    SpeechSynthesisListener(ScheduleInfoAct act) { this.act = act; }

    @Override
    public void onSpeakBegin() {

    }

    @Override
    public void onSpeakPaused() {

    }

    @Override
    public void onSpeakResumed() {

    }

    @Override
    public void onSpeakProgress(int percent, int beginPos, int endPos) {

    }

    @Override
    public void onBufferProgress(int percent, int beginPos, int endPos, String info) {

    }

    @Override
    public void onCompleted(SpeechError error) {

        // On the error path PlayFinishedTask is not posted, so the play icon and cardPlaying stay
        // as they were.
        if (error == null) {
            act.sendScheduleEvent(new PlayFinishedTask(this));//播放完毕
        } else {
            act.showToast(error.getPlainDescription(true));
        }

    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

    }
}
