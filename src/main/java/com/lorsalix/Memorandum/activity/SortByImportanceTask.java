/*
 * Task form of the importance grouping. It stops and releases the synthesizer, then concatenates
 * the VERY_IMPORTAN, GENERALL_IPPORTANT, UNIMPORTANCE and null-importance query results into
 * alarmTasks, each ordered by createTime descending. It gives them to the adapter and shows the
 * text_sort3 hint, but dismisses no popup and leaves the memo card alone.
 */
package com.lorsalix.Memorandum.activity;

import android.util.Log;
import android.view.View;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.bean.AlarmTask;
import com.lorsalix.Memorandum.action.UiAction;

import org.litepal.crud.DataSupport;

class SortByImportanceTask extends UiAction {

    final SearchScheduleInfoAct activity;

    SortByImportanceTask(SearchScheduleInfoAct activity) {
        this.activity = activity;
    }

    @Override
    public void execute() {
        if (this.activity.synthesizer.isSpeaking()) {
            // 停止朗读
            this.activity.synthesizer.stopSpeaking();
        }
        this.activity.synthesizer.destroy();
        this.activity.alarmTasks = DataSupport.where("importance = ?", "VERY_IMPORTAN").order("createTime desc").find(AlarmTask.class);
        // This debug log covers the first group only, before the others are appended.
        for (AlarmTask alarmTask : this.activity.alarmTasks) {
            Log.d("xiaoyu", String.format("alarmTask %s", alarmTask.toString()));
        }

        this.activity.alarmTasks.addAll(DataSupport.where("importance = ?", "GENERALL_IPPORTANT").order("createTime desc").find(AlarmTask.class));
        this.activity.alarmTasks.addAll(DataSupport.where("importance = ?", "UNIMPORTANCE").order("createTime desc").find(AlarmTask.class));
        this.activity.alarmTasks.addAll(DataSupport.where("importance is null").order("createTime desc").find(AlarmTask.class));

        // This logs the full combined list, so each row of the first group is logged twice in
        // total.
        for (AlarmTask alarmTask : this.activity.alarmTasks) {
            Log.d("xiaoyu", String.format("alarmTask %s", alarmTask.toString()));
        }
        this.activity.adapter.setData(this.activity.alarmTasks);
        this.activity.tipsSortType.setVisibility(View.VISIBLE);
        this.activity.tipsSortType.setText(String.format(this.activity.getResources().getString(R.string.tips_list_sort_type), this.activity.getResources().getString(R.string.text_sort3)));
    }
}
