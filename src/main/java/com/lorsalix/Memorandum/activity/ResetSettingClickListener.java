/*
 * Opens the reset-settings confirmation dialog: it records a click, shows an AlertDialog at 90%
 * opacity, replaces its content with the reset layout, and binds OK to ConfirmResetSettingListener
 * and cancel to CancelResetSettingListener.
 */
package com.lorsalix.Memorandum.activity;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.app.AppMain;

class ResetSettingClickListener implements View.OnClickListener {
    final SettingAct activity;

    ResetSettingClickListener(SettingAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppMain.getInstance().getStatRecorder().add("UI.Click.SettingAct.ResetSetting");
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.9f;
        window.setAttributes(lp);
        // The custom layout goes in only after show(), since AlertDialog fills its window with its
        // own layout on first show and would replace an earlier one.
        dialog.getWindow().setContentView(R.layout.dialog_reset_setting_layout);
        dialog.getWindow().findViewById(R.id.btn_ok).setOnClickListener(new ConfirmResetSettingListener(this, dialog));
        dialog.getWindow().findViewById(R.id.btn_cancle).setOnClickListener(new CancelResetSettingListener(this, dialog));
    }
}
