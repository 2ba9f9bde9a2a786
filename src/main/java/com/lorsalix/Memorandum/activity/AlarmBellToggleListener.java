package com.lorsalix.Memorandum.activity;

import android.view.View;
import android.widget.CheckBox;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.app.AppMain;

/**
 * Row click handler that flips the bell checkbox and stores the new value.
 */
class AlarmBellToggleListener implements View.OnClickListener {

    final SettingAct activity;

    AlarmBellToggleListener(SettingAct setting) {
        activity = setting;
    }

    @Override
    public void onClick(View view) {
        CheckBox box = (CheckBox) activity.findViewById(R.id.checkbox_alarm_the_bell);
        // The box's check listener may refuse the flip; the stored value follows the box.
        boolean currentState = box.isChecked();
        box.setChecked(!currentState);
        AppMain.settings.setOpenAlarm(box.isChecked());
    }
}
