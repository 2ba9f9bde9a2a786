/*
 * Popup row that lists memos grouped by importance. It stops and releases the synthesizer, builds
 * alarmTasks from four queries, passes the list to the adapter, dismisses the popup, shows the
 * text_sort3 hint and closes any open memo card.
 */
package com.lorsalix.Memorandum.activity;

import android.view.View;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.bean.AlarmTask;

import org.litepal.crud.DataSupport;

class SortByImportanceClickListener implements View.OnClickListener {

    final SortPopupClickListener parent;

    SortByImportanceClickListener(SortPopupClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        if (this.parent.activity.synthesizer.isSpeaking()) {
            // 停止朗读
            this.parent.activity.synthesizer.stopSpeaking();
        }
        this.parent.activity.synthesizer.destroy();
        // Groups are appended in a fixed order: VERY_IMPORTAN, GENERALL_IPPORTANT, UNIMPORTANCE,
        // then rows with null importance, each group newest first. A row whose importance holds
        // any other value appears in none of them.
        this.parent.activity.alarmTasks = DataSupport.where("importance = ?", "VERY_IMPORTAN").order("createTime desc").find(AlarmTask.class);
        this.parent.activity.alarmTasks.addAll(DataSupport.where("importance = ?", "GENERALL_IPPORTANT").order("createTime desc").find(AlarmTask.class));
        this.parent.activity.alarmTasks.addAll(DataSupport.where("importance = ?", "UNIMPORTANCE").order("createTime desc").find(AlarmTask.class));
        // The null group keeps memos that have no importance set in the list.
        this.parent.activity.alarmTasks.addAll(DataSupport.where("importance is null").order("createTime desc").find(AlarmTask.class));
        this.parent.activity.adapter.setData(this.parent.activity.alarmTasks);
        this.parent.activity.popupWindow.dismiss();
        this.parent.activity.tipsSortType.setVisibility(View.VISIBLE);
        this.parent.activity.tipsSortType.setText(String.format(this.parent.activity.getResources().getString(R.string.tips_list_sort_type), this.parent.activity.getResources().getString(R.string.text_sort3)));
        this.parent.activity.closeMemoCard();
    }
}
