/*
 * Opens the about screen from the settings screen: each click records a statistics event, then
 * starts AboutAct with an explicit intent built on the owning SettingAct.
 */
package com.lorsalix.Memorandum.activity;

import android.content.Intent;
import android.view.View;

import com.lorsalix.Memorandum.app.AppMain;

class AboutClickListener implements View.OnClickListener {
    final SettingAct activity;

    AboutClickListener(SettingAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppMain.getInstance().getStatRecorder().add("UI.Click.SettingAct.AboutAct");
        Intent intent = new Intent(activity, AboutAct.class);
        activity.startActivity(intent);
    }
}
