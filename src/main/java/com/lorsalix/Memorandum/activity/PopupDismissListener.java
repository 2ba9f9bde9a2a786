/*
 * Restores the activity window to full opacity when the importance popup closes, undoing the 0.7
 * alpha dim set when the popup opened.
 */
package com.lorsalix.Memorandum.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final ChooseImportanceClickListener chooser;

    PopupDismissListener(ChooseImportanceClickListener listener) {
        chooser = listener;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams lps = chooser.activity.getWindow().getAttributes();
        lps.alpha = 1.0f;
        chooser.activity.getWindow().setAttributes(lps);
    }
}
