/*
 * Writes "UNIMPORTANCE" as the selected AlarmTask's importance to the database by id. It then
 * applies the same value to the in-memory task and stores it in the adapter's task list. Finally
 * it refreshes the memo icons for the task's rc and closes the importance popup.
 */
package com.lorsalix.Memorandum.activity;

import android.content.ContentValues;
import android.view.View;
import android.widget.PopupWindow;

import com.lorsalix.Memorandum.bean.AlarmTask;

import org.litepal.crud.DataSupport;

class UnimportantClickListener implements View.OnClickListener {
    final ImportanceClickListener importanceListener;
    final PopupWindow popupWindow;

    UnimportantClickListener(ImportanceClickListener importanceListener, PopupWindow popupWindow) {
        this.importanceListener = importanceListener;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        ContentValues values = new ContentValues();
        values.put("importance", "UNIMPORTANCE");
        DataSupport.update(AlarmTask.class, values, importanceListener.scheduleInfoAct.selectedAlarm.getId());
        // Lookup by indexOf uses equals. When that fails, the loop falls back to matching ids and
        // repoints selectedAlarm at the list's own object, keeping the last match.
        int selectedPosition = importanceListener.scheduleInfoAct.alarmTasks.indexOf(importanceListener.scheduleInfoAct.selectedAlarm);
        if (selectedPosition == -1) {
            for (int i = 0; i < importanceListener.scheduleInfoAct.alarmTasks.size(); i++) {
                if (importanceListener.scheduleInfoAct.alarmTasks.get(i).getId() == importanceListener.scheduleInfoAct.selectedAlarm.getId()) {
                    importanceListener.scheduleInfoAct.selectedAlarm = importanceListener.scheduleInfoAct.alarmTasks.get(i);
                    selectedPosition = i;
                }
            }
        }
        importanceListener.scheduleInfoAct.selectedAlarm.setImportance("UNIMPORTANCE");
        // The position is taken from alarmTasks and used on the adapter's list, which relies on
        // both lists sharing one order.
        importanceListener.scheduleInfoAct.scheduleAdapter.getTasks().set(selectedPosition, importanceListener.scheduleInfoAct.selectedAlarm);
        importanceListener.scheduleInfoAct.updateMemoIcons(importanceListener.scheduleInfoAct.selectedAlarm.getRc(), "UNIMPORTANCE");
        popupWindow.dismiss();
    }
}
