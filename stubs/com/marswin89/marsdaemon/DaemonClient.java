// Stand-in for MarsDaemon's DaemonClient (native keep-alive of two processes). No native watch:
// on attach, the main process starts the persistent service; each daemon process tells the
// listener it started and starts the other one's service, so the pair restart each other.
package com.marswin89.marsdaemon;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import java.util.List;

public class DaemonClient {

    private final DaemonConfigurations configurations;

    public DaemonClient(DaemonConfigurations configurations) {
        this.configurations = configurations;
    }

    public void onAttachBaseContext(Context base) {
        String process = processName(base);
        DaemonConfigurations.DaemonConfiguration persistent = configurations.persistentConfig;
        DaemonConfigurations.DaemonConfiguration assistant = configurations.assistantConfig;
        if (persistent.processName.equals(process)) {
            if (configurations.listener != null) configurations.listener.onPersistentStart(base);
            startService(base, assistant);
        } else if (assistant.processName.equals(process)) {
            if (configurations.listener != null) configurations.listener.onDaemonAssistantStart(base);
            startService(base, persistent);
        } else {
            startService(base, persistent);
        }
    }

    private static void startService(Context context, DaemonConfigurations.DaemonConfiguration config) {
        context.startService(new Intent().setClassName(context, config.serviceName));
    }

    private static String processName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
