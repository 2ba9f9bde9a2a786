// Stand-in for iFlytek's SpeechUtility: the speech service set-up. The cloud is not rebuilt, so
// there is nothing to sign in to; the stand-in objects work without it.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    public static SpeechUtility createUtility(Context context, String params) {
        // params is ignored here, unlike the library, which reads the app id from it.
        return new SpeechUtility();
    }
}
