/*
 * Base activity that applies the theme chosen in settings before creation and keeps that theme
 * across state restores. It can restart itself to pick up a new theme. It also records the time
 * between resume and pause as a usage statistic per activity class.
 */
package com.lorsalix.Memorandum.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.app.AppMain;
import com.lorsalix.Memorandum.swipeback.SlidingBackActivity;

public class ThemedActivity extends SlidingBackActivity {
    private int themeResId = 0;
    public static boolean themeChanged;
    private long resumeTime = 0;

    private static int themeFromSettings() {
        int resId = R.style.Theme_NAVY_BLUE;
        // The setting must be a numeric string or Integer.valueOf throws; numbers other than 1 to
        // 4 keep the navy blue default.
        switch (Integer.valueOf(AppMain.settings.getActivityTheme())) {
            case 1:
                resId = R.style.Theme_NAVY_BLUE;
                break;
            case 2:
                resId = R.style.Theme_WATHET;
                break;
            case 3:
                resId = R.style.Theme_GRAY;
                break;
            case 4:
                resId = R.style.Theme_WHITE;
                break;
        }
        return resId;
    }

    public void restart() {
        Intent intent = getIntent();
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        // Finishing and then starting the same intent creates a fresh instance with no saved
        // state, so onCreate reads the theme from settings again.
        finish();
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A restored activity keeps the theme it was first created with, even if settings changed
        // meanwhile.
        if (savedInstanceState == null)
            themeResId = themeFromSettings();
        else
            themeResId = savedInstanceState.getInt("theme");
        // setTheme must come before super.onCreate so the views are built with this theme.
        setTheme(themeResId);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("theme", themeResId);
    }

    @Override
    protected void onPause() {
        String name = getClass().getName();
        int p = name.lastIndexOf('.');
        if (p != -1) {
            // A class named a.b.SearchScheduleInfoAct is recorded under
            // "UI.UsageTime.SearchScheduleInfoAct".
            name = name.substring(p + 1);
        }
        long now = System.currentTimeMillis();
        long usageTime = now - resumeTime;
        // Resumed at 1000 ms and paused at 6000 ms records 5000; a zero or negative span is
        // dropped.
        if (usageTime > 0)
            AppMain.getInstance().getStatRecorder().addValue("UI.UsageTime." + name, usageTime);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent drops the root element's layout_ attributes before the view
        // is handed on.
        View v = LayoutInflater.from(this).inflate(layoutResID, null);
        setContentView(v);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }
}
