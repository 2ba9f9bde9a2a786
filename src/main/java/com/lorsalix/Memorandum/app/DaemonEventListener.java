/*
 * Listener that AppMain passes to DaemonConfigurations; each daemon callback only writes a debug
 * log under the AppMain tag, and the stored AppMain is never read.
 */
package com.lorsalix.Memorandum.app;

import android.content.Context;
import android.util.Log;

import com.marswin89.marsdaemon.DaemonConfigurations;

class DaemonEventListener implements DaemonConfigurations.DaemonListener{
    AppMain appMain;

    DaemonEventListener(AppMain appMain) {
        this.appMain = appMain;
    }

    @Override
    public void onDaemonAssistantStart(Context context) {
        Log.d("AppMain", "onDaemonAssistantStart");

    }

    @Override
    public void onWatchDaemonDaed() {
        Log.d("AppMain", "onWatchDaemonDaed");
    }

    @Override
    public void onPersistentStart(Context context) {
        Log.d("AppMain", "onPersistentStart");
    }
}
