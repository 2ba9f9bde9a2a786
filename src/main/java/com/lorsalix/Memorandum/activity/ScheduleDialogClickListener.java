/*
 * Click listener for a schedule dialog that passes a ScheduleRefreshTask, built with this listener
 * and so with its activity and dialog, to sendScheduleEvent.
 */
package com.lorsalix.Memorandum.activity;

import android.view.View;

import com.lorsalix.Memorandum.widget.ActionDialog;

class ScheduleDialogClickListener implements View.OnClickListener {
    final ScheduleInfoAct activity;
    final ActionDialog dialog;
    ScheduleDialogClickListener(ScheduleInfoAct activity, ActionDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v)
    {
        this.activity.sendScheduleEvent(new ScheduleRefreshTask(this));
    }
}
