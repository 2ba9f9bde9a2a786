package com.lorsalix.Memorandum.activity;

import android.view.View;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.bean.AlarmTask;
import com.lorsalix.Memorandum.action.UiAction;

import org.litepal.crud.DataSupport;

/**
 * Task form of the rc 4 filter: same query and label as SortByRc4ClickListener, but with no popup
 * to dismiss and no closeMemoCard call.
 */
class SortRc4Task extends UiAction {

    final SearchScheduleInfoAct activity;

    SortRc4Task(SearchScheduleInfoAct activity) {
        this.activity = activity;
    }

    @Override
    public void execute() {
        if (this.activity.synthesizer.isSpeaking()) {
            // 停止朗读
            this.activity.synthesizer.stopSpeaking();
        }
        this.activity.synthesizer.destroy();
        this.activity.alarmTasks = DataSupport.where("rc = ?", String.valueOf(4)).order("createTime desc").find(AlarmTask.class);
        this.activity.adapter.setData(this.activity.alarmTasks);
        this.activity.tipsSortType.setVisibility(View.VISIBLE);
        this.activity.tipsSortType.setText(String.format(this.activity.getResources().getString(R.string.tips_list_sort_type), this.activity.getResources().getString(R.string.text_sort5)));
    }
}
