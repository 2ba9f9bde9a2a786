/*
 * Checks the keep-alive service. Created from the start intent the app sends on launch, it
 * schedules one alarm for each stored rc 0 task and none for rc 4. A delivered daily alarm posts a
 * notification, and trimming memory once the UI is hidden clears it and leaves only the one-off
 * alarm. With reminders off, the service schedules nothing and a direct broadcast to the receiver
 * shows nothing.
 */
package com.lorsalix.Memorandum.appdaemon;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lorsalix.Memorandum.app.AppMain;
import com.lorsalix.Memorandum.bean.AlarmTask;
import com.lorsalix.Memorandum.service.LoongggAlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Service1Test {
    private Application app = RuntimeEnvironment.getApplication();
    private AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

    /**
     * The task is due at minute 0 of the next hour, which is always still ahead. For example, at
     * 10:45 it is due at 11:00; at 23:30 the date moves to tomorrow along with the hour.
     */
    private static AlarmTask stored(int rc, String repeat) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.HOUR_OF_DAY, 1);
        AlarmTask task = new AlarmTask(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()), c.get(Calendar.HOUR_OF_DAY),
                0, 0, "water plants", "water plants", repeat, "alarm", rc, c.getTimeInMillis(), System.currentTimeMillis());
        task.save();
        return task;
    }

    /** The service the daemon stand-in started when the app attached, created as the system would. */
    private void createStartedService() {
        Intent started = shadowOf(app).getNextStartedService();
        // Fails unless the next started service is Service1, then creates it from that intent.
        assertEquals(Service1.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(Service1.class, started).create();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void keepAliveServiceSchedulesAlarmsAndTrimCleansNotified() throws Exception {
        AlarmTask once = stored(0, null);
        AlarmTask daily = stored(0, "EVERYDAY");
        stored(4, null);
        createStartedService();
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());

        // With the bell off, delivery vibrates without a media player, as LoongggAlarmReceiverTest
        // shows.
        AppMain.settings.setOpenAlarm(false);
        // The daily alarm is delivered as AlarmManager fires it: notified, and set again.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // Each alarm's PendingIntent request code is its task id, which is how the daily one
            // is picked out.
            if (shadowOf(alarm.operation).getRequestCode() == daily.getId()) alarm.operation.send();
        }
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());

        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertEquals(0, shadowOf(notifications).size());
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        // The alarm left is the one-off task's.
        assertEquals(once.getId(), shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getRequestCode());
    }

    @Test
    public void remindersOffSchedulesAndRingsNothing() {
        AppMain.settings.setRemindEnabled(false);
        AlarmTask once = stored(0, null);
        createStartedService();
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());

        // Sends the receiver's own intent with the task directly, bypassing AlarmManager.
        app.sendBroadcast(new Intent(app, LoongggAlarmReceiver.class).putExtra("alarm_clock", once));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).size());
    }
}
