/*
 * Works out when a memo alarm should next fire and registers it with AlarmManager as an RTC_WAKEUP
 * broadcast to LoongggAlarmReceiver, using the task id as the PendingIntent request code.
 * computeNextAlarmTime turns a date, a time of day and a repeat code into epoch milliseconds, or
 * returns -1111 when there is no future time. scheduleAlarmWithCallback uses that result and
 * reports success or failure. scheduleAlarm instead adds a fixed offset to now or to the task's
 * stored dalayTime and writes the result back, so repeated calls chain from the last trigger.
 * cancelAlarm removes whatever alarm is registered under an id.
 */
package com.lorsalix.Memorandum.stat;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.lorsalix.Memorandum.activity.TaskResultCallback;
import com.lorsalix.Memorandum.bean.AlarmTask;
import com.lorsalix.Memorandum.service.LoongggAlarmReceiver;

import java.util.Calendar;

import org.litepal.crud.DataSupport;

public class AlarmScheduler {

    /**
     * Repeat codes are tested in this order: null is a one-shot on date (year-month-day, with a
     * 1-based month), then EVERYDAY, then any code containing W (WORKDAY or a weekday range such
     * as W1-W5), then any code containing M (a day range such as M1-M15, or a single day such as
     * M10). Any other code falls through and returns -1111. Seconds are set and milliseconds are
     * zeroed, so the result is exact to the second.
     */
    public static long computeNextAlarmTime(String date, int hour, int minute, int second, String repeat) {

        Calendar calendarNow = Calendar.getInstance();
        // -1111 is the "no alarm" sentinel, and scheduleAlarmWithCallback compares against it.
        long alarmTime = -1111;

        if(repeat == null) {
            String[] split = date.split("-");
            int year = Integer.valueOf(split[0]);
            // Calendar months are 0-based, so a month field of 3 becomes Calendar value 2, which
            // is March.
            int month = Integer.valueOf(split[1]) - 1;
            int day = Integer.valueOf(split[2]);

            calendarNow.set(Calendar.YEAR, year);
            calendarNow.set(Calendar.MONTH, month);
            calendarNow.set(Calendar.DATE, day);
            calendarNow.set(Calendar.HOUR_OF_DAY, hour);
            calendarNow.set(Calendar.MINUTE, minute);
            calendarNow.set(Calendar.SECOND, second);
            calendarNow.set(Calendar.MILLISECOND, 0);

            alarmTime = calendarNow.getTimeInMillis();
            // A one-shot time that has already passed gives no alarm; it is not moved forward.
            if (alarmTime <= System.currentTimeMillis()) {
                alarmTime = -1111;
            }
        }
        else if(repeat.equals("EVERYDAY")) {
            calendarNow.set(Calendar.YEAR, calendarNow.get(Calendar.YEAR));
            calendarNow.set(Calendar.MONTH, calendarNow.get(Calendar.MONTH));
            calendarNow.set(Calendar.DATE, calendarNow.get(Calendar.DATE));
            calendarNow.set(Calendar.HOUR_OF_DAY, hour);
            calendarNow.set(Calendar.MINUTE, minute);
            calendarNow.set(Calendar.SECOND, second);
            calendarNow.set(Calendar.MILLISECOND, 0);

            long now = System.currentTimeMillis();
            alarmTime = calendarNow.getTimeInMillis();
            // If today's time has passed or equals now, the next day is used: hour 7, minute 0
            // checked at 8:00 gives 7:00 tomorrow.
            if (alarmTime <= now) {
                calendarNow.add(Calendar.DATE, 1);
                alarmTime = calendarNow.getTimeInMillis();
            }
        }
        else if(repeat.contains("W")) {
            if(repeat.equals("WORKDAY")) {
                for(int i = 1; i <= 5; i++) {
                    calendarNow.set(Calendar.YEAR, calendarNow.get(Calendar.YEAR));
                    calendarNow.set(Calendar.MONTH, calendarNow.get(Calendar.MONTH));
                    calendarNow.set(Calendar.DATE, calendarNow.get(Calendar.DATE));
                    calendarNow.set(Calendar.HOUR_OF_DAY, hour);
                    calendarNow.set(Calendar.MINUTE, minute);
                    calendarNow.set(Calendar.SECOND, second);
                    calendarNow.set(Calendar.MILLISECOND, 0);
                    // i + 1 maps 1..5 to Calendar.MONDAY..FRIDAY (values 2..6). Setting
                    // DAY_OF_WEEK moves within the calendar's current week, as set by its first
                    // day of week, so the loop tries each weekday of this week in turn.
                    calendarNow.set(Calendar.DAY_OF_WEEK, i + 1);
                    long timeInMillis = calendarNow.getTimeInMillis();
                    // The first weekday still in the future wins. If all have passed, Monday of
                    // the next week is used below.
                    if(timeInMillis > System.currentTimeMillis())
                        return timeInMillis;
                }
                calendarNow.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                calendarNow.add(Calendar.DATE, 7);
                alarmTime = calendarNow.getTimeInMillis();
            }
            else {
                String[] split = repeat.split("-");
                // Each half drops its leading letter: W2-W4 gives 2 and 4, which are tried as
                // Calendar days 3..5, TUESDAY to THURSDAY.
                int week_one = Integer.valueOf(split[0].substring(1));
                int week_two = Integer.valueOf(split[1].substring(1));
                for(int i = week_one; i <= week_two; i++) {
                    calendarNow.set(Calendar.YEAR, calendarNow.get(Calendar.YEAR));
                    calendarNow.set(Calendar.MONTH, calendarNow.get(Calendar.MONTH));
                    calendarNow.set(Calendar.DATE, calendarNow.get(Calendar.DATE));
                    calendarNow.set(Calendar.HOUR_OF_DAY, hour);
                    calendarNow.set(Calendar.MINUTE, minute);
                    calendarNow.set(Calendar.SECOND, second);
                    calendarNow.set(Calendar.MILLISECOND, 0);
                    calendarNow.set(Calendar.DAY_OF_WEEK, i + 1);
                    alarmTime = calendarNow.getTimeInMillis();
                    if(alarmTime > System.currentTimeMillis())
                        return alarmTime;
                }
                // No day left in the range this week: the first day of the range next week.
                calendarNow.set(Calendar.DAY_OF_WEEK, week_one + 1);
                calendarNow.add(Calendar.DATE, 7);
                alarmTime = calendarNow.getTimeInMillis();
            }

        }
        else if(repeat.contains("M")) {
            if(repeat.contains("-")) {
                String[] split = repeat.split("-");

                // M5-M10 gives days 5 and 10. If it is now the 12th, every day from 5 to 10 this
                // month has passed, so the fallback picks the 5th of next month.
                int day_one = Integer.valueOf(split[0].substring(1));
                int day_two = Integer.valueOf(split[1].substring(1));

                calendarNow.set(Calendar.YEAR, calendarNow.get(Calendar.YEAR));
                calendarNow.set(Calendar.DATE, calendarNow.get(Calendar.DATE));

                for(int i = day_one; i <= day_two; i++) {
                    // Calendar is lenient by default, so a day past the month's length rolls over:
                    // day 31 in a 30-day month becomes the 1st of the next month.
                    calendarNow.set(Calendar.DATE, i);

                    calendarNow.set(Calendar.HOUR_OF_DAY, hour);
                    calendarNow.set(Calendar.MINUTE, minute);
                    calendarNow.set(Calendar.SECOND, second);
                    calendarNow.set(Calendar.MILLISECOND, 0);

                    alarmTime = calendarNow.getTimeInMillis();
                    if (alarmTime > System.currentTimeMillis())
                        return alarmTime;
                }
                // No day left in the range this month: the first day of the range next month.
                calendarNow.set(Calendar.DATE, day_one);
                calendarNow.add(Calendar.MONTH, 1);
                alarmTime = calendarNow.getTimeInMillis();
            }
            else {

                calendarNow.set(Calendar.YEAR, calendarNow.get(Calendar.YEAR));
                calendarNow.set(Calendar.DATE, calendarNow.get(Calendar.DATE));
                // M10 sets day 10 of the current month; if that moment has passed, the same day
                // next month is used.
                calendarNow.set(Calendar.DATE, Integer.valueOf(repeat.substring(1)));

                calendarNow.set(Calendar.HOUR_OF_DAY, hour);
                calendarNow.set(Calendar.MINUTE, minute);
                calendarNow.set(Calendar.SECOND, second);
                calendarNow.set(Calendar.MILLISECOND, 0);

                alarmTime = calendarNow.getTimeInMillis();
                if (alarmTime <= System.currentTimeMillis()) {
                    calendarNow.add(Calendar.MONTH, 1);
                    alarmTime = calendarNow.getTimeInMillis();
                }
            }
        }

        return alarmTime;
    }

