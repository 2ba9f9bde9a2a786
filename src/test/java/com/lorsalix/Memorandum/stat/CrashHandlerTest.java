/*
 * Throws an uncaught exception on a thread and expects a crash log in the crash directory with the
 * version code, device model and exception. Constructing AppMain then has to upload the pending
 * logs under root to product/VoiceMemo/crash_android. A byte-identical copy is added beforehand,
 * so two files are pending; the directory must end empty with a single upload, named v1_ plus 32
 * hex digits, holding the log's text.
 */
package com.lorsalix.Memorandum.stat;

import android.os.Environment;

import com.lorsalix.Memorandum.WithServer;
import com.lorsalix.Memorandum.app.AppMain;
import com.lorsalix.Memorandum.util.CommonUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CrashHandlerTest extends WithServer {

    @Test
    public void crashIsWrittenWithDeviceInfoAndTheNextStartUploadsItOnce() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SecurityManager before = System.getSecurityManager();
        // The handler ends the process after writing; the test's JVM stays.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Thread thread = new Thread(() -> {
                throw new IllegalStateException("Crash on purpose");
            });
            thread.start();
            // Joining waits for the whole uncaught-exception handling, log included, before the
            // directory is listed.
            thread.join();
        } finally {
            System.setSecurityManager(before);
        }
        File[] logs = new File(CommonUtils.crashDirectory).listFiles();
        assertEquals(1, logs.length);
        String log = new String(Files.readAllBytes(logs[0].toPath()));
        assertTrue(log.contains("versionCode=1\n") && log.contains("MODEL=") && log.contains("IllegalStateException: Crash on purpose"));
        Files.copy(logs[0].toPath(), new File(logs[0].getPath() + ".again").toPath());

        // Construction alone is enough to start the upload; onCreate is not called.
        new AppMain();
        waitFor(() -> new File(CommonUtils.crashDirectory).list().length == 0);
        File[] uploaded = new File(root, "product/VoiceMemo/crash_android").listFiles();
        assertEquals(1, uploaded.length);
        assertTrue(uploaded[0].getName().matches("v1_[0-9A-F]{32}\\.txt"));
        assertEquals(log, new String(Files.readAllBytes(uploaded[0].toPath())));
    }
}
