/*
 * Catches uncaught exceptions once init has installed it, writes a crash report to a file, then
 * ends the process. For a non-null throwable it starts a CrashLooperThread, fills extras with the
 * app version and every Build field, and writes these plus the full stack trace to a time-stamped
 * file under CommonUtils.crashDirectory. uncaughtException then waits 3000 ms and kills the
 * process. uploadCrashLogs runs separately: it hashes each saved file with MD5, uploads one copy
 * per distinct content under a name built from versionCode and the digest, and deletes files as it
 * goes.
 */
package com.lorsalix.Memorandum.stat;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.lorsalix.Memorandum.util.CommonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

/**
 * Eager singleton. init must run before any crash so that context is set, because handleException
 * passes it to collectDeviceInfo.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    //系统默认的UncaughtException处理类 
    private Thread.UncaughtExceptionHandler defaultHandler;
    // CrashHandler实例
    private static CrashHandler instance = new CrashHandler();
    //程序的Context对象
    private Context context;
    //用来存储设备信息
    private Map<String, String> extras = new HashMap<>();
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    private CrashHandler() {
    }

    /** 获取CrashHandler实例 ,单例模式 */
    public static CrashHandler getInstance() {
        return instance;
    }

    /** 处理异常*/
    private boolean handleException(Throwable ex) {
        // Only a null throwable returns false, and that is the only path on which
        // uncaughtException hands off to the saved default handler.
        if (ex == null) return false;
        // The thread only prepares and runs a Looper of its own; the device-info collection and
        // the file write below still run on the crashing thread.
        new CrashLooperThread(this).start();
        //收集设备参数信息 
        collectDeviceInfo(context);
        //保存日志文件 
        saveCrashLog(ex);
        return true;
    }


    /** 保存异常日志  */
    private String saveCrashLog(Throwable ex) {

        String crash = null;

        // Device info comes first, one key=value line per entry in HashMap order, followed by the
        // stack trace. extras is never cleared, so entries from earlier collections stay in.
        StringBuffer content = new StringBuffer();

        for (Map.Entry<String, String> entry : extras.entrySet()) {
            content.append(entry.getKey() + "=" + entry.getValue() + "\n");
        }
        StringWriter  stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        // printStackTrace writes the whole cause chain too.
        ex.printStackTrace(printWriter);
        printWriter.close();
        content.append(stringWriter.toString());
        try {
            long timestamp = System.currentTimeMillis();
            // The name joins the current time as AppUtils formats it with the raw millisecond
            // timestamp.
            crash = "crash-" +  AppUtils.getCurrentTime()  + "-" + timestamp + ".txt";
            // Nothing is written unless external storage is mounted.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = CommonUtils.crashDirectory;
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // Path and name are joined with no separator, so crashDirectory must end with one
                // for the file to land inside that directory.
                FileOutputStream outputStream = new FileOutputStream(path + crash);
                outputStream.write(content.toString().getBytes());
                outputStream.close();
            }
        } catch (Exception e) {
            // Any failure while writing is logged, and the method then returns null instead of the
            // file name.
            Log.e("CrashHandler", "an error occured while writing file...", e);
            crash = null;
        }
        return crash;
    }

    // 上传Crash log
    public static void uploadCrashLogs() {

        if(!CommonUtils.loggingEnabled) {
            return;
        }

        String path = CommonUtils.crashDirectory;
        File dir = new File(path);
        // listFiles returns null when the directory is missing or cannot be read.
        File[] files = dir.listFiles();

        if(files == null) {
            return;
        }

        try {

            // Holds only the digests seen during this call, so duplicates are caught between files
            // in one run, not across runs.
            TreeSet<String> filesUploaded = new TreeSet<>();

            for(File f : files) {

                FileInputStream fis = new FileInputStream(f);

                // A file whose available() is 0 is treated as empty and deleted without upload.
                if (fis.available() <= 0) {
                    fis.close();
                    if(!f.delete())
                        Log.e("CrashHandlerException", "Can't delete local crash file");
                    continue;
                }

                // 计算MD5校验值
                MessageDigest digest = MessageDigest.getInstance("MD5");
                if(digest == null)
                    continue;

                // Reading in 100 KB chunks hashes a file of any size without loading it whole.
                byte[] buffer = new byte[1024 * 100];
                int read;
                while ((read = fis.read(buffer)) != -1)
                    digest.update(buffer, 0, read);
                fis.close();

                byte[] bytes = digest.digest();
                if(bytes == null)
                    continue;

                StringBuilder sb = new StringBuilder();
                for(byte b : bytes) {
                    // Each byte becomes two uppercase hex digits, high nibble first; the & 0xF
                    // also handles negative bytes. For example 0x3C gives "3C", and -1 gives 15
                    // and 15, so "FF".
                    char c = (char)((b >> 4) & 0xF);
                    if(c < 10) {
                        c = (char)('0' + c);
                    } else {
                        c = (char)('A' + c - 10);
                    }
                    sb.append(c);

                    c = (char)(b & 0xF);
                    if(c < 10) {
                        c = (char)('0' + c);
                    } else {
                        c = (char)('A' + c - 10);
                    }
                    sb.append(c);
                }

                String md5 = sb.toString();

                // 记录是否重复上传
                if(filesUploaded.contains(md5)) {
                    if(!f.delete())
                        Log.e("CrashHandlerException", "Can't delete local crash file");
                    continue;
                }
                filesUploaded.add(md5);

                // Identical crash content maps to the same remote name for a given versionCode.
                String serverPath = "product/VoiceMemo/crash_android/"
                        + "v" + CommonUtils.versionCode
                        + "_" + md5 + ".txt";

                // If uploadFile throws, the catch below ends the whole loop, and this file and any
                // not yet reached stay on disk.
                CommonUtils.uploadFile(serverPath, true, f.getAbsolutePath(), null);

                if(!f.delete())
                    Log.e("CrashHandlerException", "Can't delete local crash file");
            }
        } catch (Exception e) {
            Log.e("CrashHandlerException", CommonUtils.exceptionToString(e));
        }
    }

    /**
     * The current default handler is saved before it is replaced, so uncaughtException can still
     * pass a null throwable on to it.
     */
    public void init(Context ctx) {
        context = ctx;
        //获取系统默认的UncaughtException处理器 
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        //设置该CrashHandler为程序的默认处理器 
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /** 收集设备参数信息  */
    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A missing versionName is stored as the text "null".
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                extras.put("versionName", versionName);
                extras.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("CrashHandler", "an error occured when collect package info", e);
        }
        // Reads every field declared on Build through reflection. get(null) works for static
        // fields; a field that is not static or holds null throws, is logged, and is skipped, and
        // the loop goes on.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                extras.put(field.getName(), field.get(null).toString());
                Log.d("CrashHandler", field.getName() + " : " +  field.get(null));
            } catch (Exception e) {
                Log.e("CrashHandler", "an error occured when collect crash info", e);
            }
        }
    }

    //当UncaughtException发生时会转入该函数来处理 
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException is true for any non-null throwable, so that case always waits 3000 ms
        // and kills the process. The default handler runs only for a null throwable, and only when
        // one was saved.
        if (!handleException(ex) && defaultHandler != null) {
            //如果用户没有处理则让系统默认的异常处理器来处理 
            defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Log.e("CrashHandler", "error : ", e);
            }
            //退出程序 
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }
}
