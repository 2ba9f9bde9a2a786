/*
 * Runs however the sort popup closes, so the window's alpha returning to 1 and the clearing of
 * isShowing happen in one place rather than at each dismiss call.
 */
package com.lorsalix.Memorandum.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Restores full window opacity and clears isShowing on any dismissal of the sort popup.
 */
class SearchSortPopupDismissListener implements PopupWindow.OnDismissListener {

    final SortPopupClickListener parent;

    SearchSortPopupDismissListener(SortPopupClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams params = this.parent.activity.getWindow().getAttributes();
        params.alpha = 1f;
        // Changing the returned params has no effect until setAttributes applies them.
        this.parent.activity.getWindow().setAttributes(params);
        this.parent.activity.isShowing = false;
    }
}
