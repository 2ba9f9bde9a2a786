/*
 * Leaves the settings screen; when a theme change was flagged, it also relaunches MainAct and
 * clears the flag, so the next exit is a plain finish.
 */
package com.lorsalix.Memorandum.activity;

import android.content.Intent;
import android.view.View;

import com.lorsalix.Memorandum.app.AppMain;

class BackHomeClickListener implements View.OnClickListener {
    final SettingAct activity;

    BackHomeClickListener(SettingAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.finish();
        if (ThemedActivity.themeChanged) {
            AppMain.getInstance().getStatRecorder().add("UI.Click.SettingAct.BackHome");
            Intent intent = new Intent(activity, MainAct.class);
            // CLEAR_TOP removes any activities above an existing MainAct in its task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            ThemedActivity.themeChanged = false;
        }
    }
}
