/*
 * Exercises the main screen: the empty and filled next-alarm card, the first-launch intro, and
 * each button's target screen and request code. It also covers a result handed back from the voice
 * memo screen and the network check before voice memo. A helper computes colour contrast to check
 * that the card's text stays readable.
 */
package com.lorsalix.Memorandum.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.bean.AlarmTask;
import com.lorsalix.Memorandum.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActTest {
    /**
     * Formats today plus fromToday whole days of 86,400,000 ms as yyyy-MM-dd in the default time
     * zone.
     */
    private static String day(int fromToday) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + fromToday * 86400000L));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The contrast ratio of two opaque colours, as WCAG counts it: 4.5 or more reads well. */
    static double contrast(int a, int b) {
        // l holds the relative luminance of a, then of b.
        double[] l = new double[2];
        for (int i = 0; i < 2; i++) {
            int c = i == 0 ? a : b;
            // shift 16, 8, 0 picks the red, green and blue bytes; alpha is ignored, which is why
            // both colours must be opaque.
            for (int shift = 16, n = 0; shift >= 0; shift -= 8, n++) {
                double v = (c >> shift & 255) / 255.0;
                // Each channel is linearised, low values by a straight division and the rest by
                // the power curve, then weighted and summed; white scores 1 and black 0.
                l[i] += new double[]{0.2126, 0.7152, 0.0722}[n] * (v <= 0.03928 ? v / 12.92 : Math.pow((v + 0.055) / 1.055, 2.4));
            }
        }
        // The lighter luminance goes on top, so argument order does not matter: white on black
        // gives 1.05 / 0.05 = 21.
        return (Math.max(l[0], l[1]) + 0.05) / (Math.min(l[0], l[1]) + 0.05);
    }

    /**
     * Idles after the click so posted work runs before the started intent is read; returns null
     * when nothing was started.
     */
    private static IntentForResult click(MainAct a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivityForResult();
    }

    @Test
    public void mainScreenShowsNextAlarmAndOpensEachEntry() throws Exception {
        ActivityController<MainAct> controller = Robolectric.buildActivity(MainAct.class).setup();
        MainAct main = controller.get();
        assertEquals("No upcoming alarm", text(main, R.id.tv_main_alarm_text));
        // first launch: the intro fades the tips, opening a screen stops it with the tips shown
        for (int i = 0; i < 100 && main.tipView1.getVisibility() != View.INVISIBLE; i++) {
            Thread.sleep(100);     // the intro's timer runs on real time
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The loop stops once the tips turn INVISIBLE; if they are still showing after 100 rounds,
        // this fails.
        assertEquals(View.INVISIBLE, main.tipView1.getVisibility());

        // Three future tasks: the 7:00 one passes 4 where the others pass 0 and must not become
        // the card's alarm; of the other two, 08:30 tomorrow comes first.
        new AlarmTask(day(2), 9, 0, 0, "far", null, null, null, 0, 0, 1).save();
        new AlarmTask(day(1), 8, 30, 0, "near", null, null, null, 0, 0, 2).save();
        new AlarmTask(day(1), 7, 0, 0, "a memo", null, null, null, 4, 0, 3).save();
        IntentForResult schedule = click(main, R.id.btn_main_schedule);
        assertEquals(View.VISIBLE, main.tipView1.getVisibility());
        assertEquals(ScheduleInfoAct.class.getName(), schedule.intent.getComponent().getClassName());
        assertEquals(2, schedule.requestCode);
        // Pausing and resuming makes the screen reload its card, picking up the tasks saved above.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(day(1) + " 08:30 near", text(main, R.id.tv_main_alarm_date) + " "
                + text(main, R.id.tv_main_alarm_time) + " " + text(main, R.id.tv_main_alarm_text));
        int cardColor = ((CardView) main.findViewById(R.id.main_alarm_card)).getCardBackgroundColor().getDefaultColor();
        // The card's background and text colours must reach a ratio of at least 4.5.
        assertTrue(contrast(cardColor, ((TextView) main.findViewById(R.id.tv_main_alarm_text)).getCurrentTextColor()) >= 4.5);

        // The card and its open button both open the schedule for the card's task, with request
        // code 2 and the main-page PAGE_TYPE.
        for (int id : new int[]{R.id.main_alarm_card, R.id.btn_main_open_alarm}) {
            IntentForResult card = click(main, id);
            assertEquals(2, card.requestCode);
            assertEquals(CommonUtils.pageNames[1], card.intent.getStringExtra("PAGE_TYPE"));
            assertEquals("near", ((AlarmTask) card.intent.getParcelableExtra("alarm_clock")).getText());
        }
        for (int id : new int[]{R.id.btn_main_setting, R.id.line_main_setting}) {
            assertEquals(SettingAct.class.getName(), click(main, id).intent.getComponent().getClassName());
        }
        IntentForResult memo = click(main, R.id.btn_main_voice_memo);
        assertEquals(VoiceMemoAct.class.getName(), memo.intent.getComponent().getClassName());
        assertEquals(1, memo.requestCode);

        // back from the voice memo with a new alarm: the card shows it
        AlarmTask saved = new AlarmTask(day(0), 23, 59, 59, "new alarm", null, null, null, 0, 0, 4);
        controller.pause();
        // The alarm is never saved to the database, so the card can only learn of it from this
        // extra; the extra is read even with RESULT_CANCELED, and today 23:59:59 precedes
        // tomorrow's 08:30.
        shadowOf(main).receiveResult(memo.intent, Activity.RESULT_CANCELED, new Intent().putExtra("alarm_clock", saved));
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("new alarm", text(main, R.id.tv_main_alarm_text));

        // With no active network the voice memo button starts nothing and shows a toast instead.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertNull(click(main, R.id.btn_main_voice_memo));
        assertEquals("Voice memo needs a network connection", ShadowToast.getTextOfLatestToast());
    }
}
