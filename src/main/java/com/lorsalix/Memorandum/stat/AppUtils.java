/*
 * Static helpers: network checks through the active network of ConnectivityManager, short and long
 * toasts, and conversion between Date, epoch millis and the two string formats. Every date helper
 * builds a new SimpleDateFormat, because that class is not thread-safe, so no formatter is shared
 * between callers. Times are read and written in the default time zone.
 */
package com.lorsalix.Memorandum.stat;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Network state, toasts, and the "yyyy-MM-dd" date and "yyyy-MM-dd HH:mm:ss" time strings in the
 * device's time zone.
 */
public class AppUtils {
    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    // 是否有可用网络
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // isAvailable can be true before a connection is up; isNetworkConnected asks for the
        // stronger connected state.
        return info != null && info.isAvailable();
    }

    // 网络是否已连接
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager and no active network both give null, which both checks read as false.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    // 提示信息，显示时间较长
    public static void showTip(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    // 当前日期，如"2024-03-07"
    public static String getCurrentDate() {
        return new SimpleDateFormat(DATE_FORMAT).format(new Date());
    }

    // 当前时间，如"2024-03-07 08:30:00"
    public static String getCurrentTime() {
        return new SimpleDateFormat(TIME_FORMAT).format(new Date());
    }

    public static String formatTime(long time) {
        return new SimpleDateFormat(TIME_FORMAT).format(new Date(time));
    }

    /**
     * Midnight at the start of the given "yyyy-MM-dd" day. A malformed string throws
     * IllegalArgumentException.
     */
    public static Date parseDate(String date) {
        return parse(DATE_FORMAT, date);
    }

    /**
     * The moment of a "yyyy-MM-dd HH:mm:ss" string, to the second.
     */
    public static Date parseTime(String time) {
        return parse(TIME_FORMAT, time);
    }

    /**
     * ParseException is rethrown unchecked so callers need no throws clause; parse reads from the
     * start of the text and can stop before its end, and the lenient default rolls out-of-range
     * fields over rather than failing.
     */
    private static Date parse(String format, String text) {
        try {
            return new SimpleDateFormat(format).parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Bad date: " + text, e);
        }
    }

    public static Date now() {
        return new Date();
    }

    // 某一时刻所在日的0点
    public static Date getStartOfDay(Date date) {
        // Fields are set on a Calendar in the default time zone, so the result is local midnight
        // of that day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Epoch millis of the time on the "yyyy-MM-dd" day. A date that is null or not of that form,
     * such as "CURRENT_DAY", means today.
     */
    public static long getAlarmTime(String date, int hour, int minute, int second) {
        // The ParsePosition overload returns null instead of throwing when the text doesn't parse,
        // which is how a non-date string falls back to now.
        Date day = date == null ? null : new SimpleDateFormat(DATE_FORMAT).parse(date, new ParsePosition(0));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day == null ? now() : day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        // Clearing milliseconds makes the result exact to the second; e.g. hour 7, minute 30,
        // second 0 gives 07:30:00.000 local time on the parsed day.
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
