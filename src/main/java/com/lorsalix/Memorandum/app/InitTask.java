/*
 * Runnable that AppMain's constructor starts on a new thread to upload crash logs through
 * CrashHandler.
 */
package com.lorsalix.Memorandum.app;

import com.lorsalix.Memorandum.stat.CrashHandler;

class InitTask implements Runnable {
    AppMain appMain;

    InitTask(AppMain appMain) {
        this.appMain = appMain;
    }

    @Override
    public void run() {
        CrashHandler.uploadCrashLogs();
    }
}
