/*
 * When executed, sets isMemoShown on ScheduleInfoAct and reports to FlowerCollector statistics
 * both the end of the page named ScheduleInfoAct.TAG and a pause of the activity.
 */
package com.lorsalix.Memorandum.activity;

import com.lorsalix.Memorandum.action.UiAction;
import com.iflytek.sunflower.FlowerCollector;

class PauseStatsTask extends UiAction {
    final ScheduleInfoAct scheduleInfoAct;

    PauseStatsTask(ScheduleInfoAct scheduleInfoAct) {
        this.scheduleInfoAct = scheduleInfoAct;
    }

    @Override
    public void execute() {
        this.scheduleInfoAct.isMemoShown = true;
        FlowerCollector.onPageEnd(ScheduleInfoAct.TAG);
        FlowerCollector.onPause(this.scheduleInfoAct);
    }
}
