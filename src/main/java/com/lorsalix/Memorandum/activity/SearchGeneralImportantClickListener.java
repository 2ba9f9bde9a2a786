/*
 * Importance choice for the middle level. The row is changed by id in the database, then on
 * currentTask, on every allTasks entry with that id and in the adapter data slot. The icons are
 * refreshed with the literal value and the popup is closed.
 */
package com.lorsalix.Memorandum.activity;

import android.content.ContentValues;
import android.view.View;
import android.widget.PopupWindow;

import com.lorsalix.Memorandum.bean.AlarmTask;

import org.litepal.crud.DataSupport;

/**
 * Same flow as the other importance choices, using "GENERALL_IPPORTANT"; the database row is
 * updated before the in-memory copy.
 */
class SearchGeneralImportantClickListener implements View.OnClickListener {
    final PopupWindow popupWindow;
    final ChooseImportanceClickListener chooser;

    SearchGeneralImportantClickListener(ChooseImportanceClickListener listener, PopupWindow popupWindow) {
        chooser = listener;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        ContentValues values = new ContentValues();
        // Must equal the bindItem case label exactly, or the row keeps whatever icon it had.
        values.put("importance", "GENERALL_IPPORTANT");
        DataSupport.update(AlarmTask.class, values, chooser.activity.currentTask.getId());
        // currentTask must be in alarmTasks. An indexOf result of -1 would make the set call below
        // fail.
        int position = chooser.activity.alarmTasks.indexOf(chooser.activity.currentTask);
        chooser.activity.currentTask.setImportance("GENERALL_IPPORTANT");
        for (AlarmTask task : chooser.activity.adapter.allTasks) { // 搜索恢复用的列表也更新
            // Matched by id, because allTasks may hold separate objects for the same row.
            if (task.getId() == chooser.activity.currentTask.getId()) task.setImportance("GENERALL_IPPORTANT");
        }
        // The index comes from alarmTasks but is applied to the adapter's list, so both must share
        // the same order.
        chooser.activity.adapter.getData().set(position, chooser.activity.currentTask);
        chooser.activity.updateMemoIcons(chooser.activity.currentTask.getRc(),
                "GENERALL_IPPORTANT");
        popupWindow.dismiss();
    }
}
