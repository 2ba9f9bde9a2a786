/*
 * Handler that runs a UiAction carried in a message's obj after normal dispatch; AppMain uses it
 * for posted callbacks.
 */
package com.lorsalix.Memorandum.app;

import android.os.Handler;
import android.os.Message;

import com.lorsalix.Memorandum.action.UiAction;

/**
 * UI异步事件派发
 */
class CallbackHandler extends Handler {

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);

        if (msg.obj != null && msg.obj instanceof UiAction) {
            ((UiAction) msg.obj).execute();
        }
    }

}
