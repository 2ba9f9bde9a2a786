/*
 * UI action that ends the "VoiceMemoAct" page and reports a pause to FlowerCollector. It pairs
 * with FlowerResumeTask, which starts the same page name.
 */
package com.lorsalix.Memorandum.activity;

import com.lorsalix.Memorandum.action.UiAction;
import com.iflytek.sunflower.FlowerCollector;

class FlowerPauseTask extends UiAction {
    final VoiceMemoAct activity;
    FlowerPauseTask(VoiceMemoAct activity)
    {
        this.activity = activity;
    }
    @Override
    public void execute() {
        FlowerCollector.onPageEnd("VoiceMemoAct");
        FlowerCollector.onPause(this.activity);
    }
}
