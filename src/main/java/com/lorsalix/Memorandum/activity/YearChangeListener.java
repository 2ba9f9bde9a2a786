/*
 * Copies the year picker's current value into the schedule activity's currentYear whenever it
 * changes, reading it from the picker rather than from newVal.
 */
package com.lorsalix.Memorandum.activity;

import android.widget.NumberPicker;

class YearChangeListener implements NumberPicker.OnValueChangeListener {

    final ScheduleInfoAct act;

    YearChangeListener(ScheduleInfoAct act) {
        this.act = act;
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        act.currentYear = numberPicker.getValue();
    }
}
