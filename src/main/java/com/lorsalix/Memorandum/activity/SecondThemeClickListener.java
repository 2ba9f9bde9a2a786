/*
 * Switches the app to theme "2" unless it is already selected: the check mark moves to the second
 * theme image, the setting is stored, the settings screen restarts, and the shared flag tells
 * BackHomeClickListener to relaunch MainAct.
 */
package com.lorsalix.Memorandum.activity;

import android.view.View;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.app.AppMain;

class SecondThemeClickListener implements View.OnClickListener {
    final SettingAct activity;

    SecondThemeClickListener(SettingAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!"2".equals(AppMain.settings.getActivityTheme())) {
            AppMain.getInstance().getStatRecorder().add("UI.Click.SettingAct.SecondTheme");
            activity.hideThemeCheck();
            activity.findViewById(R.id.img_second_theme_check).setVisibility(View.VISIBLE);
            AppMain.settings.setActivityTheme("2");
            activity.restart();
            ThemedActivity.themeChanged = true;
        }
    }
}
