/*
 * Settings screen that copies the stored preferences in AppMain.settings into checkboxes and theme
 * check marks, then attaches listener objects that receive this activity. Screen work is queued
 * onto SettingTaskHandler through postResult or postStatus, so onCreate creates uiHandler before
 * any listener can post. Feedback is sent on a FeedbackFetchThread, with only one such thread kept
 * at a time. buildFeedbackUrl turns the feedback into an encoded INSERT statement inside a query
 * URL. A new update-check thread starts on every resume.
 */
package com.lorsalix.Memorandum.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.app.AppMain;
import com.lorsalix.Memorandum.stat.AppUtils;
import com.lorsalix.Memorandum.action.UiAction;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 设置界面
 */
public class SettingAct extends ThemedActivity {
    /**
     * 反馈线程
     */
    private Thread feedbackThread;
    /**
     * 界面UI任务处理器
     */
    private SettingTaskHandler uiHandler;

    /**
     * 发布任务
     */
    void postResult(UiAction task) {
        // The task travels in obj of a pooled message and is run by SettingTaskHandler.
        Message message = Message.obtain();
        message.obj = task;
        uiHandler.sendMessage(message);
    }

    void showToast(String s) {
        // Shows a short toast in this activity's context.
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    /**
     * 初始化界面数据显示
     */

    private void initCheckBoxes() {
        /**
         * 响铃模式
         */
        if (AppMain.settings.isOpenAlarm()) {
            ((CheckBox) findViewById(R.id.checkbox_alarm_the_bell)).setChecked(true);
        } else {
            ((CheckBox) findViewById(R.id.checkbox_alarm_the_bell)).setChecked(false);
        }
        /**
         * 振动模式
         */
        if (AppMain.settings.isOpenVibrator()) {
            ((CheckBox) findViewById(R.id.checkbox_vibrator)).setChecked(true);
        } else {
            ((CheckBox) findViewById(R.id.checkbox_vibrator)).setChecked(false);
        }
        /**
         * 更新语言包
         */
        if (AppMain.settings.isOpenUpdateLanguagePackage()) {
            ((CheckBox) findViewById(R.id.check_update_lanuage_package)).setChecked(true);
        } else {
            ((CheckBox) findViewById(R.id.check_update_lanuage_package)).setChecked(false);
        }
        /**
         * 更新安装包
         */
        if (AppMain.settings.isUpdateApkEnabled()) {
            ((CheckBox) findViewById(R.id.checkbox_update_apk)).setChecked(true);
        } else {
            ((CheckBox) findViewById(R.id.checkbox_update_apk)).setChecked(false);
        }
        /**
         * 当前皮肤勾选
         */
        switch (AppMain.settings.getActivityTheme()) {
            // Only the stored theme "1" to "4" gets a visible check mark. Any other value shows no
            // mark.
            case "1":
                findViewById(R.id.img_first_theme_check)
                        .setVisibility(View.VISIBLE);
                break;
            case "2":
                findViewById(R.id.img_second_theme_check)
                        .setVisibility(View.VISIBLE);
                break;
            case "3":
                findViewById(R.id.img_three_theme_check)
                        .setVisibility(View.VISIBLE);
                break;
            case "4":
                findViewById(R.id.img_four_theme_check)
                        .setVisibility(View.VISIBLE);
                break;

        }
        /**
         * 针对低于5.1版本的皮肤勾选图片区分
         */
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Below API 22 (5.1), the check mark backgrounds are replaced: the first three themes
            // get a white mark and the fourth gets a gray one.
            findViewById(R.id.img_first_theme_check).setBackgroundResource(
                    R.mipmap.c_done_white);
            findViewById(R.id.img_three_theme_check).setBackgroundResource(
                    R.mipmap.c_done_white);
            findViewById(R.id.img_second_theme_check).setBackgroundResource(
                    R.mipmap.c_done_white);
            findViewById(R.id.img_four_theme_check).setBackgroundResource(
                    R.mipmap.c_done_gray);
        }

        // Clicking the whole row goes to these listeners, which are separate from the checkbox
        // listeners set in initCheckListeners.
        findViewById(R.id.line_alarm_the_bell).setOnClickListener(new AlarmBellToggleListener(this));
        findViewById(R.id.line_vibrator).setOnClickListener(new VibratorToggleListener(this));
        findViewById(R.id.line_update_apk).setOnClickListener(new UpdateApkToggleListener(this));
    }

