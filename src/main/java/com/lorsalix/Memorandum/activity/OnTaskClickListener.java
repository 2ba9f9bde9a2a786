/*
 * Callback that AlarmTaskAdapter.onClick invokes with the tapped row view and the AlarmTask stored
 * in its tag.
 */
package com.lorsalix.Memorandum.activity;

import android.view.View;

import com.lorsalix.Memorandum.bean.AlarmTask;

public interface OnTaskClickListener {
    void onTaskClick(View itemView,final AlarmTask task);
}
