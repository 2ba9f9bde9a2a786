/*
 * UI action that reports the search page's end and then the activity's pause to FlowerCollector,
 * the reverse of ResumePageTask's order.
 */
package com.lorsalix.Memorandum.activity;

import com.lorsalix.Memorandum.action.UiAction;
import com.iflytek.sunflower.FlowerCollector;

class PausePageTask extends UiAction {
    final SearchScheduleInfoAct activity;

    PausePageTask(SearchScheduleInfoAct act) {
        activity = act;
    }

    @Override
    public void execute() {
        FlowerCollector.onPageEnd("SearchScheduleInfoAct");
        FlowerCollector.onPause(activity);
    }
}
