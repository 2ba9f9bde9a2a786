/*
 * Overrides dispatchMessage, so handleMessage and message callbacks never run; only messages whose
 * obj is an UpdateCallback act, through onResult.
 */
package com.lorsalix.Memorandum.stat;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler{
    final SelfUpdate  owner;
    UpdateHandler(SelfUpdate owner){
        super();
        this.owner = owner;
    }
    @Override
    public void dispatchMessage(Message msg) {
        if( msg.obj!=null && UpdateCallback.class.isInstance(msg.obj) ) {
            UpdateCallback cb = (UpdateCallback)msg.obj;
            cb.onResult();
        }
    }
}
