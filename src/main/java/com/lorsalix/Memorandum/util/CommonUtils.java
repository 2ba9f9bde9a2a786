/*
 * Static settings and helpers shared across the app: storage paths rooted at one external folder,
 * run-time flags, the host for downloads and uploads, a device ID kept as text in that folder, and
 * stack-trace formatting. The ID helpers pair up, since saveDeviceUuid writes the file that
 * loadDeviceUuid reads back. uploadFile builds its URL from downloadHost() and hands the rest of
 * the work to OssUploader.
 */
package com.lorsalix.Memorandum.util;

import android.os.Environment;
import android.util.Log;

import com.lorsalix.Memorandum.stat.OssUploader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.UUID;

/**
 * App-wide paths, flags and small helpers.
 */
public class CommonUtils {
    /**
     * The app's folder on external storage, the same one CrashHandler and SelfUpdate write under.
     * It ends with a separator, so file names are appended directly.
     */
    public static final String appDirectory = Environment.getExternalStorageDirectory().getPath() + File.separator + "202Memorandum/";
    /**
     * Crash logs sit in a subfolder of appDirectory, and like it this value ends with a slash, so
     * log file names are appended directly.
     */
    public static final String crashDirectory = appDirectory + "crash/";
    // 分发渠道，AppMain从清单的DISTRIBUTE_CHANNEL读入
    public static int distributeChannel = 0;
    public static boolean debugMode = false;
    // 是否记录并上传崩溃日志
    public static boolean loggingEnabled = true;
    // 版本号，统计和崩溃日志路径带上它
    public static final int versionCode = 1;
    /**
     * PAGE_TYPE values: [0] the schedule is opened from an alarm notification, [1] from the main
     * screen.
     */
    public static final String[] pageNames = {"AlarmPage", "MainPage"};

    /**
     * The download host of the update files; uploads go to the same host. Read from the
     * memorandum.downloadHost property when set (e.g. a stand-in server), at each use.
     */
    public static String downloadHost() {
        // Both this default and the value WithServer sets end with a slash, so callers append a
        // path without a leading one.
        return System.getProperty("memorandum.downloadHost", "http://downloads.example/");
    }

    /**
     * Kept directly in appDirectory; saveDeviceUuid creates that folder before writing, while
     * loading never creates anything.
     */
    private static final String uuidFile = appDirectory + "device.uuid";

    /**
     * Returns null when no ID has been saved. Unreadable content throws.
     */
    public static UUID loadDeviceUuid() throws IOException {
        File file = new File(uuidFile);
        if (!file.exists()) {
            return null;
        }
        FileInputStream in = new FileInputStream(file);
        try {
            // The buffer is sized from the file length, so the whole file is taken in one read
            // call.
            byte[] data = new byte[(int) file.length()];
            int read = in.read(data);
            // read returns -1 for an empty file, which Math.max turns into a zero-length string;
            // trim drops surrounding whitespace such as a trailing newline, and UUID.fromString
            // throws IllegalArgumentException on any text that is not a UUID.
            return UUID.fromString(new String(data, 0, Math.max(read, 0), "UTF-8").trim());
        } finally {
            // Closed in finally so the stream is released even when parsing throws.
            in.close();
        }
    }

    /**
     * A failure is only logged.
     */
    public static void saveDeviceUuid(UUID uuid) {
        try {
            // mkdirs returns false when the folder already exists; the result is ignored, and a
            // real failure surfaces as the IOException from FileOutputStream below.
            new File(appDirectory).mkdirs();
            // Overwrites any earlier ID; the text written is the 36-character UUID form with no
            // newline.
            FileOutputStream out = new FileOutputStream(uuidFile);
            try {
                out.write(uuid.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.e("CommonUtils", "Save device uuid failed: " + e);
        }
    }

    /**
     * Uploads the local file to serverPath on the upload host and returns once it is stored.
     * overwrite false keeps an object already stored there. A failure throws.
     */
    public static void uploadFile(String serverPath, boolean overwrite, String localPath, OssUploader.Progress progress) throws IOException {
        // The remote URL is downloadHost() with serverPath appended right after its trailing
        // slash; overwrite, progress and any IOException pass straight through to and from
        // OssUploader.
        OssUploader.upload(downloadHost() + serverPath, overwrite, localPath, progress);
    }

    public static String exceptionToString(Throwable e) {
        StringWriter writer = new StringWriter();
        // The PrintWriter flushes on println, which printStackTrace uses, so the whole trace,
        // causes included, is in the StringWriter before toString runs.
        e.printStackTrace(new PrintWriter(writer, true));
        return writer.toString();
    }
}
