/*
 * Returns the activity window's alpha to 1.0 whenever the sort popup closes, including the dismiss
 * calls made by its row listeners and the sort button, undoing the 0.7 set when it opened.
 */
package com.lorsalix.Memorandum.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

class SortPopupDismissListener implements PopupWindow.OnDismissListener {
    final SortButtonClickListener sortButtonListener;

    SortPopupDismissListener(SortButtonClickListener sortButtonListener) {
        this.sortButtonListener = sortButtonListener;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams params = sortButtonListener.scheduleInfoAct.getWindow().getAttributes();
        params.alpha = 1.0f;
        sortButtonListener.scheduleInfoAct.getWindow().setAttributes(params);
    }
}
