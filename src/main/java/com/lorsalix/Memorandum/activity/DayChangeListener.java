/*
 * Copies the day picker's current value into the schedule activity's currentDay whenever it
 * changes, reading it from the picker rather than from newVal.
 */
package com.lorsalix.Memorandum.activity;

import android.widget.NumberPicker;

class DayChangeListener implements NumberPicker.OnValueChangeListener {
    final ScheduleInfoAct act;

    DayChangeListener(ScheduleInfoAct act) {
        this.act = act;
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        act.currentDay = numberPicker.getValue();

    }
}
