/*
 * Turns a tap on a calendar grid cell into a CalendarItemClickTask holding the tapped position and
 * passes it to ScheduleInfoAct.sendScheduleEvent; the task, not this listener, reads the adapter
 * and loads memos.
 */
package com.lorsalix.Memorandum.activity;

import android.view.View;
import android.widget.AdapterView;

class CalendarItemClickListener implements AdapterView.OnItemClickListener {
    final ScheduleInfoAct scheduleInfoAct;

    CalendarItemClickListener(ScheduleInfoAct scheduleInfoAct) {
        this.scheduleInfoAct = scheduleInfoAct;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.scheduleInfoAct.sendScheduleEvent(new CalendarItemClickTask(this, position));
    }
}
