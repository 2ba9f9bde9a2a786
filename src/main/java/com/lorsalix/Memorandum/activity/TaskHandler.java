/*
 * Handler that, after normal dispatch, runs any UiAction carried in a message's obj on the
 * handler's thread.
 */
package com.lorsalix.Memorandum.activity;

import android.os.Handler;
import android.os.Message;

import com.lorsalix.Memorandum.action.UiAction;

//执行消息中携带的更新UI事件
class TaskHandler extends Handler {
    @Override
    public void dispatchMessage(Message msg) {
        // The usual callback and handleMessage run first, so the action runs after them.
        super.dispatchMessage(msg);

        if (msg.obj != null && msg.obj instanceof UiAction) {
            UiAction action = (UiAction) msg.obj;
            action.execute();
        }
    }
}
