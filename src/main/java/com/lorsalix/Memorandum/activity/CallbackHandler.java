/*
 * Handler that, after normal message dispatch, runs any UiAction carried in the message's obj on
 * this handler's thread.
 */
package com.lorsalix.Memorandum.activity;

import android.os.Handler;
import android.os.Message;

import com.lorsalix.Memorandum.action.UiAction;

class CallbackHandler extends Handler {
	@Override
	public void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);
		// 检测是否需要执行UI线程动作
		if ((msg.obj != null ) && (msg.obj instanceof UiAction)) {
			UiAction act = (UiAction) msg.obj;
			act.execute();
		}
	}
}
