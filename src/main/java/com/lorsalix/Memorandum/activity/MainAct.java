/*
 * Main screen: every resume queues a refresh of the next-alarm card, and taps on the voice-memo
 * and schedule buttons are queued too, all as UiAction messages on the activity's own handler. The
 * card shows the rc 0 task whose next trigger, as computed by AlarmScheduler, is soonest. A task
 * returned from VoiceMemoAct can replace that card until the screen is paused. On early launches a
 * Timer starts the tip sequence, which showSecondTips continues on the same timer. endIntro,
 * clearTipAnimations and onDestroy stop it.
 */
package com.lorsalix.Memorandum.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.action.UiAction;
import com.lorsalix.Memorandum.app.AppMain;
import com.lorsalix.Memorandum.bean.AlarmTask;
import com.lorsalix.Memorandum.stat.AlarmScheduler;

import java.util.Timer;

import org.litepal.crud.DataSupport;

/**
 * 主界面：下一个闹钟卡片，语音备忘、日程、设置入口，前几次启动时的提示动画
 */
public class MainAct extends ThemedActivity implements View.OnClickListener {
    /**
     * Launches up to this count show the intro tips (the count is App.Startup.Times).
     */
    private static final int INTRO_LAUNCHES = 3;

    AlarmTask nextAlarm;//卡片上显示的闹钟
    /**
     * Set when VoiceMemoAct returns a new alarm; MainRefreshTask then keeps the card as it is.
     */
    boolean hasNewMemo;

    View tipView1;
    View tipView2;
    View tipView3;
    View tipView4;

    /**
     * postAction sends every UiAction through this handler, and clearTipAnimations and onDestroy
     * empty its queue.
     */
    MainTaskHandler handler = new MainTaskHandler();
    Runnable hideTipsRunnable = new MainHideRunnable(this);
    Runnable showTipsRunnable = new MainDisplayRunnable(this);
    /**
     * Runs the intro; null when no intro is running.
     */
    private Timer introTimer;

    private TextView alarmDateText;
    private TextView alarmTimeText;
    private TextView alarmText;

    /**
     * 投递到UI线程执行
     */
    void postAction(UiAction action) {
        // Only obj is set, so the handler must recognise the action by its type alone.
        Message message = Message.obtain();
        message.obj = action;
        // sendMessage queues the action rather than running it, so it runs after messages already
        // waiting and never inside the caller's stack.
        handler.sendMessage(message);
    }

    /**
     * Fades the view out over duration ms; HideViewAnimationListener hides it at the end.
     */
    void fadeOutView(View view, long duration) {
        // Opacity goes from 1.0 to 0.0, and visibility is not changed here.
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(duration);
        animation.setAnimationListener(new HideViewAnimationListener(this, view));
        view.startAnimation(animation);
    }

    private void setTipsVisibility(int visibility) {
        tipView1.setVisibility(visibility);
        tipView2.setVisibility(visibility);
        tipView3.setVisibility(visibility);
        tipView4.setVisibility(visibility);
    }

    /**
     * After the first fade: the tips come back and the second fade is scheduled.
     */
    void showSecondTips() {
        setTipsVisibility(View.VISIBLE);
        // The null check covers calls that arrive after endIntro or onDestroy released the timer.
        // Scheduling on a cancelled Timer throws IllegalStateException.
        if (introTimer != null) {
            introTimer.schedule(new SecondIntroTimerTask(this), 1000);
        }
    }

    /**
     * Ends the intro: the tips stay shown and the timer is released.
     */
    void endIntro() {
        setTipsVisibility(View.VISIBLE);
        if (introTimer != null) {
            introTimer.cancel();
            introTimer = null;
        }
    }

    /**
     * Stops a running intro before another screen opens.
     */
    void clearTipAnimations() {
        // With no intro running nothing is stopped, and queued messages are left alone.
        if (introTimer == null) {
            return;
        }
        // Removing with null drops every queued callback and message, including pending UiAction
        // refreshes, not just tip runnables.
        handler.removeCallbacksAndMessages(null);
        tipView1.clearAnimation();
        tipView2.clearAnimation();
        tipView3.clearAnimation();
        tipView4.clearAnimation();
        // endIntro cancels the timer, so no timer task still pending can start another fade.
        endIntro();
    }

    /**
     * Next trigger of the task, or -1111 when it will not ring again.
     */
    private static long nextAlarmTime(AlarmTask task) {
        return AlarmScheduler.computeNextAlarmTime(task.getDate(), task.getHour(), task.getMinue(),
                task.getSecond(), task.getRepeat());
    }

