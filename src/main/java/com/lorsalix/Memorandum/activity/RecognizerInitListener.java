/*
 * Init listener for the recognizer. A nonzero code is appended to a failure toast, and a code of 0
 * passes with no message.
 */
package com.lorsalix.Memorandum.activity;

import com.lorsalix.Memorandum.R;
import com.iflytek.cloud.InitListener;

class RecognizerInitListener implements InitListener {
    final VoiceMemoAct activity;
    RecognizerInitListener(VoiceMemoAct activity)
    {
        this.activity = activity;
    }
    @Override
    public void onInit(int code)
    {
        if (code != 0) {
            this.activity.showToast(this.activity.getString(R.string.tips_initlized_fail) + code);
        }
    }
}
