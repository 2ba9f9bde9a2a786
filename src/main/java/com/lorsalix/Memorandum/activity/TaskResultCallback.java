/*
 * Callback with two outcomes for a task creation attempt: success or failure.
 */
package com.lorsalix.Memorandum.activity;

// 创建任务的回调函数
public interface TaskResultCallback
{
    void onSuccess();
    void onFailure();
}
