/*
 * Gives a new thread its own Looper and keeps it in the message loop; CrashHandler starts one for
 * each handled crash.
 */
package com.lorsalix.Memorandum.stat;

import android.os.Looper;

class CrashLooperThread extends  Thread {
    final CrashHandler handler;

    CrashLooperThread(CrashHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
        public void run() {
        Looper.prepare();
        Looper.loop();
    }
}
