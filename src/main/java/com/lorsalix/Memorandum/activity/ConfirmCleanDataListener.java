package com.lorsalix.Memorandum.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import com.lorsalix.Memorandum.bean.AlarmTask;
import com.lorsalix.Memorandum.bean.RecordItemSort;
import com.lorsalix.Memorandum.stat.AlarmScheduler;

import org.litepal.crud.DataSupport;

/**
 * Confirm action: clears notifications, cancels every task's alarm and deletes every AlarmTask and
 * RecordItemSort row. This cannot be undone.
 */
class ConfirmCleanDataListener implements View.OnClickListener {

    final AlertDialog dialog;
    final CleanDataClickListener owner;

    ConfirmCleanDataListener(CleanDataClickListener owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes first. Settings are left alone; only stored rows, their alarms and
        // notifications go.
        dialog.dismiss();
        NotificationManager manager = (NotificationManager) owner.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels every notification this app has posted, so none point at deleted alarms.
        manager.cancelAll();
        for (AlarmTask task : DataSupport.findAll(AlarmTask.class)) {
            AlarmScheduler.cancelAlarm(owner.activity, task.getId());
        }
        DataSupport.deleteAll(AlarmTask.class);
        DataSupport.deleteAll(RecordItemSort.class);
    }
}
