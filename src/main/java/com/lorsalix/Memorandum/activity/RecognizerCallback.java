/*
 * Receives speech recognition events for the voice memo screen. Volume levels are posted as
 * VolumeUpdateTask, each result piece goes to appendResult, and the end of speech shows a toast.
 * Every error closes the screen with its result, while begin-of-speech and generic events are
 * ignored.
 */
package com.lorsalix.Memorandum.activity;

import android.os.Bundle;

import com.lorsalix.Memorandum.R;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

// 语音识别结果回调函数
class RecognizerCallback implements RecognizerListener {
    final VoiceMemoAct activity;
    RecognizerCallback(VoiceMemoAct activity)
    {
        this.activity = activity;
    }
    @Override
    public void onVolumeChanged(int volume, byte[] data)
    {
        // Volume callbacks without audio data are skipped, so the wave display changes only while
        // sound is captured.
        if (data == null || data.length == 0)
        {
            return;
        }
        // The volume is queued through postTask instead of touching the renderer inside this
        // callback.
        this.activity.postTask(new VolumeUpdateTask(this, volume));
    }
    @Override
    public void onResult(RecognizerResult result, boolean isLast)
    {
        this.activity.appendResult(result,isLast);
    }

    @Override
    public void onError(SpeechError error) {
        // Only codes 10118 and 10205 get a specific toast; every error still closes the screen with
        // its result.
        if (error.getErrorCode() == 10118) {
            this.activity.showToast(this.activity.getResources().getString(R.string.tips_recording_rights));
        } else if (error.getErrorCode() == 10205) {
            this.activity.showToast(this.activity.getResources().getString(R.string.tips_error_1));
        }
        this.activity.finishWithResult();
    }
    @Override
    public void onBeginOfSpeech()
    {
    }
    @Override
    public void onEndOfSpeech()
    {
        this.activity.showToast(this.activity.getString(R.string.tips_talking_finish));
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle obj)
    {
    }
}
