package com.lorsalix.Memorandum.activity;

import android.view.View;
import android.widget.CheckBox;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.app.AppMain;

/**
 * Row click handler that flips the vibrate checkbox and stores the new value.
 */
class VibratorToggleListener implements View.OnClickListener {
    final SettingAct activity;

    VibratorToggleListener(SettingAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CheckBox box = (CheckBox) activity.findViewById(R.id.checkbox_vibrator);
        // The box's check listener may refuse the flip; the stored value follows the box.
        boolean currentState = box.isChecked();
        box.setChecked(!currentState);
        AppMain.settings.setOpenVibrator(box.isChecked());
    }
}
