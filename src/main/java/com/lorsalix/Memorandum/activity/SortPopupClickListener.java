/*
 * Toggles the sort bubble popup under the clicked view, using the activity's isShowing flag as the
 * record of whether it is open. Opening inflates the bubble layout, wraps it in a popup window
 * stored on the activity, places it just below the view with an upward arrow, dims the window, and
 * attaches a dismiss listener and one click listener per sort row. Closing dismisses the popup if
 * it is still showing and clears the flag.
 */
package com.lorsalix.Memorandum.activity;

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

class SortPopupClickListener implements View.OnClickListener {

    final SearchScheduleInfoAct activity;

    SortPopupClickListener(SearchScheduleInfoAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppMain.getInstance().getStatRecorder().add("UI.Click.SearchScheduleInfoAct.SortPopup");
        // The popup is dismissed only when it exists and is still shown; the flag is cleared
        // either way.
        if (this.activity.isShowing) {
            if (this.activity.popupWindow != null && this.activity.popupWindow.isShowing()) {
                this.activity.popupWindow.dismiss();
            }
            this.activity.isShowing = false;
        } else {
            // 基于气泡显示
            BubbleLayout bl = (BubbleLayout) LayoutInflater.from(this.activity).inflate(R.layout.seach_pop_sort, null);
            // A fresh popup is built on every open, replacing the one stored on the activity.
            this.activity.popupWindow = BubblePopupHelper.create(this.activity, bl);

            // getLocationInWindow fills location with the view's x and y in window coordinates,
            // and adding the view's height puts the popup's top edge at the view's bottom. For
            // example, a view at y 100 with height 48 places the popup at y 148.
            int[] location = new int[2];
            view.getLocationInWindow(location);
            bl.setArrowDirection(ArrowDirection.TOP);
            this.activity.popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] + view.getHeight());
            // Dims the whole window to 70% while the popup is open;
            // SearchSortPopupDismissListener sets alpha back to 1.
            WindowManager.LayoutParams params = this.activity.getWindow().getAttributes();
            params.alpha = 0.7f;
            this.activity.getWindow().setAttributes(params);

            this.activity.popupWindow.setOnDismissListener(new SearchSortPopupDismissListener(this));
            LinearLayout line_sort1 = (LinearLayout) bl.findViewById(R.id.line_sort1);
            line_sort1.setOnClickListener(new CloseClickListener(this));
            LinearLayout line_sort2 = (LinearLayout) bl.findViewById(R.id.line_sort2);
            line_sort2.setOnClickListener(new SortByRcClickListener(this));
            LinearLayout line_sort3 = (LinearLayout) bl.findViewById(R.id.line_sort3);
            line_sort3.setOnClickListener(new SortByImportanceClickListener(this));
            LinearLayout line_sort4 = (LinearLayout) bl.findViewById(R.id.line_sort4);
            line_sort4.setOnClickListener(new SortByRc0ClickListener(this));
            LinearLayout line_sort5 = (LinearLayout) bl.findViewById(R.id.line_sort5);
            line_sort5.setOnClickListener(new SortByRc4ClickListener(this));
            this.activity.isShowing = true;
        }
    }
}
