/*
 * Worker thread that runs SelfUpdate.downloadUpdate off the caller's thread, then wraps the result
 * and the filled UpdateInfo in an UpdateResultTask and posts it to the handler, which runs it on
 * its own thread. notifyResult carries startCheck's showToast flag.
 */
package com.lorsalix.Memorandum.stat;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

class UpdateCheckThread extends Thread{
    final SelfUpdate   owner;
    final Context      context;
    final boolean      notifyResult;
    final Handler      handler;
    UpdateCheckThread(SelfUpdate owner,String name,Context context,boolean notifyResult,Handler handler){
        super(name);
        this.owner        = owner;
        this.context      = context;
        this.notifyResult = notifyResult;
        this.handler      = handler;
    }
    @Override
    public void run() {
        UpdateInfo updateInfo = new UpdateInfo();
        UpdateResult result = owner.downloadUpdate(context,updateInfo);
        Message msg = Message.obtain();
        msg.obj = new UpdateResultTask(this,result,updateInfo);
        handler.sendMessage(msg);
    }
}
