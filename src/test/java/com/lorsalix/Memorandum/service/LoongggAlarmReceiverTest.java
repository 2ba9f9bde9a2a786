/*
 * Fires alarms the way AlarmManager does, by sending their PendingIntents, and checks what the
 * receiver does. It posts a notification under the task id, starts the alarm sound unless the bell
 * is off, vibrates, and sets a repeating task again for its next time. Tapping the notification
 * opens ScheduleInfoAct on the task, which stops the sound and the vibration. The create listener
 * records each MediaPlayer, so sound can be checked by count and state.
 */
package com.lorsalix.Memorandum.service;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.TextView;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.activity.ScheduleInfoAct;
import com.lorsalix.Memorandum.app.AppMain;
import com.lorsalix.Memorandum.bean.AlarmTask;
import com.lorsalix.Memorandum.stat.AlarmScheduler;
import com.lorsalix.Memorandum.util.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoongggAlarmReceiverTest {
    private Application app = RuntimeEnvironment.getApplication();
    private AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    private NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * players counts MediaPlayers created so far; player is the shadow of the most recent one.
     */
    private int players;
    private ShadowMediaPlayer player;

    @Before
    public void sound() {
        // Robolectric's MediaPlayer.create needs media info for the raw resource it is given.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.alarm),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.setCreateListener((created, shadow) -> {
            players++;
            player = shadow;
        });
    }

    /**
     * Offsets the due time from now by the given minutes, with seconds 0, and schedules it at
     * once. A negative offset gives a time already passed, which only a repeat rule moves forward.
     */
    static AlarmTask alarm(int addMinutes, String repeat) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, addMinutes);
        AlarmTask task = new AlarmTask(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()), c.get(Calendar.HOUR_OF_DAY),
                c.get(Calendar.MINUTE), 0, "call mum", "call mum", repeat, "alarm", 0, c.getTimeInMillis(), System.currentTimeMillis());
        task.save();
        AlarmScheduler.scheduleAlarmWithCallback(RuntimeEnvironment.getApplication(), task, null);
        return task;
    }

    /** Fires the next alarm as AlarmManager does: its PendingIntent is sent. */
    static void fireNext(AlarmManager alarms) throws Exception {
        // getNextScheduledAlarm removes the alarm from the shadow, so afterwards peek sees only
        // what the receiver set again.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dueAlarmNotifiesRingsAndOpensItsTaskOnTap() throws Exception {
        AlarmTask once = alarm(2, null);
        fireNext(alarms);

        Notification posted = shadowOf(notifications).getNotification(once.getId());
        assertNotNull(posted);
        // The row records the id of the notification posted for it, which equals the task id.
        assertEquals(once.getId(), DataSupport.find(AlarmTask.class, once.getId()).getNotification_id());
        assertEquals(1, players);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertNull("a one-off alarm is not set again", shadowOf(alarms).peekNextScheduledAlarm());

        // Tapping the notification opens the schedule on that task and silences the alarm.
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        // The tap opens the page named by pageNames[0], passed in PAGE_TYPE.
        assertEquals(CommonUtils.pageNames[0], open.getStringExtra("PAGE_TYPE"));
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        ScheduleInfoAct act = Robolectric.buildActivity(ScheduleInfoAct.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) act.findViewById(R.id.tv_content)).getText().toString().contains("call mum"));
        // Opening the task released the player and stopped vibrating.
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
        assertFalse(shadowOf(vibrator).isVibrating());

        // EVERYDAY, bell off: vibration only, and set again for its next time.
        AppMain.settings.setOpenAlarm(false);
        AlarmTask daily = alarm(-2, "EVERYDAY");
        fireNext(alarms);
        assertNotNull(shadowOf(notifications).getNotification(daily.getId()));
        // No new player was created while the bell is off.
        assertEquals(1, players);
        assertTrue(shadowOf(vibrator).isVibrating());
        ShadowAlarmManager.ScheduledAlarm again = shadowOf(alarms).peekNextScheduledAlarm();
        // The alarm set again is due exactly when computeNextAlarmTime says for the same row.
        assertEquals(AlarmScheduler.computeNextAlarmTime(daily.getDate(), daily.getHour(), daily.getMinue(), 0, "EVERYDAY"),
                again.triggerAtTime);
    }

    @Test
    public void weeklyAlarmWhoseDayHasPassedIsSetForThatDayNextWeek() throws Exception {
        Calendar due = Calendar.getInstance();
        due.add(Calendar.MINUTE, -2);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so W0 is Sunday. A due time on a Wednesday gives
        // "W3", and the rule becomes the one-day range "W3-W3". The weekday is taken from the due
        // time, not from now, so a run just after midnight still matches it.
        String day = "W" + (due.get(Calendar.DAY_OF_WEEK) - 1);
        AlarmTask weekly = alarm(-2, day + "-" + day);
        due.add(Calendar.DATE, 7);
        due.set(Calendar.SECOND, 0);
        due.set(Calendar.MILLISECOND, 0);
        // Scheduling already chose the same time next week, and firing sets that same time again.
        assertEquals(due.getTimeInMillis(), shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime);
        fireNext(alarms);
        assertNotNull(shadowOf(notifications).getNotification(weekly.getId()));
        assertEquals(due.getTimeInMillis(), shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime);
    }
}
