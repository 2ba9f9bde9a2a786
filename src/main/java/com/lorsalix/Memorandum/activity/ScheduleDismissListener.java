/*
 * Dismiss listener that calls initCurrentDate on the schedule screen each time the dialog closes,
 * however it was closed.
 */
package com.lorsalix.Memorandum.activity;

import android.content.DialogInterface;

class ScheduleDismissListener implements DialogInterface.OnDismissListener {
    final ScheduleInfoAct activity;
    ScheduleDismissListener(ScheduleInfoAct activity)
    {
        this.activity = activity;
    }
    @Override
    public void onDismiss(DialogInterface dialog)
    {
        this.activity.initCurrentDate();
    }
}
