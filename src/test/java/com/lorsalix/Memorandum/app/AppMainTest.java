/*
 * Checks what AppMain does at start-up by building fresh instances by hand against the test
 * application's context. The "setting" preferences and device.uuid are wiped first, so the first
 * start looks like a new install and the second like a return. Counters and the channel are read
 * from preferences, and stat rows from stat.db in the app directory after a flush.
 */
package com.lorsalix.Memorandum.app;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppMainTest {

    /** Starts a new AppMain the way the system does: base context attached, then onCreate. */
    private static AppMain start() {
        AppMain app = new AppMain();
        // The base context must be attached before onCreate, in the order the system uses; idle
        // then runs work posted during onCreate, such as the update toast.
        app.attachBaseContext(RuntimeEnvironment.getApplication().getBaseContext());
        app.onCreate();
        shadowOf(Looper.getMainLooper()).idle();
        return app;
    }

    private static int rows(String category, String action) {
        // Flushes first, because events still held in memory are not yet in stat.db. The method
        // returns 0 when no row matches.
        AppMain.getInstance().getStatRecorder().flushToDatabase();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(CommonUtils.appDirectory + "stat.db", null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT total FROM Stat WHERE category = ? AND action = ?", new String[]{category, action})) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            db.close();
        }
    }

    @Test
    public void firstAndSecondStartCountStartupsReadTheChannelAndReportTheDevice() throws Exception {
        // rows() reaches the recorder through getInstance, which is the runner's application, not
        // the instances built by start().
        assertSame(RuntimeEnvironment.getApplication(), AppMain.getInstance());
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0).edit().clear().commit();
        new File(CommonUtils.appDirectory, "device.uuid").delete();

        AppMain first = start();
        assertEquals(1, first.getPrefs().getInt("App.Startup.Times", 0));
        assertEquals(1, CommonUtils.distributeChannel);          // DISTRIBUTE_CHANNEL of the manifest
        assertEquals(1, first.getPrefs().getInt("App.DistributeChannel", -1));
        String deviceId = String.valueOf(CommonUtils.loadDeviceUuid());
        assertNotNull(CommonUtils.loadDeviceUuid());
        // The first start with no stored uuid records the device under Device.New; only the second
        // start adds Device.Join.
        assertEquals(1, rows("Device.New", deviceId));
        assertEquals(0, rows("Device.Join", deviceId));
        assertTrue(ShadowToast.showedToast(first.getString(R.string.tips_setting_update)));   // online, updates on

        AppMain second = start();
        assertEquals(2, second.getPrefs().getInt("App.Startup.Times", 0));
        assertEquals(deviceId, String.valueOf(CommonUtils.loadDeviceUuid()));
        assertEquals(1, rows("Device.Join", deviceId));
    }
}
