/*
 * Handles each alarm broadcast that carries an AlarmTask under "alarm_clock". It builds a
 * notification whose tap reopens the task in ScheduleInfoAct, and records that notification's id
 * on the task's stored row. It then plays the alarm sound, and for a repeating task it asks
 * AlarmScheduler to set the next alarm. Nothing happens when the extra is missing or reminders are
 * off in AppMain.settings.
 */
package com.lorsalix.Memorandum.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.activity.ScheduleInfoAct;
import com.lorsalix.Memorandum.app.AppMain;
import com.lorsalix.Memorandum.bean.AlarmTask;
import com.lorsalix.Memorandum.stat.AlarmScheduler;
import com.lorsalix.Memorandum.stat.RingtonePlayer;
import com.lorsalix.Memorandum.util.CommonUtils;

import org.litepal.crud.DataSupport;

/**
 * Receives every alarm AlarmScheduler sets: notifies, rings and schedules a repeating task again.
 */
public class LoongggAlarmReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "alarm";

    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmTask task = intent.getParcelableExtra("alarm_clock");
        // Reminders switched off: the alarm is ignored.
        if (task == null || !AppMain.settings.isRemindEnabled()) {
            return;
        }

        // 点击通知打开该任务的日程信息
        Intent open = new Intent(context, ScheduleInfoAct.class);
        open.putExtra("alarm_clock", task);
        open.putExtra("PAGE_TYPE", CommonUtils.pageNames[0]);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The task id as request code gives each task its own PendingIntent; FLAG_UPDATE_CURRENT
        // replaces the extras of an existing one with the same id, so a tap opens the latest copy
        // of the task.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, task.getId(), open,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 a notification needs a channel; creating a channel whose id already
            // exists does not make a second one, so this runs on every alarm.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // The title is the date followed by zero-padded time, e.g. hour 8 and minute 5 give
        // "08:05" after the date.
        builder.setSmallIcon(R.mipmap.c_white_alarm_image)
                .setContentTitle(String.format("%s %02d:%02d", task.getDate(), task.getHour(), task.getMinue()))
                .setContentText(task.getText())
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // The task id is the notification id, so deleting the task can cancel it.
        int notificationId = task.getId();
        manager.notify(notificationId, builder.build());
        ContentValues values = new ContentValues();
        values.put("notification_id", notificationId);
        // Writes the notification_id column of the row whose primary key is the task id; the
        // parcelled task object itself is not changed.
        DataSupport.update(AlarmTask.class, values, task.getId());

        // Bell and vibration follow the settings.
        RingtonePlayer.getInstance(context).play(R.raw.alarm, false);

        // Only a task with a repeat rule is scheduled again, and no callback is passed for that.
        if (task.getRepeat() != null) {
            AlarmScheduler.scheduleAlarmWithCallback(context, task, null);
        }
    }
}
