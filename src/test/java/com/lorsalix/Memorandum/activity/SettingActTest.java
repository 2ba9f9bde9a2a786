/*
 * Robolectric tests for the settings screen, driven by clicking its rows, checkboxes, theme frames
 * and confirm dialogs, then reading the shared AppMain.settings and the views. Changing the theme
 * finishes the screen and fires an intent to reopen it. The tests rebuild the screen from that
 * intent to check the tick mark and resolved background color, and that the home row then starts
 * MainAct. Other tests check that ring and vibrate can't both be off, that clearing data removes
 * tasks, sort records, alarms and notifications, and that reset only happens after confirmation.
 */
package com.lorsalix.Memorandum.activity;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.app.AppMain;
import com.lorsalix.Memorandum.bean.AlarmTask;
import com.lorsalix.Memorandum.bean.RecordItemSort;
import com.lorsalix.Memorandum.stat.AlarmScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActTest {
    private static SettingAct open(Intent intent) {
        return Robolectric.buildActivity(SettingAct.class, intent).setup().get();
    }

    private static void click(SettingAct a, int id) {
        a.findViewById(id).performClick();
        // Idling after each click delivers anything the click posted, such as a dialog or a
        // restart intent, before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirm(SettingAct a, int row, boolean ok) {
        click(a, row);
        // Presses OK or cancel inside the latest dialog's own window, then requires the dialog to
        // have closed either way.
        ShadowDialog.getLatestDialog().getWindow().findViewById(ok ? R.id.btn_ok : R.id.btn_cancle).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static boolean checked(SettingAct a, int id) {
        return ((CheckBox) a.findViewById(id)).isChecked();
    }

    private static int background(SettingAct a) {
        TypedValue background = new TypedValue();
        // Resolves the theme's colorBackground attribute, so the check sees the theme actually
        // applied and not just the stored setting.
        a.getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        return background.data;
    }

    private static final int[] TICKS = {R.id.img_first_theme_check, R.id.img_second_theme_check,
            R.id.img_three_theme_check, R.id.img_four_theme_check};

    private static void assertTick(SettingAct a, int theme) {
        // Exactly one tick may be visible: the one for the 1-based theme number passed in.
        for (int i = 0; i < 4; i++)
            assertEquals(i == theme - 1, a.findViewById(TICKS[i]).getVisibility() == View.VISIBLE);
    }

    @Test
    public void settingsStoreSwitchesThemesAndCleanData() {
        SettingAct a = open(null);
        assertTrue(checked(a, R.id.checkbox_alarm_the_bell) && checked(a, R.id.checkbox_vibrator));
        // The row and its checkbox both toggle the same setting. Bell goes off by row and back on
        // by checkbox, and vibrate goes off by row.
        click(a, R.id.line_alarm_the_bell);
        click(a, R.id.checkbox_alarm_the_bell);
        click(a, R.id.line_vibrator);
        assertTrue(AppMain.settings.isOpenAlarm() && !AppMain.settings.isOpenVibrator());
        click(a, R.id.check_update_lanuage_package);
        assertFalse(AppMain.settings.isOpenUpdateLanguagePackage());
        click(a, R.id.line_update_apk);
        assertFalse(AppMain.settings.isUpdateApkEnabled());
        click(a, R.id.checkbox_update_apk);
        assertTrue(AppMain.settings.isUpdateApkEnabled());

        // Picking the theme already in use does nothing: no finish and no restart intent.
        click(a, R.id.frame_first_theme);
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        int[] frames = {R.id.frame_first_theme, R.id.frame_second_theme, R.id.frame_three_theme, R.id.frame_four_theme};
        int[] backgrounds = {0xFF1B2A49, 0xFFDEEAFF, 0xFF5F6368, 0xFFFFFFFF};
        // The order 1, 2, 3, 0 makes every click a real change, since theme 1 is current at the
        // start. Each change stores the 1-based theme number, finishes the screen and restarts it.
        for (int i : new int[]{1, 2, 3, 0}) {
            click(a, frames[i]);
            assertEquals(String.valueOf(i + 1), AppMain.settings.getActivityTheme());
            assertTrue(a.isFinishing());
            a = open(shadowOf(a).getNextStartedActivity());
            assertTick(a, i + 1);
            assertEquals(backgrounds[i], background(a));
            TextView ring = (TextView) ((ViewGroup) a.findViewById(R.id.line_alarm_the_bell)).getChildAt(0);
            // For the third theme only, the ring label's text must keep a contrast ratio of at
            // least 4.5 against the background.
            if (i == 2) assertTrue(MainActTest.contrast(ring.getCurrentTextColor(), background(a)) >= 4.5); // the gray theme
        }
        click(a, R.id.line_back_home);
        // After a theme restart, the home row starts MainAct. When opened with no intent, it only
        // finishes the screen, as the next lines check.
        assertEquals(MainAct.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a = open(null);
        click(a, R.id.line_back_home);
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());

        AlarmTask alarm = new AlarmTask("2030-01-01", 8, 0, 0, "alarm", null, null, null, 0, 0, 1);
        alarm.save();
        AlarmScheduler.scheduleAlarmWithCallback(a, alarm, null);
        AlarmManager alarms = a.getSystemService(AlarmManager.class);
        new RecordItemSort().save();
        NotificationManager notifications = a.getSystemService(NotificationManager.class);
        notifications.notify(7, new android.app.Notification());
        // Cancelling leaves the saved task and its scheduled alarm in place.
        confirm(a, R.id.line_clear_data, false);
        assertEquals(1, DataSupport.findAll(AlarmTask.class).size());
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        confirm(a, R.id.line_clear_data, true);
        assertEquals(0, DataSupport.findAll(AlarmTask.class).size() + DataSupport.findAll(RecordItemSort.class).size());
        assertEquals(0, shadowOf(notifications).size());
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void bellAndVibrateKeepAtLeastOneOn() {
        SettingAct a = open(null);
        // With vibrate already off, turning the bell off is refused with a toast, and both the
        // checkbox and the setting stay on.
        click(a, R.id.line_vibrator);
        click(a, R.id.line_alarm_the_bell);
        assertEquals("Keep ring or vibrate on", ShadowToast.getTextOfLatestToast());
        assertTrue(checked(a, R.id.checkbox_alarm_the_bell) && AppMain.settings.isOpenAlarm());
        click(a, R.id.checkbox_vibrator);
        click(a, R.id.checkbox_alarm_the_bell);
        // Clears earlier toasts so the next assertion proves a new refusal toast was shown.
        ShadowToast.reset();
        click(a, R.id.checkbox_vibrator);
        assertEquals("Keep ring or vibrate on", ShadowToast.getTextOfLatestToast());
        assertTrue(checked(a, R.id.checkbox_vibrator) && AppMain.settings.isOpenVibrator());
        // The bell was turned off while vibrate was on, so only the vibrate change is refused.
        assertFalse(AppMain.settings.isOpenAlarm());
    }

    @Test
    public void resetRestoresDefaultsOnlyWhenConfirmed() {
        SettingAct a = open(null);
        AppMain.settings.setRemindEnabled(false);
        AppMain.settings.setLoggedIn(true);
        click(a, R.id.line_alarm_the_bell);
        click(a, R.id.check_update_lanuage_package);
        click(a, R.id.checkbox_update_apk);
        click(a, R.id.frame_four_theme);
        ActivityController<SettingAct> controller = Robolectric.buildActivity(SettingAct.class, shadowOf(a).getNextStartedActivity()).setup();
        // recreate rebuilds the restarted screen in place. The white background of theme 4 must
        // survive it.
        a = controller.recreate().get(); // as after a rotation: the screen keeps its theme
        assertEquals(0xFFFFFFFF, background(a));
        confirm(a, R.id.line_reset_setting, false);
        assertEquals("4", AppMain.settings.getActivityTheme());
        // Cancelled reset leaves every changed setting as it was.
        assertFalse(AppMain.settings.isOpenAlarm() || AppMain.settings.isOpenUpdateLanguagePackage() || AppMain.settings.isUpdateApkEnabled());
        confirm(a, R.id.line_reset_setting, true);
        assertEquals("1", AppMain.settings.getActivityTheme());
        // Confirmed reset restores theme 1 and turns ring, vibrate, language package, APK update
        // and remind back on, while logging out. Because the theme changed, the screen restarts.
        assertTrue(AppMain.settings.isOpenAlarm() && AppMain.settings.isOpenVibrator() && AppMain.settings.isOpenUpdateLanguagePackage()
                && AppMain.settings.isUpdateApkEnabled() && AppMain.settings.isRemindEnabled() && !AppMain.settings.isLoggedIn());
        a = open(shadowOf(a).getNextStartedActivity());
        assertTick(a, 1);
        a.onBackPressed();
        // Back from the restarted screen goes to MainAct instead of just closing.
        assertEquals(MainAct.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
