/*
 * Base class for tests that need a local HTTP server. Before each test it starts a StandInServer
 * on a free port over a fresh temporary folder and points the app's download and gateway
 * properties at it. After each test it stops the server and clears both properties. Helpers place
 * files in that folder, fetch URLs from the server and wait on the main looper.
 */
package com.lorsalix.Memorandum;

import android.os.Looper;

import com.lorsalix.Memorandum.app.AppMain;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import server.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each test runs against the stand-in server on a free port; the start's update check is off. */
@RunWith(RobolectricTestRunner.class)
public abstract class WithServer {
    protected File root;
    protected StandInServer server;

    @Before
    public void startServer() throws IOException {
        root = Files.createTempDirectory("stand-in").toFile();
        // Port 0 lets the server pick any free port, read back through port() for every URL built
        // below.
        server = new StandInServer(0, root);
        System.setProperty("memorandum.downloadHost", "http://127.0.0.1:" + server.port() + "/");
        System.setProperty("memorandum.gateway", "http://127.0.0.1:" + server.port());
        // Switched off before any activity is built, so no screen starts an update check against
        // this server.
        AppMain.settings.setUpdateApkEnabled(false);
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing the property returns CommonUtils.downloadHost() to its default for the tests
        // that follow.
        System.clearProperty("memorandum.downloadHost");
        System.clearProperty("memorandum.gateway");
    }

    protected void put(String path, byte[] data) throws IOException {
        File file = new File(root, path);
        // Creates any folders named in path, so a nested path works on an empty root.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
    }

    protected String get(String pathAndQuery) throws IOException {
        // pathAndQuery is placed after the slash as is, so callers URL-encode query values
        // themselves; the whole body is read and decoded as UTF-8.
        return new String(new URL("http://127.0.0.1:" + server.port() + "/" + pathAndQuery).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Runs the main looper until done holds (20 s at most). */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 400 turns of 50 ms make the 20 s; idling each turn lets callbacks posted by background
        // work run on the main thread.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more so a condition that is still false after the last turn fails the test.
        assertTrue(done.getAsBoolean());
    }
}