    /**
     * 查找最近的将来闹钟并显示在卡片上
     */
    void refreshNextAlarmCard() {
        // Cleared first, so with no rc 0 rows, or none that will ring again, the card falls back
        // to the no-alarm text.
        nextAlarm = null;
        // Starting at Long.MAX_VALUE lets the first due task win. Because the test is strict, a
        // tie keeps the earlier row. Example: triggers 500, -1111 and 300 leave the task with 300.
        long nearest = Long.MAX_VALUE;
        // Only rc 0 rows are considered, so tasks with any other rc never reach the card.
        for (AlarmTask task : DataSupport.where("rc = ?", String.valueOf(0)).find(AlarmTask.class)) {
            long time = nextAlarmTime(task);
            if (time != -1111 && time < nearest) {
                nearest = time;
                nextAlarm = task;
            }
        }
        showNextAlarm();
    }

    private void showNextAlarm() {
        if (nextAlarm == null) {
            alarmDateText.setText("");
            alarmTimeText.setText("");
            alarmText.setText(R.string.text_main_no_alarm);
            return;
        }
        alarmDateText.setText(nextAlarm.getDate());
        // Zero-padded: hour 7 and minute 5 show as 07:05. Seconds are not shown.
        alarmTimeText.setText(String.format("%02d:%02d", nextAlarm.getHour(), nextAlarm.getMinue()));
        alarmText.setText(nextAlarm.getText());
    }

    @Override
    public void onClick(View v) {
        // Every other view using this listener, here only the schedule button, opens the schedule.
        if (v.getId() == R.id.btn_main_voice_memo) {
            postAction(new OpenVoiceMemoTask(this));
        } else {
            postAction(new OpenScheduleTask(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // VoiceMemoAct always returns a task; a blank one or a plain memo leaves the card alone.
        if (requestCode == 1 && data != null) {
            AlarmTask task = data.getParcelableExtra("alarm_clock");
            // A returned task replaces the card only if it has rc 0, a date and a trigger still
            // ahead. It is not compared with the card's current alarm.
            if (task != null && task.getRc() == 0 && task.getDate() != null && nextAlarmTime(task) != -1111) {
                nextAlarm = task;
                // onActivityResult runs before onResume, so MainRefreshTask, queued from onResume,
                // sees this flag and keeps the card.
                hasNewMemo = true;
                showNextAlarm();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setSwipeEnabled(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_act_layout);

        alarmDateText = (TextView) findViewById(R.id.tv_main_alarm_date);
        alarmTimeText = (TextView) findViewById(R.id.tv_main_alarm_time);
        alarmText = (TextView) findViewById(R.id.tv_main_alarm_text);
        tipView1 = findViewById(R.id.tv_main_tips1);
        tipView2 = findViewById(R.id.tv_main_tips2);
        tipView3 = findViewById(R.id.tv_main_tips3);
        tipView4 = findViewById(R.id.tv_main_tips4);

        findViewById(R.id.main_alarm_card).setOnClickListener(new OpenScheduleListener(this));
        findViewById(R.id.btn_main_open_alarm).setOnClickListener(new OpenScheduleButtonListener(this));
        findViewById(R.id.btn_main_voice_memo).setOnClickListener(this);
        findViewById(R.id.btn_main_schedule).setOnClickListener(this);
        findViewById(R.id.line_main_setting).setOnClickListener(new OpenSettingListener(this));
        findViewById(R.id.btn_main_setting).setOnClickListener(new OpenSettingButtonListener(this));

        // 前几次启动时播放提示动画
        if (AppMain.getInstance().getPrefs().getInt("App.Startup.Times", 1) <= INTRO_LAUNCHES) {
            // A missing launch count reads as 1, so the intro still plays. Counts 1 to 3 play it.
            setTipsVisibility(View.VISIBLE);
            introTimer = new Timer();
            // The first tip step runs 1000 ms later on the Timer's own thread, not the UI thread.
            introTimer.schedule(new FirstIntroTimerTask(this), 1000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Queued rather than run inline, so the refresh follows any messages already waiting.
        postAction(new MainRefreshTask(this));
    }

    @Override
    protected void onPause() {
        // A new alarm is kept on the card only until the screen is left again.
        hasNewMemo = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here means no tip task fires against a destroyed activity.
        if (introTimer != null) {
            introTimer.cancel();
            introTimer = null;
        }
        // Drops any queued actions so none run after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
