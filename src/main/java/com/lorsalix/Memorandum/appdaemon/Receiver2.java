/*
 * Receiver named with Service2 in AppMain's second daemon configuration; onReceive does nothing.
 */
package com.lorsalix.Memorandum.appdaemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Receiver2 extends BroadcastReceiver {
    /**
     * 守护进程配置所用的接收器，不做处理
     */
    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
