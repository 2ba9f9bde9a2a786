/*
 * UiAction that Service1.onCreate posts to its handler; when AppMain.settings has reminders
 * enabled, it has the service schedule its pending alarm tasks.
 */
package com.lorsalix.Memorandum.appdaemon;

import android.util.Log;

import com.lorsalix.Memorandum.action.UiAction;
import com.lorsalix.Memorandum.app.AppMain;

class AlarmCheckCallback extends UiAction {
    final Service1 service1;

    AlarmCheckCallback(Service1 service1) {
        this.service1 = service1;
    }

    @Override
    public void execute() {
        Log.d("Service1", "Service1 craeteAlarmTasak" );
        if (AppMain.settings.isRemindEnabled()) {
            service1.createAlarmTasks();
        }

    }
}
