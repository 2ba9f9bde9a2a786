/*
 * Sets up the app's process-wide state as the Application object. The constructor makes sure the
 * app directory exists and starts a thread that uploads crash logs. attachBaseContext builds a
 * DaemonClient from two process configurations. onCreate then opens the LitePal database,
 * settings, the UI handler and the crash handler in every process, but only the main process goes
 * on to count startups, resolve the distribution channel, record device statistics and start
 * StatThread. onTerminate must stop StatThread before it closes the recorder and releases prefs.
 * Other classes reach this state through the static instance.
 */
package com.lorsalix.Memorandum.app;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;
import android.util.Log;

import com.lorsalix.Memorandum.action.UiAction;
import com.lorsalix.Memorandum.appdaemon.Receiver1;
import com.lorsalix.Memorandum.appdaemon.Receiver2;
import com.lorsalix.Memorandum.appdaemon.Service1;
import com.lorsalix.Memorandum.appdaemon.Service2;
import com.lorsalix.Memorandum.bean.AlarmTask;
import com.lorsalix.Memorandum.stat.AlarmScheduler;
import com.lorsalix.Memorandum.stat.ClickSequenceTracker;
import com.lorsalix.Memorandum.stat.CrashHandler;
import com.lorsalix.Memorandum.stat.DeviceInfo;
import com.lorsalix.Memorandum.stat.PreferenceStore;
import com.lorsalix.Memorandum.stat.StatCache;
import com.lorsalix.Memorandum.stat.UserPreferences;
import com.lorsalix.Memorandum.util.CommonUtils;
import com.iflytek.cloud.SpeechUtility;
import com.marswin89.marsdaemon.DaemonClient;
import com.marswin89.marsdaemon.DaemonConfigurations;

import java.io.File;
import java.util.List;
import java.util.UUID;

import org.litepal.LitePalApplication;
import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

public class AppMain extends LitePalApplication {

    // -------------------------------------------------------------------------------------------------------------------
    //
    //                               消息与数据成员
    //
    // -------------------------------------------------------------------------------------------------------------------

    /**
     * 事件通知Handler
     */
    private CallbackHandler messageHandler;

    /**
     * Assigned in the constructor body, so getInstance returns null until the Application object
     * has been constructed.
     */
    private static AppMain           instance    = null;                                          // 主App的实例
    /**
     * Static and built when the class loads, so every instance shares one recorder; it is only
     * opened in onCreate of the main process.
     */
    private static StatCache         statRecorder = new StatCache(CommonUtils.appDirectory + "stat.db");      // 统计信息记录
    public SQLiteDatabase database;
    /**
     * Set in onCreate in every process, before the main-process check; UpdateTipCallback and
     * AlarmCheckCallback read it, so they must run after onCreate.
     */
    public static UserPreferences settings;
    // 状态相关成员
    private UUID             deviceId;               // 用户设备唯一ID
    /**
     * Created in attachBaseContext, which runs before onCreate.
     */
    private DaemonClient     daemonClient;

    // -------------------------------------------------------------------------------------------------------------------
    //
    //                              公有函数
    //
    // -------------------------------------------------------------------------------------------------------------------

    public static AppMain getInstance() {
        return instance;
    }

