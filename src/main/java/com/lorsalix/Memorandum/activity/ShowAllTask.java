/*
 * Shows every memo, newest first. It stops and releases the synthesizer, reloads all AlarmTask
 * rows ordered by createTime descending, hands them to the adapter and labels the list with the
 * text_sort2 sort hint.
 */
package com.lorsalix.Memorandum.activity;

import android.view.View;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.bean.AlarmTask;
import com.lorsalix.Memorandum.action.UiAction;

import org.litepal.crud.DataSupport;

class ShowAllTask extends UiAction {

    final SearchScheduleInfoAct activity;

    ShowAllTask(SearchScheduleInfoAct activity) {
        this.activity = activity;
    }

    @Override
    public void execute() {
        if (this.activity.synthesizer.isSpeaking()) {
            // 停止朗读
            this.activity.synthesizer.stopSpeaking();
        }
        this.activity.synthesizer.destroy();
        this.activity.alarmTasks = DataSupport.order("createTime desc").find(AlarmTask.class);
        this.activity.adapter.setData(this.activity.alarmTasks);
        // notifyDataSetChanged is called here right after setData; the other sort paths call only
        // setData.
        this.activity.adapter.notifyDataSetChanged();
        this.activity.tipsSortType.setVisibility(View.VISIBLE);
        this.activity.tipsSortType.setText(String.format(this.activity.getResources().getString(R.string.tips_list_sort_type), this.activity.getResources().getString(R.string.text_sort2)));
    }
}
