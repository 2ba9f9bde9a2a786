package com.lorsalix.Memorandum.activity;

import android.widget.NumberPicker;

import com.lorsalix.Memorandum.widget.QNumberPicker;

class MonthChangeListener implements NumberPicker.OnValueChangeListener {
    final ScheduleInfoAct act;
    final QNumberPicker picker;

    MonthChangeListener(ScheduleInfoAct act, QNumberPicker picker) {
        this.act = act;
        this.picker = picker;
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        act.currentMonth = numberPicker.getValue();
        // The passed picker's maximum is reset from act.getDaysInMonth() once the new month is
        // stored, so its range follows that month; a day past it falls to the picker's new last.
        picker.setMaxValue(act.getDaysInMonth());
        act.currentDay = picker.getValue();
        picker.invalidate();
    }
}
