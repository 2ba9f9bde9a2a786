/*
 * Handles taps on the search screen's importance icon. It records a click stat. If the current
 * memo is an alarm (rc 0) whose time has passed, it shows a toast; otherwise it opens a focusable
 * popup of three importance rows. Each row's listener gets this chooser and the popup. The window
 * is dimmed to 0.7 alpha until PopupDismissListener restores it.
 */
package com.lorsalix.Memorandum.activity;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.app.AppMain;
import com.lorsalix.Memorandum.stat.AppUtils;

class ChooseImportanceClickListener implements View.OnClickListener {
    final SearchScheduleInfoAct activity;

    ChooseImportanceClickListener(SearchScheduleInfoAct act) {
        activity = act;
    }

    //选择备忘的重要类型
    @Override
    public void onClick(View v) {
        AppMain.getInstance().getStatRecorder().add("UI.Click.SearchScheduleInfoAct.ChooseImportance");
        // Only alarm memos are time-checked, so other rc values always open the chooser. The
        // current time is formatted and parsed back by AppUtils before the comparison.
        if (activity.currentTask.getRc() == 0 && activity.currentTask.getTime() < AppUtils.parseTime(AppUtils.getCurrentTime()).getTime()) {
            AppUtils.showToast(activity, activity.getResources().getString(R.string.tips_time_out));
        } else {
            View importanceView = LayoutInflater.from(activity).inflate(R.layout.pop_choose_importance, null);
            final PopupWindow popupWindow = new PopupWindow(importanceView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setTouchable(true);
            popupWindow.setTouchInterceptor(new SearchPopupTouchListener(this));
            LinearLayout veryImportance = (LinearLayout) importanceView.findViewById(R.id.line_very_important);
            LinearLayout generallyImportance = (LinearLayout) importanceView.findViewById(R.id.line_generally_important);
            LinearLayout unimportance = (LinearLayout) importanceView.findViewById(R.id.line_unimportance);
            veryImportance.setOnClickListener(new SearchVeryImportantClickListener(this, popupWindow));
            generallyImportance.setOnClickListener(new SearchGeneralImportantClickListener(this, popupWindow));
            unimportance.setOnClickListener(new SearchUnimportantClickListener(this, popupWindow));
            // measureView returns width at index 0 and height at index 1, which lets the popup be
            // placed before it has been shown.
            int iconWidth = activity.measureView(activity.findViewById(R.id.img_choose_importance))[0];
            int iconHeight = activity.measureView(activity.findViewById(R.id.img_choose_importance))[1];
            int popupWidth = activity.measureView(importanceView)[0];
            int popupHeight = activity.measureView(importanceView)[1];

            WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
            layoutParams.alpha = 0.7f;
            activity.getWindow().setAttributes(layoutParams);
            popupWindow.setOnDismissListener(new PopupDismissListener(this));

            // On older Android releases a PopupWindow without a background drawable does not close
            // on outside touches or the back key.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // The x offset centres the popup on the icon: popup width 300 and icon width 60 give
            // -(150 - 30) = -120. The y offset lifts it above the anchor: popup height 200 and
            // icon height 60 give -(200 + 60 + 30) = -290.
            popupWindow.showAsDropDown(v, -(popupWidth / 2 - iconWidth / 2), -(popupHeight + iconHeight + iconHeight / 2));
        }
    }
}
