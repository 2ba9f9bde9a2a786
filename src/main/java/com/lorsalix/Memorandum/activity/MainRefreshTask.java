/*
 * UI action that refreshes the next-alarm card on the main screen, and does nothing while
 * hasNewMemo is set.
 */
package com.lorsalix.Memorandum.activity;

import com.lorsalix.Memorandum.action.UiAction;

class MainRefreshTask extends UiAction {
    final MainAct activity;
    MainRefreshTask(MainAct activity)
    {
        this.activity = activity;
    }
    @Override
    public void execute()
    {
        if (!activity.hasNewMemo){
        activity.refreshNextAlarmCard();}
    }
}
