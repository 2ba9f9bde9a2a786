/*
 * Restores the activity window's alpha to 1.0 when the importance popup closes, undoing the 0.7
 * set before it was shown.
 */
package com.lorsalix.Memorandum.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

class ImportancePopupDismissListener implements PopupWindow.OnDismissListener {
    final ImportanceClickListener importanceListener;

    ImportancePopupDismissListener(ImportanceClickListener importanceListener) {
        this.importanceListener = importanceListener;
    }

    @Override
    public void onDismiss() {

        WindowManager.LayoutParams params = importanceListener.scheduleInfoAct.getWindow().getAttributes();
        params.alpha = 1.0f;

        // The changed attributes must be passed back through setAttributes before the window
        // applies them.
        importanceListener.scheduleInfoAct.getWindow().setAttributes(params);
    }
}
