/*
 * Handles the choose-time button: it prepares ScheduleInfoAct's date state, shows its date picker
 * dialog and then records a click statistic.
 */
package com.lorsalix.Memorandum.activity;

import android.view.View;

import com.lorsalix.Memorandum.app.AppMain;

class ChooseTimeClickListener implements View.OnClickListener {
    final ScheduleInfoAct scheduleInfoAct;

    ChooseTimeClickListener(ScheduleInfoAct scheduleInfoAct) {
        this.scheduleInfoAct = scheduleInfoAct;
    }

    @Override
    public void onClick(View v) {
        // Resets to the current date and recomputes that month's days before
        // showDatePickerDialog runs.
        scheduleInfoAct.initCurrentDate();
        scheduleInfoAct.getDaysInMonth();
        scheduleInfoAct.showDatePickerDialog();
        // The statistic is added only after showDatePickerDialog returns, so an exception while
        // preparing or showing the dialog skips it.
        AppMain.getInstance().getStatRecorder().add("UI.Click.ScheduleInfoAct.ChooseTime");
    }
}
