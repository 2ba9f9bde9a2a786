/*
 * Confirm button of the reset-settings dialog: it restores the listed preferences to fixed values,
 * selects theme 1, deletes every RecordItemSort row, cancels all app notifications and restarts
 * the settings screen.
 */
package com.lorsalix.Memorandum.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import com.lorsalix.Memorandum.app.AppMain;
import com.lorsalix.Memorandum.bean.RecordItemSort;

import org.litepal.crud.DataSupport;

class ConfirmResetSettingListener implements View.OnClickListener {
    final AlertDialog dialog;
    final ResetSettingClickListener owner;

    ConfirmResetSettingListener(ResetSettingClickListener owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        AppMain.settings.setLoggedIn(false);
        AppMain.settings.setRemindEnabled(true);
        AppMain.settings.setOpenAlarm(true);
        AppMain.settings.setOpenVibrator(true);
        AppMain.settings.setOpenUpdateLanguagePackage(true);
        AppMain.settings.setUpdateApkEnabled(true);
        AppMain.settings.setActivityTheme("1");
        // Stored AlarmTask rows and their alarms are kept; only RecordItemSort rows go.
        DataSupport.deleteAll(RecordItemSort.class);
        NotificationManager manager = (NotificationManager) owner.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        owner.activity.restart();
        // Setting the flag makes BackHomeClickListener relaunch MainAct under theme 1 when the
        // user leaves settings.
        ThemedActivity.themeChanged = true;
    }
}
