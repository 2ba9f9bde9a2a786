/*
 * Uses the settings screen to produce usage: two clicks, then pausing the screen. It then waits
 * for the stats database to be uploaded under root as product/VoiceMemo/stat_android/v1_<device
 * uuid>.db. The uploaded copy must hold rows for startup, startup time, the device, the screen's
 * usage time and the click sequence, while stat.db stays on the device.
 */
package com.lorsalix.Memorandum.app;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.WithServer;
import com.lorsalix.Memorandum.activity.SettingAct;
import com.lorsalix.Memorandum.util.CommonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import static org.junit.Assert.assertTrue;

public class StatThreadTest extends WithServer {

    @Test
    public void usageIsCachedFlushedAndUploadedOnAFirstLaunch() throws Exception {
        ActivityController<SettingAct> screen = Robolectric.buildActivity(SettingAct.class).setup();
        screen.get().findViewById(R.id.line_feedback).performClick();
        screen.get().findViewById(R.id.line_check_update).performClick();
        // Pausing is what yields the UI.UsageTime.SettingAct row that the wait keys on.
        screen.pause();
        String device = CommonUtils.loadDeviceUuid().toString();
        File uploaded = new File(root, "product/VoiceMemo/stat_android/v1_" + device + ".db");
        // The upload is not complete when pause returns, so the test polls until that row appears.
        waitFor(() -> rows(uploaded).contains("UI.UsageTime.SettingAct|"));
        String rows = rows(uploaded);
        assertTrue(rows, rows.contains("\nApp.Startup|\n") && rows.contains("|" + device + "\n")
                && rows.contains("\nApp.Startup.Time|\n") && rows.contains("\nUI.OpAB.SettingAct.FeedBack->SettingAct.CheckUpdate|\n"));
        assertTrue(new File(CommonUtils.appDirectory + "stat.db").exists());
    }

    private static String rows(File db) {
        // Each row becomes one "category|action" line, and the text begins and ends with a
        // newline. Because of that, a search for "\nX|\n" matches only a whole row X with an empty
        // action.
        StringBuilder rows = new StringBuilder("\n");
        try (SQLiteDatabase stat = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = stat.rawQuery("SELECT category || '|' || action FROM Stat", null)) {
            while (c.moveToNext()) rows.append(c.getString(0)).append('\n');
        } catch (RuntimeException notYet) {
        }
        return rows.toString();
    }
}
