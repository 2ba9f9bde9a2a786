/*
 * Handler used by Service1 that runs the UiAction carried in a message's obj after normal
 * dispatch, just as CallbackHandler does for AppMain.
 */
package com.lorsalix.Memorandum.appdaemon;

import android.os.Handler;
import android.os.Message;

import com.lorsalix.Memorandum.action.UiAction;

/**
 * UI异步事件派发
 */
class ServiceCallbackHandler extends Handler {

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);

        if (msg.obj != null && msg.obj instanceof UiAction) {
            ((UiAction) msg.obj).execute();
        }
    }

}
