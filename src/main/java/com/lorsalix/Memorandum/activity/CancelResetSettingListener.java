/*
 * Cancel button of the reset-settings dialog built by ResetSettingClickListener; a click only
 * dismisses the dialog, leaving every setting as it was.
 */
package com.lorsalix.Memorandum.activity;

import android.app.AlertDialog;
import android.view.View;

class CancelResetSettingListener implements View.OnClickListener {

    final ResetSettingClickListener owner;
    final AlertDialog dialog;


    CancelResetSettingListener(ResetSettingClickListener owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
