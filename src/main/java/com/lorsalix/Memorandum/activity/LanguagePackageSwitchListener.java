/*
 * Writes each checked-state change of the switch straight into AppMain.settings, so the stored
 * value always follows the last toggle.
 */
package com.lorsalix.Memorandum.activity;

import android.widget.CompoundButton;

import com.lorsalix.Memorandum.app.AppMain;

/**
 * Stores the language-package update switch state directly; no cross-setting rule applies.
 */
class LanguagePackageSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingAct activity;

    LanguagePackageSwitchListener(SettingAct activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        AppMain.settings.setOpenUpdateLanguagePackage(checked);
    }
}
