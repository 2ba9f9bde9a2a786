/*
 * Records a settings click statistic, then starts SettingAct with a plain startActivity, so no
 * activity result ever comes back to the main screen.
 */
package com.lorsalix.Memorandum.activity;

import android.content.Intent;
import android.view.View;

import com.lorsalix.Memorandum.app.AppMain;

class OpenSettingListener implements View.OnClickListener {
    final MainAct activity;
    OpenSettingListener(MainAct activity)
    {
        this.activity = activity;
    }
    @Override
    public void onClick(View v)
    {
        AppMain.getInstance().getStatRecorder().add("UI.Click.MainAct.SettingAct");
        Intent intent = new Intent(activity, SettingAct.class);
        activity.startActivity(intent);
    }
}
