/*
 * Lets a tap on the row flip the update-package checkbox and store the new state; the stored value
 * is the negated old state, not read back from the box.
 */
package com.lorsalix.Memorandum.activity;

import android.view.View;
import android.widget.CheckBox;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.app.AppMain;

class UpdateApkToggleListener implements View.OnClickListener {
    final SettingAct activity;

    UpdateApkToggleListener(SettingAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CheckBox box = (CheckBox) activity.findViewById(R.id.checkbox_update_apk);
        boolean currentState = box.isChecked();
        box.setChecked(!currentState);
        AppMain.settings.setUpdateApkEnabled(!currentState);
    }
}
