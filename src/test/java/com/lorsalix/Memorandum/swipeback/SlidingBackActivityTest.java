/*
 * Checks the swipe-back gesture with touch events sent to an activity's decor view. While a
 * ScheduleInfoAct is dragged from the left edge, the content of the MainAct below is shifted left.
 * A short drag springs back, a drag past the full width finishes the activity, and either way the
 * content below ends at zero shift. SettingAct and a ScheduleInfoAct opened with an alarm task do
 * not slide at all, and idle advances the main looper's clock so that posted work runs.
 */
package com.lorsalix.Memorandum.swipeback;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.activity.MainAct;
import com.lorsalix.Memorandum.activity.ScheduleInfoAct;
import com.lorsalix.Memorandum.activity.SettingAct;
import com.lorsalix.Memorandum.bean.AlarmTask;
import com.lorsalix.Memorandum.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.LinkedList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SlidingBackActivityTest {
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Drags the screen from its left edge over fraction of its width in ten moves, lets go and
     * returns where the screen below was shifted halfway. */
    private static float drag(Activity a, float fraction, View below) {
        return drag(a, fraction, below, () -> {});
    }

    /** The same, with a step run as the finger lets go. */
    private static float drag(Activity a, float fraction, View below, Runnable onRelease) {
        View decor = a.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        // x starts 2 pixels in, at the left edge. With a 320-pixel decor view and fraction 0.2,
        // the moves reach 8.4, then 14.8 and so on up to 66, while a fraction of 1.2 ends at 386,
        // past the right edge.
        float x = 2, halfway = 0;
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 300, 0));
        for (int i = 1; i <= 10; i++) {
            // Each move comes 16 ms after the last, about one frame, so the gesture spans time and
            // main-looper work that falls due in between runs.
            idle(16);
            x = 2 + decor.getWidth() * fraction * i / 10;
            decor.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, 300, 0));
            if (i == 5) halfway = below.getTranslationX();
        }
        decor.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, 300, 0));
        // Runs right after the finger lifts and before any settling time, so it lands while the
        // screen is still moving back or out.
        onRelease.run();
        // Gives the release 1.5 s of main-looper time to settle before the caller checks
        // translation and finishing.
        idle(1500);
        return halfway;
    }

    @Test
    public void scheduleSlidesBackToMainScreen() {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        main.findViewById(R.id.btn_main_schedule).performClick();
        // Runs the click's posted work so the started intent can be read here and reused for the
        // last case too.
        idle(0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        ScheduleInfoAct schedule = Robolectric.buildActivity(ScheduleInfoAct.class, intent).setup().get();
        View mainContent = main.findViewById(android.R.id.content);

        // A drag over a fifth of the width shifts the screen below left midway, then falls back
        // without finishing.
        assertTrue(drag(schedule, 0.2f, mainContent) < 0);
        assertFalse(schedule.isFinishing());
        assertEquals(0f, mainContent.getTranslationX(), 0f);
        assertTrue(drag(schedule, 1.2f, mainContent) < 0);
        assertTrue(schedule.isFinishing());
        assertEquals(0f, mainContent.getTranslationX(), 0f);

        Activity setting = Robolectric.buildActivity(SettingAct.class).setup().get();
        AlarmTask task = new AlarmTask("2030-01-01", 8, 0, 0, "alarm", null, null, null, 0, 0, 1);
        Activity fromAlarm = Robolectric.buildActivity(ScheduleInfoAct.class, new Intent()
                .putExtra("alarm_clock", task).putExtra("PAGE_TYPE", CommonUtils.pageNames[0])).setup().get();
        for (Activity still : new Activity[]{setting, fromAlarm}) {
            // Neither screen slides: the content below is never shifted and the screen stays.
            assertEquals(0f, drag(still, 1.2f, mainContent), 0f);
            assertFalse(still.isFinishing());
        }

        // The only screen below is destroyed while this one springs back: it settles and stays.
        ReflectionHelpers.setStaticField(ActivityStack.class, "activities", new LinkedList<Activity>());
        ActivityController<MainAct> below = Robolectric.buildActivity(MainAct.class).setup();
        Activity top = Robolectric.buildActivity(ScheduleInfoAct.class, intent).setup().get();
        assertTrue(drag(top, 0.2f, below.get().findViewById(android.R.id.content), () -> below.pause().stop().destroy()) < 0);
        assertFalse(top.isFinishing());
    }
}
