/*
 * Importance choice for the lowest level. The database update by id comes first, then the
 * in-memory copies are changed. updateMemoIcons receives the literal value, so the icons do not
 * depend on reading it back.
 */
package com.lorsalix.Memorandum.activity;

import android.content.ContentValues;
import android.view.View;
import android.widget.PopupWindow;

import com.lorsalix.Memorandum.bean.AlarmTask;

import org.litepal.crud.DataSupport;

/**
 * Marks the current task "UNIMPORTANCE" in storage, in memory and in the adapter list, then
 * refreshes the icons and dismisses.
 */
class SearchUnimportantClickListener implements View.OnClickListener {
    final PopupWindow popupWindow;
    final ChooseImportanceClickListener chooser;

    SearchUnimportantClickListener(ChooseImportanceClickListener listener, PopupWindow popupWindow) {
        chooser = listener;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        ContentValues values = new ContentValues();
        values.put("importance", "UNIMPORTANCE");
        // The update is keyed by id, so it does not depend on which in-memory object represents
        // the row.
        DataSupport.update(AlarmTask.class, values, chooser.activity.currentTask.getId());
        // The position comes from alarmTasks but indexes the adapter's list, so both lists must
        // share the same order.
        int position = chooser.activity.alarmTasks.indexOf(chooser.activity.currentTask);
        chooser.activity.currentTask.setImportance("UNIMPORTANCE");
        for (AlarmTask task : chooser.activity.adapter.allTasks) { // 搜索恢复用的列表也更新
            // Every entry with this id is changed, because allTasks may hold separate objects for
            // the same row.
            if (task.getId() == chooser.activity.currentTask.getId()) task.setImportance("UNIMPORTANCE");
        }
        chooser.activity.adapter.getData().set(position, chooser.activity.currentTask);
        chooser.activity.updateMemoIcons(chooser.activity.currentTask.getRc(),
                "UNIMPORTANCE");
        popupWindow.dismiss();
    }
}