    /**
     * 设置点击监听
     */
    private void initClickListeners() {
        // Each row and theme frame gets its own listener, and each listener receives this
        // activity.
        findViewById(R.id.line_about).setOnClickListener(new AboutClickListener(this));
        /**
         * 帮助与反馈
         */
        findViewById(R.id.line_feedback).setOnClickListener(new FeedbackDialogClickListener(this));
        /**
         * 版本检查
         */
        findViewById(R.id.line_check_update).setOnClickListener(new CheckUpdateClickListener(this));
        /**
         * 清除数据
         */
        findViewById(R.id.line_clear_data).setOnClickListener(new CleanDataClickListener(this));
        /**
         * 恢复默认设置
         */
        findViewById(R.id.line_reset_setting).setOnClickListener(new ResetSettingClickListener(this));
        /**
         * 皮肤监听事件显示
         */
        findViewById(R.id.frame_first_theme).setOnClickListener(new FirstThemeClickListener(this));
        findViewById(R.id.frame_second_theme).setOnClickListener(new SecondThemeClickListener(this));
        findViewById(R.id.frame_three_theme).setOnClickListener(new ThreeThemeClickListener(this));
        findViewById(R.id.frame_four_theme).setOnClickListener(new FourThemeClickListener(this));
        /**
         * 返回主页面
         */
        findViewById(R.id.line_back_home).setOnClickListener(new BackHomeClickListener(this));
    }

    /**
     * 构建反馈连接
     */
    public String buildFeedbackUrl(String feedback, String feedbackMode) {
        // Fills eight positional placeholders: the app name with "_Android" appended, the version,
        // the current time, the device model, the OS release, the escaped mode, the fixed caption
        // "no special" and the escaped feedback. Because String.format writes a null argument as
        // "null", a null feedback is stored as that text.
        String sql = String.format("INSERT INTO Feedback(app, ver, commit_time, machine, osver, type, caption, content)" +
                " VALUES ('%1$s', '%2$s', '%3$s', '%4$s', '%5$s', '%6$s', '%7$s', '%8$s')", getResources()
                .getString(R.string.app_name) + "_Android", getAppVersion(), AppUtils.getCurrentTime(), Build.MODEL, Build.VERSION.RELEASE,
                escapeSqlText(feedbackMode), "no special", escapeSqlText(feedback));
        // The whole statement is encoded as one query value, so its quotes, commas and spaces
        // survive in the URL.
        sql = encodeUrlPart(sql, "utf-8");
        // The gateway's address is read from the memorandum.gateway property when set.
        return System.getProperty("memorandum.gateway", "http://203.0.113.10:48011") + "/dbgatequery?db=Feedback&resultfmt=html&sql=" + sql;
    }

    /**
     * 转义SQL字符串中的单引号
     */
    private static String escapeSqlText(String text) {
        // Doubles single quotes so the text stays inside its quoted value, for example it's
        // becomes it''s. A null value is returned as null.
        return text == null ? null : text.replace("'", "''");
    }

    /**
     * Returns "" for null. URLEncoder uses form encoding, so the replacements turn "+" into %20
     * and "*" into %2A, and restore "~" and "/". For example, "a b/c*" becomes "a+b%2Fc*" and then
     * "a%20b/c%2A". A literal "+" is already %2B and is left as it is.
     */
    public static String encodeUrlPart(String str, String charset) {
        if (str == null)
            return "";
        try {
            return URLEncoder.encode(str, charset).replace(" ", "%20").replace("+", "%20").replace("*", "%2A").replace("%7E", "~").replace("%2F", "/");
        } catch (UnsupportedEncodingException e) {
            // The checked encoding exception is rethrown as an unchecked one.
            throw new IllegalArgumentException("Failed to encode the URI.", e);
        }
    }

