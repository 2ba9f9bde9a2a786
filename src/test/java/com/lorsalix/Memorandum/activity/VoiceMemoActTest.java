/*
 * Drives the voice memo screen under Robolectric. A recognised phrase is fed in through
 * SpeechRecognizer.speak, and then a fling on the screen layout decides whether the dictation is
 * saved, cleared or ignored. Each test reads the outcome back from several places: the stored
 * AlarmTask rows, the shadow AlarmManager's alarms, the latest toast, and the activity's finishing
 * state and result intent. Every input step is followed by idle, so that recognition callbacks,
 * toasts and posted work have landed before anything is asserted.
 */
package com.lorsalix.Memorandum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.iflytek.cloud.SpeechRecognizer;
import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.app.AppMain;
import com.lorsalix.Memorandum.bean.AlarmTask;
import com.lorsalix.Memorandum.stat.AlarmScheduler;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VoiceMemoActTest {

    /**
     * The saving dialog spins for ever: frames must not move the clock, or idling never ends. The
     * start-up update check is off, so its late toast does not cover the ones checked here.
     */
    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
        // The setting is reached through the class rather than an instance, so every activity
        // built afterwards in the test sees the update check switched off.
        AppMain.settings.setUpdateApkEnabled(false);
    }

    private static void idle() {
        // Runs every main-looper task that falls due within half a second of uptime; any work the
        // screen delays for longer than that would not have run when the asserts look.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Builds a single-pointer event at (x, y). DOWN takes the current uptime as its event time,
     * while MOVE and UP are stamped 40 ms later. A 300 px drag over 40 ms therefore moves at 7500
     * px per second.
     */
    private static MotionEvent at(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t + (action == MotionEvent.ACTION_DOWN ? 0 : 40), action, x, y, 0);
    }

    /** A finger dragged across the screen by (dx, dy) from the middle, as one fling. */
    private static void swipe(View view, float dx, float dy) {
        // For example, swipe(v, -300, 0) sends DOWN at (160, 240), MOVE at (10, 240) and UP at
        // (-140, 240).
        view.dispatchTouchEvent(at(MotionEvent.ACTION_DOWN, 160, 240));
        view.dispatchTouchEvent(at(MotionEvent.ACTION_MOVE, 160 + dx / 2, 240 + dy / 2));
        view.dispatchTouchEvent(at(MotionEvent.ACTION_UP, 160 + dx, 240 + dy));
    }

    /**
     * Grants RECORD_AUDIO before the activity is built, so no permission request is left pending;
     * deniedRecordingClosesTheScreen covers the path without the grant.
     */
    private static VoiceMemoAct open() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        VoiceMemoAct act = Robolectric.buildActivity(VoiceMemoAct.class).setup().get();
        idle();
        return act;
    }

    /**
     * speak must return true, or the test fails here rather than at a later assert. The left fling
     * that follows is the save gesture established in swipeDirectionPicksSaveClearOrNothing.
     */
    private static void say(VoiceMemoAct act, String text) {
        assertTrue(SpeechRecognizer.speak(text));
        idle();
        swipe(act.findViewById(R.id.voicememo_act_layout), -300, 0);
        idle();
    }

    /**
     * Counts every alarm the shadow AlarmManager holds, across all tasks, so callers compare
     * totals rather than particular alarms.
     */
    private static int alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE))
                .getScheduledAlarms().size();
    }

    @Test
    public void dictatedAlarmIsSavedScheduledAndShownOnTheMainCard() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The flow starts on MainAct so that the voice screen is launched with the intent MainAct
        // itself builds, and so that its result can be handed back to MainAct's alarm card.
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        main.findViewById(R.id.btn_main_voice_memo).performClick();
        idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        VoiceMemoAct act = Robolectric.buildActivity(VoiceMemoAct.class, intent).setup().get();
        idle();

        assertTrue(SpeechRecognizer.speak("2030-01-02 08:30 dentist"));
        idle();
        // The recognised text is shown verbatim before the fling saves it.
        assertEquals("2030-01-02 08:30 dentist", ((TextView) act.findViewById(R.id.speech_content)).getText().toString());
        swipe(act.findViewById(R.id.voicememo_act_layout), -300, 0);
        idle();

        // The phrase is split into its parts: date "2030-01-02", hour 8, minute 30 and content
        // "dentist". The row gets rc 0, the same code that dated alarms get in
        // semanticAnswerBecomesAlarmMemoOrNothing.
        AlarmTask saved = DataSupport.findAll(AlarmTask.class).get(0);
        assertEquals(0, saved.getRc());
        assertEquals("2030-01-02", saved.getDate());
        assertEquals(8, saved.getHour());
        assertEquals(30, saved.getMinue());
        assertEquals("dentist", saved.getContent());
        // Exactly one alarm is expected; the task's time lies years ahead, so it cannot be dropped
        // as already passed.
        assertEquals(1, alarms());
        assertEquals(act.getString(R.string.tips_task_create_success), ShadowToast.getTextOfLatestToast());
        assertTrue(act.isFinishing());
        Intent result = shadowOf(act).getResultIntent();
        // The finished screen's result code and intent are delivered to MainAct by hand, as the
        // system would on return, and the card must then show the saved task's text.
        shadowOf(main).receiveResult(intent, shadowOf(act).getResultCode(), result);
        assertEquals(saved.getText(), ((TextView) main.findViewById(R.id.tv_main_alarm_text)).getText().toString());
    }

    /** Fling vectors and what they do on an empty dictation: save (restart), clear, or nothing. */
    @Test
    public void swipeDirectionPicksSaveClearOrNothing() {
        VoiceMemoAct act = open();
        String save = act.getString(R.string.tips_text_empty_dothing);
        String clear = act.getString(R.string.tips_text_continue_speech);
        // Each row is dx, dy and the expected toast. A mostly horizontal fling decides the action:
        // left saves, which on an empty dictation only shows tips_text_empty_dothing, and right
        // clears, showing tips_text_continue_speech. Mostly vertical or tiny moves show no toast,
        // so null is expected. The ±200 rows show that an exact 45-degree fling still counts as
        // horizontal.
        Object[][] cases = {
                {-300f, 0f, save}, {-300f, -100f, save}, {-300f, 100f, save}, {-200f, -200f, save}, {-200f, 200f, save},
                {300f, 0f, clear}, {300f, -100f, clear}, {300f, 100f, clear}, {200f, -200f, clear}, {200f, 200f, clear},
                {0f, -300f, null}, {50f, -300f, null}, {-50f, 300f, null}, {10f, -10f, null},
        };
        for (Object[] c : cases) {
            // The reset matters for the null rows: it makes them check that this swipe showed no
            // toast, rather than reading the previous case's toast.
            ShadowToast.reset();
            swipe(act.findViewById(R.id.voicememo_act_layout), (Float) c[0], (Float) c[1]);
            idle();
            // The message names the vector, so a failing row reads, for example, "-300.0,0.0".
            assertEquals(c[0] + "," + c[1], c[2], ShadowToast.getTextOfLatestToast());
            // After every gesture, including the no-op ones, the recognizer is listening again.
            assertTrue(act.recognizer.isListening());
        }
        assertFalse(act.isFinishing());

        // Offline, a left swipe is refused on the spot (back online at once, before the screen's
        // network watcher, which outlives the test, sees it).
        ConnectivityManager cm = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored straight after the swipe.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        swipe(act.findViewById(R.id.voicememo_act_layout), -300, 0);
        shadowOf(cm).setActiveNetworkInfo(online);
        assertEquals(act.getString(R.string.text_tips_network_state), ShadowToast.getTextOfLatestToast());
        // The refusal writes no row.
        assertTrue(DataSupport.findAll(AlarmTask.class).isEmpty());
    }

    /**
     * Lets the JSON be written with single quotes inside Java strings. Every ' becomes ", so no
     * value may contain an apostrophe.
     */
    private static String json(String single) {
        return single.replace('\'', '"');
    }

    /**
     * Builds an rc 0 schedule CREATE answer. datetime must be empty or a whole "'datetime':{...},"
     * entry ending in a comma, and rest must be empty or start with a comma. For example,
     * slots("", ",'content':'c'") gives
     * {"rc":0,...,"semantic":{"slots":{"name":"clock","content":"c"}}}.
     */
    private static String slots(String datetime, String rest) {
        return json("{'rc':0,'operation':'CREATE','service':'schedule','text':'t','semantic':{'slots':{"
                + datetime + "'name':'clock'" + rest + "}}}");
    }

    @Test
    public void semanticAnswerBecomesAlarmMemoOrNothing() {
        VoiceMemoAct act = open();
        // Formatted the same way the stored dates are, so that the memo rows below can be compared
        // with it.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String future = "'datetime':{'date':'2030-01-02','time':'08:30:00'},";

        // A future date, a content and a repeat give an alarm: stored as rc 0 with repeat EVERYDAY
        // and scheduled.
        act.handleSemanticJson(slots(future, ",'content':'c','repeat':'EVERYDAY'"));
        act.handleSemanticJson(slots(future, ""));                       // no content: nothing
        act.handleSemanticJson(json("{'rc':3,'text':'t'}"));             // other rc: nothing
        act.handleSemanticJson(slots("", ",'content':'c'"));             // no datetime: memo
        act.handleSemanticJson(slots("'datetime':{'date':'CURRENT_DAY','time':'08:30:00','type':'DT_ORIGINAL'},",
                ",'content':'c'"));                                      // today only: memo
        // A plain rc 4 answer is stored as a memo whose text is "plain".
        act.handleSemanticJson(json("{'rc':4,'text':'plain'}"));
        // Only the first answer set an alarm; the two memos and the plain text set none.
        assertEquals(1, alarms());
        // A dated alarm already in the past is still stored, but scheduling fails, so the failure
        // toast appears and the count stays at 1.
        act.handleSemanticJson(slots("'datetime':{'date':'2000-01-02','time':'08:30:00'},", ",'content':'c'"));
        assertEquals(act.getString(R.string.tips_task_create_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(1, alarms());

        List<AlarmTask> tasks = DataSupport.findAll(AlarmTask.class);
        assertEquals(5, tasks.size());
        assertEquals("EVERYDAY", tasks.get(0).getRepeat());
        assertEquals(0, tasks.get(0).getRc());
        // Rows 1 to 3 are the two memos and the plain text, in call order. All are rc 4 and dated
        // today.
        for (int i = 1; i <= 3; i++) {
            assertEquals(4, tasks.get(i).getRc());
            assertEquals(today, tasks.get(i).getDate());
        }
        assertEquals("plain", tasks.get(3).getText());
        assertEquals(0, tasks.get(4).getRc());
    }

    @Test
    public void remindPhrasesSwitchEveryAlarmOffAndOn() {
        // Two far-future tasks are stored and scheduled directly, and a notification is posted, so
        // the close phrase has alarms and a notification to cancel.
        for (String date : new String[]{"2030-01-02", "2031-01-02"}) {
            AlarmTask task = new AlarmTask(date, 8, 0, 0, "t", "c", null, "clock", 0, 0, 0);
            task.save();
            AlarmScheduler.scheduleAlarmWithCallback(RuntimeEnvironment.getApplication(), task, null);
        }
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(1, new Notification());

        VoiceMemoAct act = open();
        // The close phrase turns reminders off, cancels both alarms, clears notifications and
        // finishes the screen.
        say(act, act.getString(R.string.text_close_remind));
        assertFalse(AppMain.settings.isRemindEnabled());
        assertEquals(0, alarms());
        assertEquals(0, shadowOf(nm).size());
        assertTrue(act.isFinishing());

        act = open();
        // Reopening and saying the open phrase schedules both alarms again from the stored rows,
        // which are kept while reminders are off.
        say(act, act.getString(R.string.text_open_remind));
        assertTrue(AppMain.settings.isRemindEnabled());
        assertEquals(2, alarms());
        assertEquals(2, DataSupport.findAll(AlarmTask.class).size());
    }

    @Test
    public void deniedRecordingClosesTheScreen() {
        // Without the grant, the screen asks for the permission with request code 1.
        VoiceMemoAct act = Robolectric.buildActivity(VoiceMemoAct.class).setup().get();
        assertEquals(1, shadowOf(act).getLastRequestedPermission().requestCode);
        // Answers that request as the system would after a denial.
        act.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(act.getString(R.string.tips_error_2), ShadowToast.getTextOfLatestToast());
        assertTrue(act.isFinishing());
        assertNull(act.recognizer);
        // Even with nothing saved, the result intent carries an "alarm_clock" extra.
        assertTrue(shadowOf(act).getResultIntent().hasExtra("alarm_clock"));
    }
}
