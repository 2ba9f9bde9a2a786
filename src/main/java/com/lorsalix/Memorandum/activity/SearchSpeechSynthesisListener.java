/*
 * Bridges the speech engine's synthesizer callbacks to SearchScheduleInfoAct. It holds the
 * activity for posting tasks and showing toasts, and SpeechCompletedTask receives this listener to
 * reach the activity.
 */
package com.lorsalix.Memorandum.activity;

import android.os.Bundle;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;

/**
 * Synthesizer callbacks for the activity; only completion is acted on, and the progress and state
 * callbacks do nothing.
 */
class SearchSpeechSynthesisListener implements SynthesizerListener {

    final SearchScheduleInfoAct activity;

    SearchSpeechSynthesisListener(SearchScheduleInfoAct activity) {
        this.activity = activity;
    }

    public void onSpeakBegin() {
    }

    public void onSpeakPaused() {
    }

    public void onSpeakResumed() {
    }

    public void onSpeakProgress(int percent, int beginPos, int endPos) {
    }

    public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
    }

    /**
     * A null error means normal completion, and the UI reset is posted to the activity as a task.
     * Any error is shown as a toast instead, and the icons are left as they are.
     */
    public void onCompleted(SpeechError error) {
        if (error == null) {
            // 播放完成
            this.activity.postResult(new SpeechCompletedTask(this));
        } else {
            // The true argument asks for the description with the error code included. No task is
            // posted on this path.
            this.activity.showToast(error.getPlainDescription(true));
        }
    }

    public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
    }
}
