/*
 * UI action that reports a resume to FlowerCollector and starts the "VoiceMemoAct" page. The page
 * name must match the one FlowerPauseTask ends.
 */
package com.lorsalix.Memorandum.activity;

import com.lorsalix.Memorandum.action.UiAction;
import com.iflytek.sunflower.FlowerCollector;

class FlowerResumeTask extends UiAction {
    final VoiceMemoAct activity;
    FlowerResumeTask(VoiceMemoAct activity)
    {
        this.activity = activity;
    }
    @Override
    public void execute() {
        FlowerCollector.onResume(this.activity);
        // 开始统计界面
        FlowerCollector.onPageStart("VoiceMemoAct");
    }
}
