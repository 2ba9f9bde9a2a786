// Stand-in for iFlytek's TextUnderstander (cloud semantic understanding). The answer is worked out
// from the text itself: a text holding a date (yyyy-MM-dd) and a time (HH:mm or HH:mm:ss) is a
// schedule (rc 0, semantic.slots with datetime, name, content and, when said, repeat); any other
// text is not understood (rc 4 with the text). Answers arrive on the main looper.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUnderstander {

    private static final Pattern DATE = Pattern.compile("(?<!\\d)(\\d{4})-(\\d{1,2})-(\\d{1,2})(?!\\d)");
    private static final Pattern TIME = Pattern.compile("(?<![\\d:])(\\d{1,2}):(\\d{2})(?::(\\d{2}))?(?![\\d:])");
    private static final Pattern WEEKLY = Pattern.compile("每(?:周|星期)([1-7一二三四五六日天])(?:(?:到|至|-)(?:周|星期)?([1-7一二三四五六日天]))?");
    private static final Pattern MONTHLY = Pattern.compile("每月(\\d{1,2})[号日]?(?:(?:到|至|-)(\\d{1,2})[号日]?)?");
    private static final Pattern DAILY = Pattern.compile("每天|每日|(?i:every ?day)");
    private static final Pattern WORKDAY = Pattern.compile("工作日|(?i:work ?days?|weekdays?)");
    private static final String WEEKDAYS = "一二三四五六日";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean understanding;
    private int request;

    public static TextUnderstander createTextUnderstander(Context context, final InitListener initListener) {
        TextUnderstander understander = new TextUnderstander();
        if (initListener != null) {
            understander.handler.post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(0);
                }
            });
        }
        return understander;
    }

    public int understandText(final String text, final TextUnderstanderListener listener) {
        final int id = ++request;
        understanding = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (id != request) {
                    return;
                }
                understanding = false;
                // onError is never called here, unlike the library, which reports failed requests
                // through it.
                listener.onResult(new UnderstanderResult(understand(text)));
            }
        });
        return 0;
    }

    public boolean isUnderstanding() {
        return understanding;
    }

    public void cancel() {
        request++;
        understanding = false;
    }

    public boolean destroy() {
        cancel();
        return true;
    }

    /**
     * Parsed on the device by the patterns above instead of the cloud service, so only a numeric
     * date and time make a schedule. "2030-01-01 08:00 meeting" gives date 2030-01-01, time
     * 08:00:00, name reminder and content meeting, while "tomorrow at eight" gives rc 4.
     */
    static String understand(String text) {
        try {
            JSONObject answer = new JSONObject().put("text", text);
            Matcher date = DATE.matcher(text);
            Matcher time = TIME.matcher(text);
            if (!date.find() || !time.find() || !validDate(date) || Integer.parseInt(time.group(1)) > 23
                    || Integer.parseInt(time.group(2)) > 59 || (time.group(3) != null && Integer.parseInt(time.group(3)) > 59)) {
                return answer.put("rc", 4).toString();
            }
            JSONObject datetime = new JSONObject()
                    .put("date", String.format(Locale.US, "%s-%02d-%02d", date.group(1),
                            Integer.parseInt(date.group(2)), Integer.parseInt(date.group(3))))
                    .put("time", String.format(Locale.US, "%02d:%s:%s", Integer.parseInt(time.group(1)),
                            time.group(2), time.group(3) == null ? "00" : time.group(3)))
                    .put("type", "DT_BASIC");
            String rest = text.replace(date.group(), " ").replace(time.group(), " ");
            String repeat = null;
            Matcher m;
            if ((m = WEEKLY.matcher(rest)).find()) {
                String last = m.group(2) == null ? m.group(1) : m.group(2);
                repeat = "W" + weekday(m.group(1)) + "-W" + weekday(last);
            } else if ((m = MONTHLY.matcher(rest)).find()) {
                repeat = "M" + Integer.parseInt(m.group(1)) + (m.group(2) == null ? "" : "-M" + Integer.parseInt(m.group(2)));
            } else if ((m = DAILY.matcher(rest)).find()) {
                repeat = "EVERYDAY";
            } else if ((m = WORKDAY.matcher(rest)).find()) {
                repeat = "WORKDAY";
            }
            if (repeat != null) {
                rest = rest.replace(m.group(), " ");
            }
            String content = rest.replaceAll("\\s+", " ").replaceAll("^[\\s,.;:，。；：、]+|[\\s,.;:，。；：、]+$", "");
            boolean alarm = text.contains("闹钟") || text.toLowerCase(Locale.US).contains("alarm");
            JSONObject slots = new JSONObject()
                    .put("datetime", datetime)
                    .put("name", alarm ? "clock" : "reminder")
                    .put("content", content);
            if (repeat != null) {
                slots.put("repeat", repeat);
            }
            return answer.put("rc", 0).put("operation", "CREATE").put("service", "schedule")
                    .put("semantic", new JSONObject().put("slots", slots)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean validDate(Matcher date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setLenient(false);
        calendar.clear();
        calendar.set(Integer.parseInt(date.group(1)), Integer.parseInt(date.group(2)) - 1, Integer.parseInt(date.group(3)));
        try {
            calendar.getTimeInMillis();
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** Monday is 1, Sunday 7, as the alarm scheduler's "Wa-Wb" repeat counts them. */
    private static int weekday(String day) {
        if (day.equals("天")) {
            return 7;
        }
        int index = WEEKDAYS.indexOf(day);
        return index >= 0 ? index + 1 : Integer.parseInt(day);
    }
}
