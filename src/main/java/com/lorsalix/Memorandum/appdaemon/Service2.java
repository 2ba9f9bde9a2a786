/*
 * Service that only logs its creation and destruction under the tag "Service2". It does not
 * override onStartCommand, so start requests get the default Service handling.
 */
package com.lorsalix.Memorandum.appdaemon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Named as the service in the daemon configuration for process2. Unlike Service1 it schedules no
 * alarms; it only keeps its process running.
 */
public class Service2 extends Service {

    /**
     * Returns null, so the service cannot be bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("Service2", "Service2 Start");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("Service2", "Service2 Destroy");
    }
}
