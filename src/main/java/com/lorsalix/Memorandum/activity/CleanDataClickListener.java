/*
 * Opens the clear-data confirmation dialog: it records a click, shows an AlertDialog at 0.9 alpha,
 * replaces its content with the clear-data layout, and binds OK to ConfirmCleanDataListener and
 * cancel to CancelCleanDataListener, each given this listener and the dialog.
 */
package com.lorsalix.Memorandum.activity;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.app.AppMain;

class CleanDataClickListener implements View.OnClickListener {
    final SettingAct activity;

    CleanDataClickListener(SettingAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppMain.getInstance().getStatRecorder().add("UI.Click.SettingAct.CleanData");
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.9f;
        window.setAttributes(lp);
        // The layout is set after show() because AlertDialog installs its own content when first
        // shown, which would replace anything set earlier.
        dialog.getWindow().setContentView(R.layout.dialog_clear_data);
        dialog.getWindow().findViewById(R.id.btn_ok).setOnClickListener(new ConfirmCleanDataListener(this, dialog));
        dialog.getWindow().findViewById(R.id.btn_cancle).setOnClickListener(new CancelCleanDataListener(this, dialog));
    }
}
