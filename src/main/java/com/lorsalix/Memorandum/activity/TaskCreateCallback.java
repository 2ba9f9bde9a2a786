/*
 * Result callback for creating a task from a voice memo. Success and failure each show their own
 * toast and then finish the screen with its result, so the screen closes whatever the outcome.
 */
package com.lorsalix.Memorandum.activity;

import com.lorsalix.Memorandum.R;

// 创建任务的回调函数
class TaskCreateCallback implements TaskResultCallback {
    final VoiceMemoAct activity;
    TaskCreateCallback(VoiceMemoAct activity)
    {
        this.activity = activity;
    }
    @Override
    public void onSuccess()
    {
        this.activity.showToast(this.activity.getString(R.string.tips_task_create_success));
        this.activity.finishWithResult();
    }
    @Override
    public void onFailure()
    {
        this.activity.showToast(this.activity.getString(R.string.tips_task_create_fail));
        this.activity.finishWithResult();
    }
}
