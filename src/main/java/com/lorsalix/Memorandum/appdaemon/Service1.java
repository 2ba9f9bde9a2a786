/*
 * Service named in AppMain's first daemon configuration. onCreate posts an AlarmCheckCallback to
 * the service's own handler, and that callback calls createAlarmTasks when reminders are enabled.
 * createAlarmTasks loads the stored AlarmTask rows whose rc is 0 and hands each to AlarmScheduler
 * with a null callback. The handler is created with the service object, so it is bound to the
 * looper of the thread that constructs the service.
 */
package com.lorsalix.Memorandum.appdaemon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.lorsalix.Memorandum.action.UiAction;
import com.lorsalix.Memorandum.bean.AlarmTask;
import com.lorsalix.Memorandum.stat.AlarmScheduler;

import java.util.List;

import org.litepal.crud.DataSupport;

public class Service1 extends Service {

    private ServiceCallbackHandler handler = new ServiceCallbackHandler();
    final void createAlarmTasks() {
        // Only rows with rc equal to 0 are scheduled; an empty result schedules nothing.
        List<AlarmTask> list = DataSupport.where("rc = ?", String.valueOf(0)).find(AlarmTask.class);
        for (AlarmTask alarmTask : list) {
            Log.d("Service1", String.format("craeteAlarmTasak() alarmTask %s", alarmTask.toString()));
            AlarmScheduler.scheduleAlarmWithCallback(getApplicationContext(), alarmTask, null);
        }
    }
        /**
         * 向UI线程投递一个消息
         */
        private void postCallback(UiAction action) {
            Message msg = Message.obtain();
            msg.obj = action;
            // The action is run by ServiceCallbackHandler after dispatch, not at once, so
            // scheduling happens after onCreate returns.
            handler.sendMessage(msg);
        }

        @Override
        public IBinder onBind(Intent intent) {
            // Returning null means clients cannot bind; the service only works through being
            // started.
            return null;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            Log.d("Service1", "Service1 Start");
            postCallback(new AlarmCheckCallback(this));
        }


        @Override
        public void onDestroy() {
            super.onDestroy();
            Log.d("Service1", "Service1 Destroy");
        }


}
