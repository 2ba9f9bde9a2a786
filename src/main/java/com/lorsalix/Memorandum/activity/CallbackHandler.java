package com.lorsalix.Memorandum.activity;

import android.os.Handler;
import android.os.Message;

class CallbackHandler extends Handler {
	@Override
	public void dispatchMessage(Message msg) {
		// Normal handling runs first. Then any UiAction in msg.obj is executed on this handler's
		// thread.
		super. dispatchMessage(msg);
		// 检测是否需要执行UI线程动作
		if ((msg.obj != null ) && (msg.obj instanceof com.lorsalix.Memorandum.action.UiAction)) {
			com.lorsalix.Memorandum.action.UiAction act = (com.lorsalix.Memorandum.action.UiAction) msg.obj;
			act.execute();
		}
	}
}
