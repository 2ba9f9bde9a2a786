/*
 * Records "VERY_IMPORTAN" as the selected AlarmTask's importance, updating the database row by id
 * first. The in-memory task is then located, changed and written back into the adapter's list.
 * Last, the memo icons are refreshed and the popup is dismissed.
 */
package com.lorsalix.Memorandum.activity;

import android.content.ContentValues;
import android.view.View;
import android.widget.PopupWindow;

import com.lorsalix.Memorandum.bean.AlarmTask;

import org.litepal.crud.DataSupport;

class VeryImportantClickListener implements View.OnClickListener {
    final ImportanceClickListener importanceListener;
    final PopupWindow popupWindow;

    VeryImportantClickListener(ImportanceClickListener importanceListener, PopupWindow popupWindow) {
        this.importanceListener = importanceListener;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {

        ContentValues values = new ContentValues();
        values.put("importance", "VERY_IMPORTAN");
        DataSupport.update(AlarmTask.class, values, importanceListener.scheduleInfoAct.selectedAlarm.getId());
        // If indexOf by equals misses, the id loop finds the list's copy, makes it selectedAlarm
        // and keeps its index; a later id match overwrites an earlier one.
        int selectedPosition = importanceListener.scheduleInfoAct.alarmTasks.indexOf(importanceListener.scheduleInfoAct.selectedAlarm);
        if (selectedPosition == -1) {
            for (int i = 0; i < importanceListener.scheduleInfoAct.alarmTasks.size(); i++) {
                if (importanceListener.scheduleInfoAct.alarmTasks.get(i).getId() == importanceListener.scheduleInfoAct.selectedAlarm.getId()) {
                    importanceListener.scheduleInfoAct.selectedAlarm = importanceListener.scheduleInfoAct.alarmTasks.get(i);
                    selectedPosition = i;
                }
            }
        }
        importanceListener.scheduleInfoAct.selectedAlarm.setImportance("VERY_IMPORTAN");
        // The index found in alarmTasks is reused on the adapter's list, so both must be in the
        // same order.
        importanceListener.scheduleInfoAct.scheduleAdapter.getTasks().set(selectedPosition, importanceListener.scheduleInfoAct.selectedAlarm);
        importanceListener.scheduleInfoAct.updateMemoIcons(importanceListener.scheduleInfoAct.selectedAlarm.getRc(), "VERY_IMPORTAN");
        // Dismissal triggers ImportancePopupDismissListener, which brings the window alpha back to
        // 1.0.
        popupWindow.dismiss();
    }
}
