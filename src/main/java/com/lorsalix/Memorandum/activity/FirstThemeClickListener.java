/*
 * Switches the app to theme "1" unless it is already selected: the check mark moves to the first
 * theme image, the setting is stored, the settings screen restarts, and the shared flag tells
 * BackHomeClickListener to relaunch MainAct.
 */
package com.lorsalix.Memorandum.activity;

import android.view.View;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.app.AppMain;

class FirstThemeClickListener implements View.OnClickListener {
    final SettingAct activity;

    FirstThemeClickListener(SettingAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!"1".equals(AppMain.settings.getActivityTheme())) {
            AppMain.getInstance().getStatRecorder().add("UI.Click.SettingAct.FirstTheme");
            activity.hideThemeCheck();
            activity.findViewById(R.id.img_first_theme_check).setVisibility(View.VISIBLE);
            AppMain.settings.setActivityTheme("1");
            activity.restart();
            ThemedActivity.themeChanged = true;
        }
    }
}
