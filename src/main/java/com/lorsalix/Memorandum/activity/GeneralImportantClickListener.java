/*
 * Writes "GENERALL_IPPORTANT" as the selected AlarmTask's importance to the database by id, then
 * mirrors the change in memory. It finds the task's index in alarmTasks, updates the object and
 * writes it into the adapter's list at that index. Finally it refreshes the memo icons and closes
 * the importance popup.
 */
package com.lorsalix.Memorandum.activity;

import android.content.ContentValues;
import android.view.View;
import android.widget.PopupWindow;

import com.lorsalix.Memorandum.bean.AlarmTask;

import org.litepal.crud.DataSupport;

class GeneralImportantClickListener implements View.OnClickListener {
    final ImportanceClickListener importanceListener;
    final PopupWindow popupWindow;

    GeneralImportantClickListener(ImportanceClickListener importanceListener, PopupWindow popupWindow) {
        this.importanceListener = importanceListener;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        ContentValues values = new ContentValues();
        values.put("importance", "GENERALL_IPPORTANT");
        DataSupport.update(AlarmTask.class, values, importanceListener.scheduleInfoAct.selectedAlarm.getId());
        // indexOf matches by equals. If that finds nothing, the loop matches by id instead and
        // repoints selectedAlarm at the list's own instance; when several ids match, the last one
        // wins.
        int selectedPosition = importanceListener.scheduleInfoAct.alarmTasks.indexOf(importanceListener.scheduleInfoAct.selectedAlarm);
        if (selectedPosition == -1) {
            for (int i = 0; i < importanceListener.scheduleInfoAct.alarmTasks.size(); i++) {
                if (importanceListener.scheduleInfoAct.alarmTasks.get(i).getId() == importanceListener.scheduleInfoAct.selectedAlarm.getId()) {
                    importanceListener.scheduleInfoAct.selectedAlarm = importanceListener.scheduleInfoAct.alarmTasks.get(i);
                    selectedPosition = i;
                }
            }
        }
        importanceListener.scheduleInfoAct.selectedAlarm.setImportance("GENERALL_IPPORTANT");
        // The index comes from alarmTasks but is written into the adapter's list, so both lists
        // must hold the same order.
        importanceListener.scheduleInfoAct.scheduleAdapter.getTasks().set(selectedPosition, importanceListener.scheduleInfoAct.selectedAlarm);
        importanceListener.scheduleInfoAct.updateMemoIcons(importanceListener.scheduleInfoAct.selectedAlarm.getRc(), "GENERALL_IPPORTANT");
        // Dismissing fires ImportancePopupDismissListener, which restores the window alpha.
        popupWindow.dismiss();
    }
}
