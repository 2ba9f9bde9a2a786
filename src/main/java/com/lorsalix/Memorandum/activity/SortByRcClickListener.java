/*
 * Sort option in the search screen's popup. It stops and destroys the synthesizer, reloads
 * alarmTasks as two rc groups and gives that same list object to the adapter. It then closes the
 * popup, shows the hint with the first sort label and closes the memo card.
 */
package com.lorsalix.Memorandum.activity;

import android.view.View;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.bean.AlarmTask;

import org.litepal.crud.DataSupport;

/**
 * Lists rc 0 tasks followed by rc 4 tasks, each group newest first, then closes the popup.
 */
class SortByRcClickListener implements View.OnClickListener {

    final SortPopupClickListener parent;

    SortByRcClickListener(SortPopupClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        if (this.parent.activity.synthesizer.isSpeaking()) {
            // 停止朗读
            this.parent.activity.synthesizer.stopSpeaking();
        }
        // destroy runs whether or not speech was playing.
        this.parent.activity.synthesizer.destroy();
        // Two queries keep the rc 0 group ahead of rc 4 whatever their createTime; other rc values
        // are left out.
        this.parent.activity.alarmTasks = DataSupport.where("rc = ?", String.valueOf(0)).order("createTime desc").find(AlarmTask.class);
        // addAll appends to the list from the first query, and the activity and the adapter then
        // share that list.
        this.parent.activity.alarmTasks.addAll(DataSupport.where("rc = ?", String.valueOf(4)).order("createTime desc").find(AlarmTask.class));
        this.parent.activity.adapter.setData(this.parent.activity.alarmTasks);
        this.parent.activity.adapter.notifyDataSetChanged();
        this.parent.activity.popupWindow.dismiss();
        this.parent.activity.tipsSortType.setVisibility(View.VISIBLE);
        // The hint's format string receives text_sort1 as its only argument.
        this.parent.activity.tipsSortType.setText(String.format(this.parent.activity.getResources().getString(R.string.tips_list_sort_type), this.parent.activity.getResources().getString(R.string.text_sort1)));
        // closeMemoCard runs last, after the list and the hint are updated.
        this.parent.activity.closeMemoCard();
    }
}
