/*
 * Shows the selected day's rc 0 and rc 4 memos from the sort popup. It stops and destroys the
 * speech synthesizer and reloads the day's tasks. It closes an open memo card and hands the list
 * to scheduleAdapter. Finally it closes the popup and clears sortPopupShown.
 */
package com.lorsalix.Memorandum.activity;

import android.view.View;
import android.widget.ImageView;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.bean.AlarmTask;

import org.litepal.crud.DataSupport;

class SortAllItemsClickListener implements View.OnClickListener {
    final SortButtonClickListener sortButtonListener;

    SortAllItemsClickListener(SortButtonClickListener sortButtonListener) {
        this.sortButtonListener = sortButtonListener;
    }

    @Override
    public void onClick(View view) {
        if (sortButtonListener.scheduleInfoAct.synthesizer.isSpeaking()) {
            sortButtonListener.scheduleInfoAct.synthesizer.stopSpeaking();
        }
        sortButtonListener.scheduleInfoAct.synthesizer.destroy();

        // CalendarItemClickTask pads monthText and dayText to two digits when it sets them, so the
        // key has the same form as the date it queries.
        String selectedDate = sortButtonListener.scheduleInfoAct.yearText + "-" + sortButtonListener.scheduleInfoAct.monthText + "-"
                + sortButtonListener.scheduleInfoAct.dayText;
        sortButtonListener.scheduleInfoAct.alarmTasks = DataSupport.where("date = ? and rc = ?", selectedDate, String.valueOf(0)).order("createTime desc").find(AlarmTask.class);
        // Each query is newest first by createTime, but all rc 4 tasks are appended after all rc 0
        // tasks, so the list has no single combined order.
        sortButtonListener.scheduleInfoAct.alarmTasks.addAll(DataSupport.where("date = ? and rc = ?", selectedDate, String.valueOf(4)).order("createTime desc").find(AlarmTask.class));

        if (sortButtonListener.scheduleInfoAct.findViewById(R.id.show_memo_cardview_).getVisibility() == View.VISIBLE) {
            sortButtonListener.scheduleInfoAct.findViewById(R.id.show_memo_cardview_).setVisibility(View.GONE);

            if (sortButtonListener.scheduleInfoAct.synthesizer.isSpeaking()) {
                sortButtonListener.scheduleInfoAct.synthesizer.stopSpeaking();
            } else if (sortButtonListener.scheduleInfoAct.selectedPosition != -1) {
                sortButtonListener.scheduleInfoAct.selectedPosition = -1;
            }

            ((ImageView) sortButtonListener.scheduleInfoAct.findViewById(R.id.imagebtn_play)).setImageResource(R.mipmap.c_play_btn_image);
            sortButtonListener.scheduleInfoAct.isMemoShown = false;
        }

        // The list goes to the adapter as loaded; applySavedOrder is not called on this path.
        sortButtonListener.scheduleInfoAct.scheduleAdapter.setTasks(sortButtonListener.scheduleInfoAct.alarmTasks);
        sortButtonListener.scheduleInfoAct.scheduleAdapter.notifyDataSetChanged();
        sortButtonListener.scheduleInfoAct.popupWindow.dismiss();
        // Dismissing runs SortPopupDismissListener to restore the alpha, and the cleared flag lets
        // the next sort tap build a fresh popup.
        sortButtonListener.scheduleInfoAct.sortPopupShown = false;
    }
}
