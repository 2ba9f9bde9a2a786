/*
 * Importance choice for the top level, following the same order as the other choices: the database
 * by id, then currentTask, then allTasks entries by id, then the adapter slot found through
 * alarmTasks.
 */
package com.lorsalix.Memorandum.activity;

import android.content.ContentValues;
import android.view.View;
import android.widget.PopupWindow;

import com.lorsalix.Memorandum.bean.AlarmTask;

import org.litepal.crud.DataSupport;

/**
 * Stores "VERY_IMPORTAN" in the database row, on currentTask and in the adapter list, then updates
 * the icons and closes the popup.
 */
class SearchVeryImportantClickListener implements View.OnClickListener {
    final PopupWindow popupWindow;
    final ChooseImportanceClickListener chooser;

    SearchVeryImportantClickListener(ChooseImportanceClickListener listener, PopupWindow popupWindow) {
        chooser = listener;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        ContentValues values = new ContentValues();
        // This must match the case label in bindItem exactly.
        values.put("importance", "VERY_IMPORTAN");
        DataSupport.update(AlarmTask.class, values, chooser.activity.currentTask.getId());
        // currentTask must be present in alarmTasks. A -1 index would make the set call below
        // fail.
        int position = chooser.activity.alarmTasks.indexOf(chooser.activity.currentTask);
        chooser.activity.currentTask.setImportance("VERY_IMPORTAN");
        for (AlarmTask task : chooser.activity.adapter.allTasks) { // 搜索恢复用的列表也更新
            // Matched by id, because allTasks may hold different objects for the same row.
            if (task.getId() == chooser.activity.currentTask.getId()) task.setImportance("VERY_IMPORTAN");
        }
        chooser.activity.adapter.getData().set(position, chooser.activity.currentTask);
        chooser.activity.updateMemoIcons(chooser.activity.currentTask.getRc(),
                "VERY_IMPORTAN");
        popupWindow.dismiss();
    }
}
