/*
 * Receives text understanding results for the voice memo screen. A non-empty result string is
 * posted as UnderstandResultTask, a null result shows an error toast, and an error finishes the
 * screen.
 */
package com.lorsalix.Memorandum.activity;

import android.text.TextUtils;

import com.lorsalix.Memorandum.R;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.TextUnderstanderListener;
import com.iflytek.cloud.UnderstanderResult;

class UnderstanderListener implements TextUnderstanderListener {
    final VoiceMemoAct activity;
    UnderstanderListener(VoiceMemoAct activity)
    {
        this.activity = activity;
    }
    @Override
    public void onError(SpeechError error)
    {
        // Shows the raw error code, then closes the screen with its result.
        this.activity.showToast("onError Code："	+ error.getErrorCode());
        this.activity.finishWithResult();
    }

    @Override
    public void onResult(UnderstanderResult result)
    {
        if (null != result)
        {
            String text = result.getResultString();
            // An empty result string is dropped with no toast, so on this path the text is neither
            // handled nor is the screen finished.
            if (!TextUtils.isEmpty(text)) {
                this.activity.postTask(new UnderstandResultTask(this, text));
            }
        } else
        {
            this.activity.showToast(activity.getString(R.string.tips_error));
        }
    }
}