    /**
     * Scans the running processes for the given pid; returns null when the system gives no list or
     * no entry matches.
     */
    public static String getProcessName(Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    /**
     * 向UI线程投递一个消息
     */
    private void postCallback(UiAction action) {
        // The action travels in msg.obj; CallbackHandler runs it after normal dispatch on the
        // looper the handler was bound to. messageHandler is only created in onCreate, so this
        // must not be called earlier.
        Message msg = Message.obtain();
        msg.obj = action;
        messageHandler.sendMessage(msg);
    }

    /**
     * Field initializers run before the constructor body, so statThread holds this object before
     * instance is set; its run method reads instance, which is set by the time start is called in
     * onCreate.
     */
    private PreferenceStore prefs = new PreferenceStore();
    private StatThread      statThread = new StatThread(this);
    /**
     * Captured at construction; onCreate logs the elapsed time since then as App.Startup.Time.
     */
    private long            startTime  = System.currentTimeMillis();

    public AppMain() {
        instance = this;

        File appDir = new File(CommonUtils.appDirectory);
        boolean done = true;
        // A missing path is created. A path that exists as a plain file is deleted and recreated
        // as a directory. Any failing step makes done false, which is only logged, and startup
        // continues.
        if (!appDir.exists()) {
            done &= appDir.mkdirs();
        } else if (!appDir.isDirectory()) {
            done &= appDir.delete();
            done &= appDir.mkdirs();
        }
        if (!done) {
            Log.e("AppMain", "Create AppPath failed!");
        }
        // The constructor runs in every process of the app, so crash-log upload starts in each of
        // them.
        Thread thread = new Thread(new InitTask(this));
        thread.start();

    }

    /**
     * 创建守护进程配置
     */
    private DaemonConfigurations buildDaemonConfig() {
        // The two configurations pair the :process1 and :process2 process names with
        // Service1/Receiver1 and Service2/Receiver2 by class name.
        DaemonConfigurations.DaemonConfiguration configuration1 = new DaemonConfigurations.DaemonConfiguration(
                "com.lorsalix.Memorandum:process1",
                Service1.class.getCanonicalName(),
                Receiver1.class.getCanonicalName());
        DaemonConfigurations.DaemonConfiguration configuration2 = new DaemonConfigurations.DaemonConfiguration(
                "com.lorsalix.Memorandum:process2",
                Service2.class.getCanonicalName(),
                Receiver2.class.getCanonicalName());
        DaemonConfigurations.DaemonListener listener = new DaemonEventListener(this);
        return new DaemonConfigurations(configuration1, configuration2, listener);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This runs in every process, including the two daemon processes, before any onCreate
        // work.
        daemonClient = new DaemonClient(buildDaemonConfig());
        daemonClient.onAttachBaseContext(base);

    }

    public StatCache getStatRecorder() {
        return statRecorder;
    }

    public PreferenceStore getPrefs() {
        return prefs;
    }

    @Override
    public void onCreate() {
        // These four steps run in every process, so settings and the database exist even where the
        // main-process setup below is skipped.
        database = Connector.getDatabase();
        settings = new UserPreferences(this);
        messageHandler = new CallbackHandler();
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());

        {
            // 只在主进程中进行初始化
            String processName = getProcessName(this, android.os.Process.myPid());
            // Any process other than the main one, or one whose name can't be found, finishes the
            // base onCreate here and skips statistics, the stat thread and the update tip.
            if (processName == null || !processName.equals("com.lorsalix.Memorandum")) {
                super.onCreate();
                return;
            }
        }

        // 讯飞语音识别
        SpeechUtility.createUtility(this, "appid=YOUR_APP_ID");


        // Must come before any getInt or putInt on prefs.
        prefs.init();

        {
            // The first launch stores 1; StatThread later reads this count to decide whether to
            // upload old data and whether to upload on fixed rounds.
            int times = prefs.getInt("App.Startup.Times", 0);
            times++;
            prefs.putInt("App.Startup.Times", times);
        }

        try {
            // A stored -1 means not yet resolved, so the value is read from the manifest
            // meta-data. A meta-data value of -1 is stored as 0 so it is not looked up again. If
            // any step throws, for example when metaData is null, the exception is swallowed,
            // nothing is stored, and the lookup is repeated on the next start.
            CommonUtils.distributeChannel = prefs.getInt("App.DistributeChannel", -1);
            if (CommonUtils.distributeChannel == -1) {
                ApplicationInfo appInfo = getPackageManager().getApplicationInfo(
                        getApplicationInfo().packageName, PackageManager.GET_META_DATA
                );
                CommonUtils.distributeChannel = appInfo.metaData.getInt("DISTRIBUTE_CHANNEL");
                if (CommonUtils.distributeChannel == -1) {
                    CommonUtils.distributeChannel = 0;
                }

                prefs.putInt("App.DistributeChannel", CommonUtils.distributeChannel);
            }
        } catch (Exception e) {
        }

        // The recorder is opened and given its listener before the first event is added.
        statRecorder.open();
        statRecorder.setListener(new ClickSequenceTracker());
        statRecorder.add("App.Startup");

        try {
            // The loaded UUID is rebuilt from its string form; in debug mode a mismatch after the
            // round trip is logged.
            UUID savedUuid = CommonUtils.loadDeviceUuid();

            if (savedUuid != null) {
                deviceId = UUID.fromString(savedUuid.toString());
                if (CommonUtils.debugMode && deviceId.compareTo(savedUuid) != 0) {
                    Log.e("CleanMaster.Exception", "UUID fromString and toString not match!");
                }
            }
        } catch (Exception e) {
            // Any failure leaves deviceId null, so the device is then treated as new below.
            Log.e("CleanMaster.Exception", "");
            deviceId = null;
        }

        // 创建设备ID并收集设备信息
        if (deviceId == null) {
            // A new random ID is saved and recorded under Device.New. A reloaded ID takes the else
            // branch and records the same device fields under Device.Join.
            deviceId = UUID.randomUUID();
            CommonUtils.saveDeviceUuid(deviceId);

            statRecorder.addInstance("Device.New", deviceId.toString());
            statRecorder.add("Device.New.CPU.Name." + DeviceInfo.getCpuName()[0]);
            statRecorder.add("Device.New.CPU.Cores." + DeviceInfo.getCpuCores());
            statRecorder.add("Device.New.CPU.CoreFreq." + DeviceInfo.getCpuFreq());
            statRecorder.add("Device.New.MaxStorageSizeGB." + DeviceInfo.formatGb(DeviceInfo.getStorageSizes()[0]));
            // Storage is recorded as the difference between the first two entries of
            // getStorageSizes, formatted by formatGb.
            statRecorder.add("Device.New.CurrentStorageSizeGB." + DeviceInfo.formatGb(DeviceInfo.getStorageSizes()[0] - DeviceInfo.getStorageSizes()[1]));
            statRecorder.add("Device.New.Manufactor." + DeviceInfo.getManufacturer());
            statRecorder.add("Device.New.DeviceName." + DeviceInfo.getDeviceName());
            statRecorder.add("Device.New.OSVersion." + DeviceInfo.getOsVersion());
            statRecorder.add("Device.New.Resolution." + DeviceInfo.getScreenWidth() + "x" + DeviceInfo.getScreenHeight());

            statRecorder.add("App.New.Version." + CommonUtils.versionCode);
        } else {
            statRecorder.addInstance("Device.Join", deviceId.toString());
            statRecorder.add("Device.Join.CPU.Name." + DeviceInfo.getCpuName()[0]);
            statRecorder.add("Device.Join.CPU.Cores." + DeviceInfo.getCpuCores());
            statRecorder.add("Device.Join.CPU.CoreFreq." + DeviceInfo.getCpuFreq());
            statRecorder.add("Device.Join.MaxStorageSizeGB." + DeviceInfo.formatGb(DeviceInfo.getStorageSizes()[0]));
            statRecorder.add("Device.Join.CurrentStorageSizeGB." + DeviceInfo.formatGb(DeviceInfo.getStorageSizes()[0] - DeviceInfo.getStorageSizes()[1]));
            statRecorder.add("Device.Join.Manufactor." + DeviceInfo.getManufacturer());
            statRecorder.add("Device.Join.DeviceName." + DeviceInfo.getDeviceName());
            statRecorder.add("Device.Join.OSVersion." + DeviceInfo.getOsVersion());
            statRecorder.add("Device.Join.Resolution." + DeviceInfo.getScreenWidth() + "x" + DeviceInfo.getScreenHeight());

            statRecorder.add("App.Join.Version." + CommonUtils.versionCode);
        }

        // Started after the startup and device events are queued, so its first flush includes
        // them.
        statThread.start();

        // Measures from object construction, through the field startTime, to this point in
        // onCreate.
        statRecorder.addValue("App.Startup.Time", System.currentTimeMillis() - startTime);

        // The update check is queued on the handler and runs after onCreate returns.
        postCallback(new UpdateTipCallback(this));
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        // The stat thread ends before the recorder closes and the prefs it reads are released.
        statThread.stopRequested = true;
        // If the join is interrupted, shutdown continues anyway and the recorder is closed.
        try {
            statThread.join();
        } catch (InterruptedException e) {
        }
        // Recorded before close so the event is still written.
        statRecorder.add("App.Shutdown");
        statRecorder.close();

        prefs.release();
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        // Every trim level clears all notifications from this app and cancels the alarm of each
        // stored AlarmTask whose notification_id is above zero.
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.cancelAll();

        List<AlarmTask> tasks = DataSupport.findAll(AlarmTask.class);
        for (AlarmTask task : tasks) {
            if (task.getNotification_id() > 0) {
                AlarmScheduler.cancelAlarm(getApplicationContext(), task.getId());
            }
        }

        super.onTrimMemory(level);
    }
}
