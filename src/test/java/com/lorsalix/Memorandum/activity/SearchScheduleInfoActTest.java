/*
 * Robolectric tests for the search screen, which is always started from the schedule screen's
 * search button or sort popup through the intent that screen fires. Each test seeds five LitePal
 * tasks first, so every search screen loads the same data. The helpers drive real views: type
 * waits for the background filter, list lays out the RecyclerView so rows exist, and swipe sends a
 * left drag that deletes a row. The assertions read row texts, icon resource ids, toasts and the
 * database to check filtering, sorting, the detail card, importance changes and deletion side
 * effects.
 */
package com.lorsalix.Memorandum.activity;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.bean.AlarmTask;
import com.lorsalix.Memorandum.bean.RecordItemSort;
import com.lorsalix.Memorandum.stat.AlarmScheduler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchScheduleInfoActTest {
    /**
     * Kept so tests can reload this task by id after the screen edits or deletes it.
     */
    AlarmTask buyMilk;
    /**
     * Built after seeding in seed, so its search and sort buttons start the search screen over all
     * five tasks.
     */
    ScheduleInfoAct schedule;

    /**
     * The last constructor argument is the count of tasks already saved, so the five seeded tasks
     * get 0 through 4 in insertion order. Reverse insertion order is exactly the "New to old" row
     * order the tests expect.
     */
    static AlarmTask task(String text, int rc, long time, String importance) {
        AlarmTask t = new AlarmTask("2030-05-06", 9, 5, 0, text, rc, time, DataSupport.findAll(AlarmTask.class).size());
        t.setImportance(importance);
        t.save();
        return t;
    }

    @Before
    public void seed() {
        long now = System.currentTimeMillis();
        // rc 0 marks the tasks the "Alarm only" sort keeps. This one is due after now and the "old
        // meeting" task is before now, which is why only that task reports an already passed
        // alarm.
        buyMilk = task("buy milk", 0, now + 86400000L, "VERY_IMPORTAN");
        task("call mom", 4, 0, "GENERALL_IPPORTANT");
        task("old meeting", 0, now - 86400000L, null);
        task("read book", 4, 0, "UNIMPORTANCE");
        task("milk tea", 4, 0, null);
        // setup runs create, start and resume, so the schedule screen's buttons are live before
        // open clicks them.
        schedule = Robolectric.buildActivity(ScheduleInfoAct.class).setup().get();
    }

    /** Opens the search screen the way the schedule screen's button or sort popup row starts it. */
    SearchScheduleInfoAct open(int button, int popupRow) {
        schedule.findViewById(button).performClick();
        // A popupRow of 0 means the button starts the search screen directly, with no sort popup
        // row to pick.
        if (popupRow != 0) popup().findViewById(popupRow).performClick();
        // The search screen is rebuilt from the exact intent the schedule screen fired, so extras
        // such as the chosen sort reach it unchanged.
        Intent intent = shadowOf(schedule).getNextStartedActivity();
        SearchScheduleInfoAct a = Robolectric.buildActivity(SearchScheduleInfoAct.class, intent).setup().get();
        // Flushes work the new screen posted during setup, such as loading the list, before the
        // caller reads rows.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Returns null when no popup was shown or the latest one was dismissed.
        // assertNull(popup()) relies on this to prove a row click closed the popup.
        return p == null || !p.isShowing() ? null : p.getContentView();
    }

    /** Types into the search box and waits for the filter's worker thread. */
    static void type(SearchScheduleInfoAct a, String text) throws InterruptedException {
        ((EditText) a.findViewById(R.id.search_edittext)).setText(text);
        // About 200 ms in 10 ms steps, idling the main looper each time so results the worker
        // thread posts back are delivered before rows are read.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static RecyclerView list(SearchScheduleInfoAct a) {
        RecyclerView rv = a.findViewById(R.id.listview_search);
        // Under Robolectric a RecyclerView creates no child views until it is measured and laid
        // out. The 2000 px height is enough to hold all five rows at once.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        return rv;
    }

    static String rows(SearchScheduleInfoAct a) {
        RecyclerView rv = list(a);
        List<CharSequence> texts = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Reads only rows attached as children, so the result is the visible list in on-screen
            // order, e.g. "[milk tea, buy milk]".
            texts.add(((TextView) rv.getChildAt(i).findViewById(R.id.tx_currentcontent)).getText());
        }
        return texts.toString();
    }

    static String label(SearchScheduleInfoAct a) {
        return ((TextView) a.findViewById(R.id.tv_tips_sort_type)).getText().toString();
    }

    /** Drags a row to the left across the list, as a finger does. */
    static void swipe(SearchScheduleInfoAct a, int row) {
        RecyclerView rv = list(a);
        View v = rv.getChildAt(row);
        // Touches the row at its vertical middle, so the drag stays on that row.
        float y = v.getTop() + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The drag starts at x=400 and moves 40 px left in each of ten steps, ending at x=0, then
        // lifts at 0. Each step is 10 ms apart, so the whole gesture spans 120 ms.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, y, 0));
        for (int i = 1; i <= 10; i++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 400 - i * 40, y, 0));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 0, y, 0));
        // A full second of looper time lets the swipe animation and the deletion it triggers
        // complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static int icon(View v) {
        // Compares the resource id the drawable was built from, so a test can tell the play and
        // stop images apart without comparing bitmaps.
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void searchFiltersShowsCardPlaysSetsImportanceDeletesAndCancels() throws Exception {
        SearchScheduleInfoAct a = open(R.id.search_image_btn, 0);
        assertEquals("[milk tea, read book, old meeting, call mom, buy milk]", rows(a));
        type(a, "milk");
        assertEquals("[milk tea, buy milk]", rows(a));

        // Row 1 under the "milk" filter is "buy milk", whose date 2030-05-06 and time 9, 5, 0
        // produce the card title "05.06.    09:05:00".
        list(a).getChildAt(1).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.show_memo_cardview_).getVisibility());
        assertEquals("05.06.    09:05:00", ((TextView) a.findViewById(R.id.tv_title_time)).getText().toString());
        View play = a.findViewById(R.id.imagebtn_play);
        play.performClick();
        assertEquals(R.mipmap.stop_btn_image, icon(play));
        // After two seconds of looper time the play button is back on its play image, so playback
        // has ended on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(R.mipmap.c_play_btn_image, icon(play));

        a.findViewById(R.id.img_choose_importance).performClick();
        popup().findViewById(R.id.line_unimportance).performClick();
        // The importance change is written to the database, not just shown on the card.
        assertEquals("UNIMPORTANCE", DataSupport.find(AlarmTask.class, buyMilk.getId()).getImportance());
        assertEquals(R.mipmap.c_unimportance_alarm, icon(a.findViewById(R.id.img_show_memo_left)));
        a.onBackPressed();
        assertEquals(View.VISIBLE, a.findViewById(R.id.listview_search).getVisibility());

        // Row 0 is "milk tea". Deleting it leaves only "buy milk" under the current filter and
        // four tasks stored.
        swipe(a, 0);
        assertEquals("[buy milk]", rows(a));
        assertEquals(4, DataSupport.findAll(AlarmTask.class).size());
        type(a, "");
        assertEquals("[read book, old meeting, call mom, buy milk]", rows(a));
        // Row 3 after clearing is "buy milk", whose list icon now reflects the importance chosen
        // on the card.
        assertEquals(R.mipmap.c_unimportance_alarm, icon(list(a).getChildAt(3).findViewById(R.id.item_left_image)));
        a.findViewById(R.id.tv_cancle).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void filterMatchesNoneRestoresOnClearAndForgetsDeletedTasks() throws Exception {
        SearchScheduleInfoAct a = open(R.id.search_image_btn, 0);
        a.onKeyboardChanged(false, 0); // keyboard closed over an empty box: the plain header is back
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, a.findViewById(R.id.search_edittext).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.typesetting_image_btn).getVisibility());
        a.findViewById(R.id.search_image_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.search_edittext).getVisibility());

        // A query matching nothing gives zero rows and shows the empty view.
        type(a, "zzz");
        assertEquals("[]", rows(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.id_empty_view).getVisibility());
        type(a, "");
        assertEquals("[milk tea, read book, old meeting, call mom, buy milk]", rows(a));
        type(a, "tea");
        // Deletes "milk tea", the only match for "tea". Clearing the filter afterwards must not
        // bring it back, so the full list the filter works from drops deleted tasks too.
        swipe(a, 0);
        type(a, "");
        assertEquals("[read book, old meeting, call mom, buy milk]", rows(a));
    }

    @Test
    public void sortsFromTheScheduleAndFromThePopup() {
        // Each entry pairs a label suffix with the rows expected from that sort. In "By
        // importance", the tasks with no importance come last, and "milk tea" comes before "old
        // meeting".
        String[][] sorts = {
                {"New to old", "[milk tea, read book, old meeting, call mom, buy milk]"},
                {"By importance", "[buy milk, call mom, read book, milk tea, old meeting]"},
                {"Alarm only", "[old meeting, buy milk]"},
                {"Memo only", "[milk tea, read book, call mom]"}};
        // The schedule popup rows line_sort2 to line_sort5 map, in order, to the four entries of
        // sorts.
        int[] rows = {R.id.line_sort2, R.id.line_sort3, R.id.line_sort4, R.id.line_sort5};
        for (int i = 0; i < 4; i++) {
            SearchScheduleInfoAct a = open(R.id.typesetting_image_btn, rows[i]);
            assertEquals("Order: " + sorts[i][0], label(a));
            assertEquals(sorts[i][1], rows(a));
        }
        SearchScheduleInfoAct a = open(R.id.search_image_btn, 0);
        a.findViewById(R.id.typesetting_image_btn).performClick();
        // From inside the search screen, line_sort2 gives "Alarm, then memo" (alarms first, then
        // memos), not the "New to old" label that row gives from the schedule screen.
        popup().findViewById(R.id.line_sort2).performClick();
        assertEquals("Order: Alarm, then memo", label(a));
        assertEquals("[old meeting, buy milk, milk tea, read book, call mom]", rows(a));
        for (int i = 1; i < 4; i++) {
            a.findViewById(R.id.typesetting_image_btn).performClick();
            popup().findViewById(rows[i]).performClick();
            assertNull(popup());
            assertEquals("Order: " + sorts[i][0], label(a));
            assertEquals(sorts[i][1], rows(a));
        }
        a.findViewById(R.id.typesetting_image_btn).performClick();
        popup().findViewById(R.id.line_sort1).performClick();
        // line_sort1 in the search screen's popup closes the screen instead of re-sorting.
        assertTrue(a.isFinishing());
    }

    @Test
    public void pastAlarmKeepsImportanceAndDeletingAnAlarmCancelsItAndRewritesTheDayOrder() {
        Context app = RuntimeEnvironment.getApplication();
        // Schedules a real alarm for "buy milk", records notification id 77 on it and posts that
        // notification, so the test can check that deleting the task clears all three.
        AlarmScheduler.scheduleAlarmWithCallback(app, buyMilk, null);
        ContentValues values = new ContentValues();
        values.put("notification_id", 77);
        DataSupport.update(AlarmTask.class, values, buyMilk.getId());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(77, new Notification());
        RecordItemSort sort = new RecordItemSort();
        sort.setData("2030-05-06");
        // A stored day order for the task's date. Deletion must rewrite it.
        sort.setSoftItemText("5,4,3,2,1");
        sort.save();

        SearchScheduleInfoAct a = open(R.id.typesetting_image_btn, R.id.line_sort4);
        // Under "Alarm only" row 0 is "old meeting", whose time is before now, so choosing
        // importance is refused with a toast and no popup.
        list(a).getChildAt(0).performClick();
        a.findViewById(R.id.img_choose_importance).performClick();
        assertEquals("This alarm has already passed", ShadowToast.getTextOfLatestToast());
        assertNull(popup());
        a.onBackPressed();

        // Row 1 is "buy milk". Deleting it cancels its scheduled alarm, removes notification 77,
        // and rewrites the stored day order from "5,4,3,2,1" to "2,3,4,5".
        swipe(a, 1);
        assertEquals("[old meeting]", rows(a));
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
        assertEquals(0, shadowOf(nm).size());
        assertEquals("2,3,4,5", DataSupport.findAll(RecordItemSort.class).get(0).getSoftItemText());
    }
}
