/*
 * Background thread that AppMain starts in the main process and stops through stopRequested and
 * join. It flushes the shared StatCache to the database about once a second and uploads on a
 * schedule set by the stored startup count.
 */
package com.lorsalix.Memorandum.app;

import android.util.Log;

import com.lorsalix.Memorandum.stat.PreferenceStore;
import com.lorsalix.Memorandum.stat.StatCache;

class StatThread extends Thread {
    AppMain appMain;
    volatile boolean stopRequested = false;

    public StatThread(AppMain appMain) {
        super("StatThread");
        this.appMain = appMain;
    }

    /**
     * 统计线程：约每秒一轮，每轮把统计数据写入数据库，
     * 前3次启动时在第3、10、30、60轮上传统计数据
     */
    @Override
    public void run() {
        PreferenceStore prefs = AppMain.getInstance().getPrefs();
        StatCache recorder = AppMain.getInstance().getStatRecorder();

        // 先上传一遍旧的数据，第一次启动不上传
        if (prefs.getInt("App.Startup.Times", 1) != 1) {
            recorder.upload();
        }

        // i counts completed rounds. For example, with a startup count of 2, uploads happen when i
        // is 3, 10, 30 and 60, roughly that many seconds after start.
        for (int i = 0; !stopRequested; ) {
            recorder.flushToDatabase();
            // 前3次启动时，在固定轮次上传
            if (prefs.getInt("App.Startup.Times", 1) <= 3) {
                int[] uploadRounds = {3, 10, 30, 60};
                for (int round : uploadRounds) {
                    if (round == i) {
                        recorder.upload();
                    }
                }
            }

            // 出现异常时本轮不计数
            try {
                // Ten 100 ms sleeps with a stop check after each, so a stop request ends the wait
                // within about 100 ms.
                for (int j = 0; j < 10; j++) {
                    sleep(100);
                    if (stopRequested) {
                        break;
                    }
                }
                // Reached only when the sleep loop ends normally or breaks on stop. An exception
                // skips the increment, so that round number is repeated.
                i++;
            } catch (InterruptedException e) {
                Log.d("AppMain", "StatUploadThreadInterrupt");
            } catch (Exception e) {
                Log.e("AppMain", "StatCommitException");
            }
        }
    }

}