    /**
     * The match uses the request code id and an Intent for the same receiver. Extras are not part
     * of the match, so the alarm set by either schedule method for this id is the one removed.
     */
    public static void cancelAlarm(Context context, int id){
        Intent intent = new Intent(context,LoongggAlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    public static void scheduleAlarm(Context context, AlarmTask alarmTask, long triggerTime, AlarmTimeCallback callback, boolean fromNow) {
        Intent intent = new Intent(context, LoongggAlarmReceiver.class);
        // The task travels as an extra so the receiver gets it back when the alarm fires.
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same id,
        // so rescheduling a task overwrites its earlier alarm.
        intent.putExtra("alarm_clock", alarmTask);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context, alarmTask.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        long time;
        // With fromNow and a stored dalayTime above 0, the offset is added to that stored time: a
        // dalayTime of 10:00:00 and a triggerTime of 300000 give 10:05:00. Otherwise the offset
        // counts from the current time as AppUtils reports it.
        if(fromNow) {
            long delayTime = alarmTask.getDalayTime();
            if(delayTime > 0)
                time = delayTime + triggerTime;
            else
                time = AppUtils.parseTime(AppUtils.getCurrentTime()).getTime() + triggerTime;
        } else
            time = AppUtils.parseTime(AppUtils.getCurrentTime()).getTime() + triggerTime;

        // From KitKat on, set may be deferred and batched by the system; setExact keeps the
        // trigger at the computed millisecond.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        else
            alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);

        // The trigger time is written to the task's dalayTime row through LitePal, and a later
        // fromNow call adds its offset to that value.
        ContentValues values = new ContentValues();
        values.put("dalayTime", time);
        DataSupport.update(AlarmTask.class, values, alarmTask.getId());

        // The callback may be null; when present it gets the same time that was stored.
        if (callback != null) callback.onScheduled(time);
    }

    public static void scheduleAlarmWithCallback(Context context, AlarmTask task, TaskResultCallback callback) {

        Intent intent = new Intent(context, LoongggAlarmReceiver.class);
        intent.putExtra("alarm_clock", task);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context, task.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        long time = computeNextAlarmTime(task.getDate(), task.getHour(), task.getMinue(), task.getSecond(), task.getRepeat());
        // -1111 means no future time was found, so no alarm is registered and onFailure is called
        // instead.
        if(time != -1111) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent);
            else
                alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);

            if (callback != null) callback.onSuccess();
            Log.d("alarmClockTime", String.format("id:%s date:%s hour:%s minute:%s text:%s nextTime:%s", task.getId(), task.getDate(), task.getHour(), task.getMinue(), task.getContent(), AppUtils.formatTime(time)));
        } else {
            if(callback != null)
                callback.onFailure();
            Log.d("alarmClockTime", "Alarm clock has not been created !!!");
        }
    }

}
