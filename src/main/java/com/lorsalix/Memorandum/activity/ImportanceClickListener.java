/*
 * Opens the importance picker popup for the selected memo. A memo with rc 0 whose time has already
 * passed only gets a time-out toast. Otherwise each of the popup's three rows gets a listener that
 * writes one importance value and dismisses the popup. The window alpha is set to 0.7 and the
 * popup is placed above the anchor. ImportancePopupDismissListener puts the alpha back when the
 * popup closes.
 */
package com.lorsalix.Memorandum.activity;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.app.AppMain;
import com.lorsalix.Memorandum.stat.AppUtils;

class ImportanceClickListener implements View.OnClickListener {
    final ScheduleInfoAct scheduleInfoAct;

    ImportanceClickListener(ScheduleInfoAct scheduleInfoAct) {
        this.scheduleInfoAct = scheduleInfoAct;
    }

    @Override
    public void onClick(final View v) {
        AppMain.getInstance().getStatRecorder().add("UI.Click.ScheduleInfoAct.ChooseImportance");
        // Only rc 0 memos are checked against the clock; a memo with any other rc opens the picker
        // even when its time has passed.
        if (scheduleInfoAct.selectedAlarm.getRc() == 0 && scheduleInfoAct.selectedAlarm.getTime() < AppUtils.parseTime(AppUtils.getCurrentTime()).getTime()) {
            AppUtils.showToast(scheduleInfoAct, scheduleInfoAct.getResources().getString(R.string.tips_time_out));
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(scheduleInfoAct);
        // 引入窗口配置文件
        final View importanceView = inflater.inflate(R.layout.pop_choose_importance, null);
        // 创建PopupWindow对象
        final PopupWindow pop = new PopupWindow(importanceView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        pop.setTouchable(true);
        // The interceptor returns false, so touches still reach the popup's own handling.
        pop.setTouchInterceptor(new PopupTouchListener(this));


        LinearLayout veryImportantRow = (LinearLayout) importanceView.findViewById(R.id.line_very_important);
        // Each row listener is given the popup so it can dismiss that same instance after updating
        // the task.
        veryImportantRow.setOnClickListener(new VeryImportantClickListener(this, pop));
        LinearLayout generallyImportantRow = (LinearLayout) importanceView.findViewById(R.id.line_generally_important);
        generallyImportantRow.setOnClickListener(new GeneralImportantClickListener(this, pop));
        LinearLayout unimportantRow = (LinearLayout) importanceView.findViewById(R.id.line_unimportance);
        unimportantRow.setOnClickListener(new UnimportantClickListener(this, pop));

        int iconWidth = scheduleInfoAct.measureView(scheduleInfoAct.findViewById(R.id.img_choose_importance))[0];
        int iconHeight = scheduleInfoAct.measureView(scheduleInfoAct.findViewById(R.id.img_choose_importance))[1];
        // The offsets centre the popup on the icon and lift it above the anchor. With popupWidth
        // 200, iconWidth 40, popupHeight 150 and iconHeight 40, x is -100 + 20 = -80 and y is
        // -(150 + 40 + 20) = -210.
        int popupWidth = scheduleInfoAct.measureView(importanceView)[0];
        int popupHeight = scheduleInfoAct.measureView(importanceView)[1];

        WindowManager.LayoutParams param;
        param = scheduleInfoAct.getWindow().getAttributes();
        // Alpha 0.7 makes the activity window partly transparent while the popup is open.
        param.alpha = 0.7f;
        scheduleInfoAct.getWindow().setAttributes(param);

        pop.setOnDismissListener(new ImportancePopupDismissListener(this));
        pop.setBackgroundDrawable(new BitmapDrawable());
        // 设置好参数之后再show
        pop.showAsDropDown(v, -(popupWidth / 2) + iconWidth / 2, -(popupHeight + iconHeight + iconHeight / 2));
    }
}