    /**
     * 发布状态任务
     */
    void postStatus(UiAction task) {
        Message message = Message.obtain();
        message.obj = task;
        uiHandler.sendMessage(message);
    }

    /**
     * 开启反馈线程
     */
    void startFeedbackThread(String feedback) {
        // Interrupts the previous thread and waits for it to end, so two feedback threads never
        // run at once. If the wait is itself interrupted, the old reference is still replaced
        // below.
        if (feedbackThread != null) {
            feedbackThread.interrupt();
            try {
                feedbackThread.join();
                feedbackThread = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        feedbackThread = new FeedbackFetchThread(this, "FeedbackAct.Feedback", feedback);
        feedbackThread.start();
    }

    /**
     * 设置复选框监听
     */
    public void initCheckListeners() {
        // These listeners also receive their own checkbox.
        CheckBox alarmCb = (CheckBox) findViewById(R.id.checkbox_alarm_the_bell);
        alarmCb.setOnCheckedChangeListener(new AlarmModeCheckListener(this, alarmCb));
        CheckBox vibratorCb = (CheckBox) findViewById(R.id.checkbox_vibrator);
        vibratorCb.setOnCheckedChangeListener(new VibratorModeCheckListener(this, vibratorCb));
        /**
         * 更新语言包
         */
        CheckBox languagePackageBox = (CheckBox) findViewById(R.id.check_update_lanuage_package);
        languagePackageBox.setOnCheckedChangeListener(new LanguagePackageSwitchListener(this));
        /**
         * 更新安装包
         */
        CheckBox updateApkBox = (CheckBox) findViewById(R.id.checkbox_update_apk);
        updateApkBox.setOnCheckedChangeListener(new UpdateApkSwitchListener(this));
    }

    /**
     * 隐藏当前皮肤勾选
     */
    public void hideThemeCheck() {
        // Hides only the mark for the theme that is currently stored.
        switch (AppMain.settings.getActivityTheme()) {
            case "1":
                findViewById(R.id.img_first_theme_check).setVisibility(View.INVISIBLE);
                break;
            case "2":
                findViewById(R.id.img_second_theme_check).setVisibility(View.INVISIBLE);
                break;
            case "3":
                findViewById(R.id.img_three_theme_check).setVisibility(View.INVISIBLE);
                break;
            case "4":
                findViewById(R.id.img_four_theme_check).setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * 获取程序版本
     */
    public String getAppVersion() {
        // Returns "" when versionName is null or empty, and null when the package lookup throws;
        // the exception is logged.
        PackageInfo info;
        String appVersion = null;
        try {
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersion = info.versionName;
            if (appVersion == null || appVersion.length() <= 0) {
                appVersion = "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return appVersion;
    }

    @Override
    public void onBackPressed() {
        // After leaving, a theme change restarts MainAct with CLEAR_TOP and NEW_TASK and then
        // clears the themeChanged flag.
        super.onBackPressed();
        finish();
        if (themeChanged) {
            Intent intent = new Intent(this, MainAct.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            // 重启主页面
            startActivity(intent);
            themeChanged = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Swiping is turned off before the base class's onCreate runs.
        setSwipeEnabled(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting_layout);
        uiHandler = new SettingTaskHandler();             // 界面任务处理器
        // The checkboxes are set before their listeners are attached, so these first setChecked
        // calls do not fire the change listeners.
        initCheckBoxes();
        initCheckListeners();
        initClickListeners();
    }

    @Override
    protected void onResume() {
        /**
         * 版本更新检测
         */
        new UpdateCheckThread(this, "SelfUpdateAsyncThread").start();
        // An update check starts on every resume, before the base class resumes, and it is never
        // reused or stopped from this class.
        super.onResume();
    }

}
