/*
 * Refuses to turn vibration off while the alarm mode is also off, so at least one reminder mode
 * stays set; any other change goes straight to settings.
 */
package com.lorsalix.Memorandum.activity;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.app.AppMain;

class VibratorModeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingAct activity;
    final CheckBox box;

    VibratorModeCheckListener(SettingAct activity, CheckBox box) {
        this.activity = activity;
        this.box = box;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (checked || AppMain.settings.isOpenAlarm()) {
            AppMain.settings.setOpenVibrator(checked);
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.tips_setting_select_at_least_one_mode), Toast.LENGTH_SHORT).show();
            // If this listener is on box, re-checking fires it again with checked true, which
            // stores vibration as on.
            box.setChecked(true);
        }
    }
}
