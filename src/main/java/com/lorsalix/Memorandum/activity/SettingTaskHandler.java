/*
 * Handler that runs posted UiAction objects on its own thread. After normal dispatch it executes
 * any UiAction in msg.obj, so a message with both a callback and an action runs both.
 */
package com.lorsalix.Memorandum.activity;

import android.os.Handler;
import android.os.Message;

import com.lorsalix.Memorandum.action.UiAction;

class SettingTaskHandler extends Handler {
    public void dispatchMessage(Message msg)
    {
        // Runs normal handling first, then executes any UiAction in obj.
        super.dispatchMessage(msg);
        if (msg.obj != null && msg.obj instanceof UiAction) {
            ((UiAction) msg.obj).execute();
        }
    }
}
