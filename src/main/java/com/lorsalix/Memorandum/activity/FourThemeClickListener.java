/*
 * Switches the app to theme "4" unless it is already selected: the check mark moves to the fourth
 * theme image, the setting is stored, the settings screen restarts, and the shared flag tells
 * BackHomeClickListener to relaunch MainAct.
 */
package com.lorsalix.Memorandum.activity;

import android.view.View;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.app.AppMain;

class FourThemeClickListener implements View.OnClickListener {
    final SettingAct activity;

    FourThemeClickListener(SettingAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!"4".equals(AppMain.settings.getActivityTheme())) {
            AppMain.getInstance().getStatRecorder().add("UI.Click.SettingAct.FourTheme");
            activity.hideThemeCheck();
            activity.findViewById(R.id.img_four_theme_check).setVisibility(View.VISIBLE);
            AppMain.settings.setActivityTheme("4");
            activity.restart();
            ThemedActivity.themeChanged = true;
        }
    }
}
