/*
 * Init callback for the iFlytek speech SDK, tied to a SearchScheduleInfoAct; onInit ignores the
 * result code.
 */
package com.lorsalix.Memorandum.activity;

import com.iflytek.cloud.InitListener;

class SpeechInitListener implements InitListener{
    final  SearchScheduleInfoAct activity;
    SpeechInitListener(SearchScheduleInfoAct activity){
        this.activity = activity;
    }
    @Override
    public void onInit(int code) {}
}
