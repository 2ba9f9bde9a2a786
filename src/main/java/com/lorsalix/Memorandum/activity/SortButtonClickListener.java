/*
 * Handles the sort button on the schedule screen. Each tap first stops speech and clears
 * selectedPosition. It then either dismisses the open sort popup or builds a new BubbleLayout
 * popup, stores it in ScheduleInfoAct.popupWindow and shows it below the button with the window at
 * 0.7 alpha. Row 1 of the new popup reloads the day in place, and rows 2 to 5 each open
 * SearchScheduleInfoAct with their own TYPE. A click statistic is recorded on both paths.
 */
package com.lorsalix.Memorandum.activity;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.app.AppMain;
import com.lorsalix.Memorandum.widget.BubblePopup.ArrowDirection;
import com.lorsalix.Memorandum.widget.BubblePopup.BubbleLayout;
import com.lorsalix.Memorandum.widget.BubblePopup.BubblePopupHelper;

/**
 * Toggles the sort bubble popup. sortPopupShown records whether it is open, so a second tap closes
 * it.
 */
class SortButtonClickListener implements View.OnClickListener {
    final ScheduleInfoAct scheduleInfoAct;

    SortButtonClickListener(ScheduleInfoAct scheduleInfoAct) {
        this.scheduleInfoAct = scheduleInfoAct;
    }

    @Override
    public void onClick(View v) {
        if (scheduleInfoAct.synthesizer.isSpeaking()) {
            scheduleInfoAct.synthesizer.stopSpeaking();
        }
        // selectedPosition is cleared even when nothing was speaking.
        scheduleInfoAct.selectedPosition = -1;
        // sortPopupShown true means an earlier tap opened the popup. popupWindow is null-checked
        // before dismissing.
        if (scheduleInfoAct.sortPopupShown) {
            if(scheduleInfoAct.popupWindow != null){
                scheduleInfoAct.popupWindow.dismiss();
            }
            scheduleInfoAct.sortPopupShown = false;
        } else {
            BubbleLayout bl = (BubbleLayout) LayoutInflater.from(scheduleInfoAct).inflate(R.layout.schedule_pop_sort, null);
            // 根据主题设置气泡颜色
            switch (AppMain.settings.getActivityTheme()) {
                case "2":
                    bl.setBubbleColor(Color.rgb(222, 234, 255));
                    break;
            }

            // The popup is kept on the activity so the row listeners and the next tap can dismiss
            // this same instance.
            scheduleInfoAct.popupWindow = BubblePopupHelper.create(scheduleInfoAct, bl);
            // 获取锚点控件的位置信息
            int[] location = new int[2];
            v.getLocationInWindow(location);
            // 设置箭头朝上
            bl.setArrowDirection(ArrowDirection.TOP);

            // The popup's top-left corner goes to the anchor's window position moved down by the
            // anchor's height. An anchor at (40, 100) with height 48 puts it at (40, 148).
            scheduleInfoAct.popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] + v.getHeight());

            WindowManager.LayoutParams param;
            param = scheduleInfoAct.getWindow().getAttributes();
            param.alpha = 0.7f;
            // SortPopupDismissListener, set just below, puts the alpha back to 1.0 when the popup
            // closes.
            scheduleInfoAct.getWindow().setAttributes(param);

            scheduleInfoAct.popupWindow.setOnDismissListener(new SortPopupDismissListener(this));
            LinearLayout sortRow1 = (LinearLayout) bl.findViewById(R.id.line_sort1);
            sortRow1.setOnClickListener(new SortAllItemsClickListener(this));
            LinearLayout sortRow2 = (LinearLayout) bl.findViewById(R.id.line_sort2);
            sortRow2.setOnClickListener(new SearchSort2ClickListener(this));
            LinearLayout sortRow3 = (LinearLayout) bl.findViewById(R.id.line_sort3);
            sortRow3.setOnClickListener(new SearchSort3ClickListener(this));
            LinearLayout sortRow4 = (LinearLayout) bl.findViewById(R.id.line_sort4);
            sortRow4.setOnClickListener(new SearchSort4ClickListener(this));
            LinearLayout sortRow5 = (LinearLayout) bl.findViewById(R.id.line_sort5);
            sortRow5.setOnClickListener(new SearchSort5ClickListener(this));

            // The flag is set only after the popup is shown and wired, so the next tap takes the
            // closing branch.
            scheduleInfoAct.sortPopupShown = true;
        }

        AppMain.getInstance().getStatRecorder().add("UI.Click.ScheduleInfoAct.ShowPopup");
    }
}
