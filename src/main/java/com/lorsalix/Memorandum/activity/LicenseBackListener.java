/*
 * Back button listener for the license screen: it records the "UI.Click.LicenseAct.Back"
 * statistic, then finishes the activity.
 */
package com.lorsalix.Memorandum.activity;

import android.view.View;

import com.lorsalix.Memorandum.app.AppMain;

class LicenseBackListener implements View.OnClickListener {
    final LicenseAct activity;
    LicenseBackListener(LicenseAct activity)
    {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        AppMain.getInstance().getStatRecorder().add("UI.Click.LicenseAct.Back");
        activity.finish();
    }
}
