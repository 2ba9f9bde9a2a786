package com.lorsalix.Memorandum.activity;

import android.widget.CompoundButton;

import com.lorsalix.Memorandum.app.AppMain;

/**
 * Stores the notification switch state directly; no cross-setting rule applies.
 */
class NotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingAct activity;

    NotificationSwitchListener(SettingAct activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        AppMain.settings.setOpenUpdateLanguagePackage(checked);
    }
}
