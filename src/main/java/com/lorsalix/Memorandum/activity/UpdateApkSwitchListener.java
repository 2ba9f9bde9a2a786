/*
 * Stores every check change of its button as the update-package setting, with no rule against
 * turning it off, unlike the reminder-mode listeners.
 */
package com.lorsalix.Memorandum.activity;

import android.widget.CompoundButton;

import com.lorsalix.Memorandum.app.AppMain;

class UpdateApkSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingAct activity;

    UpdateApkSwitchListener(SettingAct activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        AppMain.settings.setUpdateApkEnabled(checked);
    }
}
