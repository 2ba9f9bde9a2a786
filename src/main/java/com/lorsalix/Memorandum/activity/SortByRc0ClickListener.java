/*
 * Popup row that filters the list to memos whose rc column equals 0, newest first. It stops and
 * releases the synthesizer, runs the query, passes the rows to the adapter, dismisses the popup,
 * shows the text_sort4 hint and closes any open memo card.
 */
package com.lorsalix.Memorandum.activity;

import android.view.View;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.bean.AlarmTask;

import org.litepal.crud.DataSupport;

class SortByRc0ClickListener implements View.OnClickListener {

    final SortPopupClickListener parent;

    SortByRc0ClickListener(SortPopupClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        if (this.parent.activity.synthesizer.isSpeaking()) {
            // 停止朗读
            this.parent.activity.synthesizer.stopSpeaking();
        }
        this.parent.activity.synthesizer.destroy();
        // The 0 is passed as a string bind argument, since the where conditions are given as
        // strings.
        this.parent.activity.alarmTasks = DataSupport.where("rc = ?", String.valueOf(0)).order("createTime desc").find(AlarmTask.class);
        this.parent.activity.adapter.setData(this.parent.activity.alarmTasks);
        this.parent.activity.popupWindow.dismiss();
        this.parent.activity.tipsSortType.setVisibility(View.VISIBLE);
        this.parent.activity.tipsSortType.setText(String.format(this.parent.activity.getResources().getString(R.string.tips_list_sort_type), this.parent.activity.getResources().getString(R.string.text_sort4)));
        this.parent.activity.closeMemoCard();
    }
}
