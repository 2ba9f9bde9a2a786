/*
 * Dismiss listener for the progress dialog that SaveMemoTask shows. Whenever that dialog closes,
 * the voice memo screen finishes with its result.
 */
package com.lorsalix.Memorandum.activity;

import android.content.DialogInterface;

// 对话框关闭回调函数
class SaveDismissListener implements DialogInterface.OnDismissListener
{
    final SaveMemoTask task;
    SaveDismissListener(SaveMemoTask task)
    {
        this.task =task;
    }
    @Override
    public void onDismiss(DialogInterface dialog)
    {
        this.task.activity.finishWithResult();
    }
}
