/*
 * Cancel button of the clear-data confirmation dialog built by CleanDataClickListener; a click
 * only dismisses that dialog, so nothing is deleted.
 */
package com.lorsalix.Memorandum.activity;

import android.app.AlertDialog;
import android.view.View;

class CancelCleanDataListener implements View.OnClickListener {
    final AlertDialog dialog;
    final CleanDataClickListener owner;

    CancelCleanDataListener(CleanDataClickListener owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
