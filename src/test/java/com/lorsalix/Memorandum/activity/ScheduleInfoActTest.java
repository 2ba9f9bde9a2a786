/*
 * Robolectric tests of the schedule screen. The screen is a month calendar in a pager whose page
 * 500 is the current month, each page a GridView of day cells with task dots, above a list of the
 * selected day's tasks. Helpers find cells by day number, tap and swipe with real touch events,
 * and read task texts and drawable ids. The tests cover opening from the main screen, a task's
 * card and importance, and swipe deletion with its alarm and notification. They also cover other
 * months, sorting, the date picker, rebinding of cells, month arithmetic and the per-day dragged
 * order.
 */
package com.lorsalix.Memorandum.activity;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.app.AppMain;
import com.lorsalix.Memorandum.bean.AlarmTask;
import com.lorsalix.Memorandum.stat.AlarmScheduler;
import com.lorsalix.Memorandum.stat.AppUtils;
import com.lorsalix.Memorandum.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScheduleInfoActTest {

    /**
     * Saves a task on the given day at 08:30:00 with the alarm time AppUtils computes for it; rc 0
     * marks the tasks these tests call alarms and rc 4 their memos, and a larger createTime lists
     * a task higher.
     */
    static AlarmTask save(Calendar day, int rc, String text, long createTime) {
        String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        AlarmTask task = new AlarmTask(date, 8, 30, 0, text, rc, AppUtils.getAlarmTime(date, 8, 30, 0), createTime);
        task.save();
        return task;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static GridView page(ScheduleInfoAct act) {
        // The GridView of the page currently shown, found by the id the activity gives each page.
        return (GridView) act.calendarPager.findViewById(act.basePageItem);
    }

    /** The cell of a day of the shown month. */
    static View cell(ScheduleInfoAct act, int day) {
        // Day d sits at child getFirstDayPosition() - 8 + d; for March 2024 that is 12 - 8 + 1 =
        // 5, the cell labelled "1.".
        return page(act).getChildAt(((CalendarAdapter) page(act).getAdapter()).getFirstDayPosition() - 8 + day);
    }

    static void tapDay(ScheduleInfoAct act, int day) {
        // The same position is passed as both position and id, followed by an idle so the
        // selection's posted work has run.
        int position = ((CalendarAdapter) page(act).getAdapter()).getFirstDayPosition() - 8 + day;
        page(act).performItemClick(cell(act, day), position, position);
        idle();
    }

    static Integer dot(ScheduleInfoAct act, int day) {
        View tips = cell(act, day).findViewById(R.id.schedule_tips);
        // Returns the id of the dot's background drawable, or null when the day shows no dot.
        return tips.getVisibility() == View.VISIBLE ? shadowOf(tips.getBackground()).getCreatedFromResId() : null;
    }

    static List<String> rows(ScheduleInfoAct act) {
        List<String> texts = new ArrayList<>();
        for (AlarmTask task : act.scheduleAdapter.getTasks()) texts.add(task.getText());
        return texts;
    }

    static int icon(ScheduleInfoAct act, int id) {
        // Identifies the icon by the resource id its drawable was created from.
        return shadowOf(((ImageView) act.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static void pick(Dialog dialog, int id, int value) {
        NumberPicker picker = dialog.findViewById(id);
        picker.setValue(value);
        // setValue does not notify the listener, so the listener is called by hand here with 0 as
        // the old value.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 0, value);
    }

    /** A finger's tap at the middle of the view, where it is on screen. */
    static void touch(View view) {
        int[] at = new int[2];
        // Window coordinates, as the root view's dispatch expects, so the tap only reaches the
        // view if nothing covers it at that point.
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down and up at one point 50 ms apart, which the view turns into a click once the looper
        // is idled.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    static void swipeLeft(View list, View row) {
        long t = SystemClock.uptimeMillis();
        // Starts 10 px from the row's right edge, at the vertical middle of the part of the row
        // the list actually shows.
        float x = row.getWidth() - 10, y = (row.getTop() + Math.min(row.getBottom(), list.getHeight())) / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of 30 px, 10 ms apart, drag 300 px to the left; the looper advances by the
            // same 10 ms after each so event times and looper time stay in step.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x - 30 * i, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x - 300, y, 0));
        // One second lets the release animation finish before the tests check the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * The schedule, opened from the main screen's schedule entry, with tasks on three days of two
     * months.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void scheduleScreen() {
        // last becomes the 10th, then the 20th, of the previous month; both days exist in every
        // month.
        Calendar today = Calendar.getInstance(), last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        last.set(Calendar.DAY_OF_MONTH, 10);
        AlarmTask past = save(last, 0, "past alarm", 1);
        save(last, 4, "memo ten", 2);
        last.set(Calendar.DAY_OF_MONTH, 20);
        save(last, 4, "memo twenty", 3);
        AlarmTask alarm = save(today, 0, "alarm today", 4);
        AlarmTask memo = save(today, 4, "memo today", 5);
        Context app = RuntimeEnvironment.getApplication();
        // Registers a real alarm, and below notification 7 is stored on the task and posted, so
        // the swipe delete can be checked to cancel both.
        AlarmScheduler.scheduleAlarm(app, alarm, 60000, null, false);
        ContentValues values = new ContentValues();
        values.put("notification_id", 7L);
        DataSupport.update(AlarmTask.class, values, alarm.getId());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications.notify(7, new android.app.Notification.Builder(app).setSmallIcon(R.mipmap.c_white_alarm_image).build());

        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        main.findViewById(R.id.btn_main_schedule).performClick();
        idle();
        // The schedule is built from the exact intent the main screen started.
        ScheduleInfoAct act = Robolectric.buildActivity(ScheduleInfoAct.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        TextView title = act.findViewById(R.id.text_current_time);
        // The title is year and month with trailing dots and no leading zero, e.g. "2024.3.".
        assertEquals(today.get(Calendar.YEAR) + "." + (today.get(Calendar.MONTH) + 1) + ".", title.getText().toString().trim());
        // Today's task gets the not-stale dot; the previous month's days get the stale one further
        // down.
        assertEquals(R.drawable.c_tips_not_stale_circle, (int) dot(act, today.get(Calendar.DAY_OF_MONTH)));
        // Newer createTime first: the memo (5) above the alarm (4).
        assertEquals(Arrays.asList("memo today", "alarm today"), rows(act));

        // Card, play until done, the three importance levels, back to the list.
        act.scheduleList.getChildAt(0).performClick();
        // The card indents the content with three U+3000 ideographic spaces.
        assertEquals("\u3000\u3000\u3000memo today", ((TextView) act.findViewById(R.id.tv_content)).getText().toString());
        act.findViewById(R.id.imagebtn_play).performClick();
        assertEquals(R.mipmap.stop_btn_image, icon(act, R.id.imagebtn_play));
        // Two seconds of looper time let playback end, and the button returns to the play icon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(R.mipmap.c_play_btn_image, icon(act, R.id.imagebtn_play));
        int[] rows = {R.id.line_very_important, R.id.line_generally_important, R.id.line_unimportance};
        String[] levels = {"VERY_IMPORTAN", "GENERALL_IPPORTANT", "UNIMPORTANCE"};
        // Each round reopens the importance popup, picks one level and checks the value stored for
        // the memo.
        for (int i = 0; i < 3; i++) {
            act.findViewById(R.id.img_choose_importance).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(rows[i]).performClick();
            assertEquals(levels[i], DataSupport.find(AlarmTask.class, memo.getId()).getImportance());
        }
        // After the last, least important choice, the card's left icon shows that level.
        assertEquals(R.mipmap.c_unimportance_text, icon(act, R.id.img_show_memo_left));
        act.onBackPressed();
        // Back first leaves the card for the day's list instead of finishing.
        assertFalse(act.isFinishing());

        // Swiping the alarm away deletes it with its alarm and notification.
        swipeLeft(act.scheduleList, act.scheduleList.getChildAt(1));
        // Row 1 was "alarm today", the older task; its database row, its alarm and notification 7
        // must all be gone.
        assertNull(DataSupport.find(AlarmTask.class, alarm.getId()));
        assertEquals(Arrays.asList("memo today"), rows(act));
        assertTrue(shadowOf((android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
        assertEquals(0, shadowOf(notifications).size());
        assertEquals(act.getString(R.string.text_tips_memo_delte_success), ShadowToast.getTextOfLatestToast());

        // The previous month: dots, a day's tasks newest first, an empty day, a refused past alarm.
        act.calendarPager.setCurrentItem(499);
        idle();
        // Page 500 is this month, so page 499 shows the previous month's title.
        assertEquals(last.get(Calendar.YEAR) + "." + (last.get(Calendar.MONTH) + 1) + ".", title.getText().toString().trim());
        assertEquals(R.drawable.c_tips_stale_circle, (int) dot(act, 10));
        assertEquals(R.drawable.c_tips_stale_circle, (int) dot(act, 20));
        // Day 11 has no task and so no dot.
        assertNull(dot(act, 11));
        tapDay(act, 10);
        // Newest first again: memo ten (createTime 2) above past alarm (1).
        assertEquals(Arrays.asList("memo ten", "past alarm"), rows(act));
        tapDay(act, 11);
        assertEquals(View.VISIBLE, act.findViewById(R.id.id_empty_view).getVisibility());
        tapDay(act, 10);
        act.scheduleList.getChildAt(1).performClick();
        act.findViewById(R.id.img_choose_importance).performClick();
        // The past alarm's time has passed, so importance is refused with a toast and the stored
        // value stays null.
        assertEquals(act.getString(R.string.tips_time_out), ShadowToast.getTextOfLatestToast());
        assertNull(DataSupport.find(AlarmTask.class, past.getId()).getImportance());
        act.onBackPressed();

        // Sort: the day's alarms then memos; rows 2-5 and the search button open the search screen.
        act.findViewById(R.id.typesetting_image_btn).performClick();
        act.popupWindow.getContentView().findViewById(R.id.line_sort1).performClick();
        // sort1 reorders the day in place, alarms before memos; the other sorts leave for the
        // search screen with their name in TYPE.
        assertEquals(Arrays.asList("past alarm", "memo ten"), rows(act));
        int[] sorts = {R.id.line_sort2, R.id.line_sort3, R.id.line_sort4, R.id.line_sort5};
        for (int i = 0; i < 4; i++) {
            act.findViewById(R.id.typesetting_image_btn).performClick();
            act.popupWindow.getContentView().findViewById(sorts[i]).performClick();
            Intent search = shadowOf(act).getNextStartedActivity();
            assertEquals(SearchScheduleInfoAct.class.getName(), search.getComponent().getClassName());
            assertEquals("sort" + (i + 2), search.getStringExtra("TYPE"));
        }
        // The search button is tapped with a real touch, so it must not be covered on screen.
        touch(act.findViewById(R.id.search_image_btn));
        assertEquals("search", shadowOf(act).getNextStartedActivity().getStringExtra("TYPE"));

        // The date picker, from a tap on the title: cancel closes it; a day the picked month
        // lacks falls to its last; a tap on Go jumps to that day.
        touch(title);
        // Tapping the title opens the picker dialog and starts no activity.
        assertNull(shadowOf(act).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancle).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        touch(title);
        Dialog dialog = ShadowDialog.getLatestDialog();
        pick(dialog, R.id.np_year, today.get(Calendar.YEAR));
        pick(dialog, R.id.np_month, 1);
        // 31 is picked under January; switching to November, which has only 30 days, brings the
        // day down to 30.
        pick(dialog, R.id.np_day, 31);
        pick(dialog, R.id.np_month, 11);
        View go = dialog.findViewById(R.id.btnJump);
        // The Go button must be at least 48 dp wide to make a finger-sized target.
        assertTrue(go.getWidth() >= go.getResources().getDisplayMetrics().density * 48);
        touch(go);
        assertFalse(dialog.isShowing());
        // The target page is 500 plus the months from today to the picked date; e.g. today in
        // March and a pick in November of the same year give 508.
        assertEquals(500 + ScheduleInfoAct.monthDiff(today.get(Calendar.YEAR) + "-11-30", AppUtils.getCurrentDate()),
                act.calendarPager.getCurrentItem());
        // The screen's selected month and day, 11 and 30, confirm the jump landed on the clamped
        // day.
        assertEquals("11.30.", act.monthText + "." + act.dayText + ".");

        act.onBackPressed();
        // With the list showing and no card open, back finishes the screen.
        assertTrue(act.isFinishing());
    }

    /**
     * Cells are bound again on every tap of a day: the last selected day loses its white text and
     * a day whose task was deleted on the search screen loses its dot (white theme).
     */
    @Test
    public void reboundCellsShowTheirOwnDay() throws Exception {
        AppMain.settings.setActivityTheme("4");
        Calendar day = Calendar.getInstance();
        // Days a to a+3 must lie in this month and away from today: before the 10th they are 20 to
        // 23, otherwise 5 to 8, so no compared cell carries today's own highlight.
        int a = day.get(Calendar.DAY_OF_MONTH) < 10 ? 20 : 5;
        day.set(Calendar.DAY_OF_MONTH, a);
        save(day, 4, "memo a", 1);
        day.set(Calendar.DAY_OF_MONTH, a + 1);
        save(day, 4, "memo b", 2);
        ActivityController<ScheduleInfoAct> controller = Robolectric.buildActivity(ScheduleInfoAct.class).setup();
        ScheduleInfoAct act = controller.get();
        idle();
        tapDay(act, a);
        act.scheduleList.getChildAt(0).performClick();
        act.findViewById(R.id.search_image_btn).performClick();
        // Stopped, as when the search screen covers it, so returning must go through restart.
        controller.pause().stop();
        SearchScheduleInfoAct search = Robolectric.buildActivity(SearchScheduleInfoAct.class, shadowOf(act).getNextStartedActivity()).setup().get();
        idle();
        // Removes the first search row; of the two memos only "memo a" remains, so "memo b" on day
        // a+1 is deleted outside this screen.
        SearchScheduleInfoActTest.swipe(search, 0);
        assertEquals("[memo a]", SearchScheduleInfoActTest.rows(search));
        search.findViewById(R.id.tv_cancle).performClick();
        // Coming back restarts, starts and resumes the schedule in the order the platform would
        // once search closes.
        controller.restart().start().resume();
        idle();
        tapDay(act, a + 2);
        // The deleted task's day must be rebound without its dot instead of keeping the old cell.
        assertNull(dot(act, a + 1));
        // Day a, no longer selected, must have the same text colour as the untouched day a+3.
        assertEquals(color(cell(act, a + 3)), color(cell(act, a)));
    }

    /** On next month's page, a tap after a swipe delete that rebuilt the page still moves the selection. */
    @Test
    public void tapAfterDeleteOnOtherMonthSelectsDay() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.MONTH, 1);
        day.set(Calendar.DAY_OF_MONTH, 5);
        save(day, 0, "alarm", 1);
        save(day, 4, "memo", 2);
        day.set(Calendar.DAY_OF_MONTH, 6);
        save(day, 4, "memo six", 3);
        ScheduleInfoAct act = Robolectric.buildActivity(ScheduleInfoAct.class).setup().get();
        idle();
        // 501 is next month's page.
        act.calendarPager.setCurrentItem(501);
        idle();
        tapDay(act, 5);
        // Day 5 lists the memo (createTime 2) above the alarm (1), so row 1 is the alarm.
        swipeLeft(act.scheduleList, act.scheduleList.getChildAt(1));
        assertEquals(Arrays.asList("memo"), rows(act));
        tapDay(act, 6);
        assertEquals(Arrays.asList("memo six"), rows(act));
        // Day 6 now carries the selected-day background, and day 5 must have lost it even though
        // its page was rebuilt.
        assertEquals(R.drawable.first_theme_select_day_bg, background(cell(act, 6)));
        assertFalse(background(cell(act, 5)) == R.drawable.first_theme_select_day_bg);
    }

    static int background(View cell) {
        // Id of the drawable behind the day number.
        return shadowOf(cell.findViewById(R.id.tvtext).getBackground()).getCreatedFromResId();
    }

    static int color(View cell) {
        return ((TextView) cell.findViewById(R.id.tvtext)).getCurrentTextColor();
    }

    @Test
    public void monthDiff() {
        // Counts calendar months from the second date to the first, ignoring days: November 2020
        // to March 2021 is 4; months with or without a leading zero parse the same.
        assertEquals(4, ScheduleInfoAct.monthDiff("2021-03-15", "2020-11-02"));
        assertEquals(-4, ScheduleInfoAct.monthDiff("2020-11-02", "2021-3-15"));
        // Days never round: 31 January back from 1 March is still -2, and 31 March against 1 March
        // is 0.
        assertEquals(-2, ScheduleInfoAct.monthDiff("2024-1-31", "2024-03-01"));
        assertEquals(0, ScheduleInfoAct.monthDiff("2024-03-31", "2024-3-1"));
    }

    /** A page's month is the start month plus the offset, folded into 1..12 with the year carried. */
    @Test
    public void calendarMonthFoldingAndCells() {
        // Each case is start year, start month, page offset, then the expected year and month;
        // e.g. January 2020 with offset -14 folds to November 2018.
        int[][] cases = {{2020, 2, 12, 2021, 2}, {2020, 2, 22, 2021, 12}, {2020, 1, -1, 2019, 12},
                {2020, 1, -14, 2018, 11}, {2020, 12, -11, 2020, 1}};
        for (int[] c : cases) {
            CalendarAdapter adapter = new CalendarAdapter(null, null, null, c[2], 0, c[0], c[1], 1);
            assertEquals(c[3] + "-" + c[4], adapter.getYear() + "-" + adapter.getMonth());
        }
        // March 2024 starts on a Friday after a leap February; January 2021 follows December.
        CalendarAdapter march = new CalendarAdapter(null, null, null, 1, 0, 2024, 2, 1);
        // Six weeks of seven cells; the cells before the 1st show the end of February.
        assertEquals(42, march.getCount());
        // Cell 4 is 29 February, since 2024 is a leap year, and cell 5 is 1 March.
        assertEquals("29.", march.getLabel(4));
        assertEquals("1.", march.getLabel(5));
        assertEquals("31.", march.getLabel(35));
        // Cell 35 closes March on the 31st and cell 36 starts April.
        assertEquals("1.", march.getLabel(36));
        // Day 1 at cell 5 matches first-day position 12, the value cell() subtracts 8 from.
        assertEquals(12, march.getFirstDayPosition());
        assertEquals(42, march.getLastPosition());
        // January 2021's first cell is 27 December 2020.
        assertEquals("27.", new CalendarAdapter(null, null, null, 0, 0, 2021, 1, 1).getLabel(0));
    }

    /**
     * A dragged order is kept per day: after another day, after leaving the screen, with a task
     * added later, after a delete.
     */
    @Test
    public void keptOrder() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.MONTH, 1);
        day.set(Calendar.DAY_OF_MONTH, 5);
        AlarmTask first = save(day, 4, "a", 1);
        save(day, 4, "b", 2);
        save(day, 4, "c", 3);
        // Opened the way the main screen's card opens it, with a task and the main page's
        // PAGE_TYPE, so the screen shows that task's month.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleInfoAct.class)
                .putExtra("alarm_clock", first).putExtra("PAGE_TYPE", CommonUtils.pageNames[1]);
        ActivityController<ScheduleInfoAct> controller = Robolectric.buildActivity(ScheduleInfoAct.class, intent).setup();
        ScheduleInfoAct act = controller.get();
        idle();
        // Back leaves the task opened by the intent and shows the day's list.
        act.onBackPressed();
        // Newest first: c (3), b (2), a (1).
        assertEquals(Arrays.asList("c", "b", "a"), rows(act));
        // Dragging row 0 to 1 gives b, c, a, then row 1 to 2 gives b, a, c.
        act.scheduleAdapter.onItemMove(0, 1);
        act.scheduleAdapter.onItemMove(1, 2);
        tapDay(act, 6);
        // Leaving the day and coming back reloads it, yet the dragged order holds.
        tapDay(act, 5);
        assertEquals(Arrays.asList("b", "a", "c"), rows(act));
        // Destroying the screen shows the order is stored, not only kept in memory.
        controller.pause().stop().destroy();

        // A task saved for the day later follows the kept order.
        save(day, 4, "d", 4);
        act = Robolectric.buildActivity(ScheduleInfoAct.class, intent).setup().get();
        idle();
        // The later task, absent from the kept order, goes to the end.
        assertEquals(Arrays.asList("b", "a", "c", "d"), rows(act));
        act.onBackPressed();
        // Swipes away row 1, "a"; after the day reloads, b, c and d keep their order.
        act.scheduleAdapter.onItemSwiped(1);
        idle();
        tapDay(act, 6);
        tapDay(act, 5);
        assertEquals(Arrays.asList("b", "c", "d"), rows(act));
    }
}
