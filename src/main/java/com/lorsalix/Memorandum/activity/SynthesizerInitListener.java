/*
 * Initialisation callback handed to the synthesizer that ScheduleReloadTask creates; it ignores
 * the result code.
 */
package com.lorsalix.Memorandum.activity;

import com.iflytek.cloud.InitListener;

class SynthesizerInitListener implements InitListener {
    final ScheduleReloadTask task;

    SynthesizerInitListener(ScheduleReloadTask task){this.task = task;}
    @Override
    public void onInit(int code) {
    }
}
