/*
 * Switches the app to theme "3" unless it is already selected: the check mark moves to the third
 * theme image, the setting is stored, the settings screen restarts, and the shared flag tells
 * BackHomeClickListener to relaunch MainAct.
 */
package com.lorsalix.Memorandum.activity;

import android.view.View;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.app.AppMain;

class ThreeThemeClickListener implements View.OnClickListener {
    final SettingAct activity;

    ThreeThemeClickListener(SettingAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!"3".equals(AppMain.settings.getActivityTheme())) {
            AppMain.getInstance().getStatRecorder().add("UI.Click.SettingAct.ThreeTheme");
            activity.hideThemeCheck();
            activity.findViewById(R.id.img_three_theme_check).setVisibility(View.VISIBLE);
            AppMain.settings.setActivityTheme("3");
            activity.restart();
            ThemedActivity.themeChanged = true;
        }
    }
}
