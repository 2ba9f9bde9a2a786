/*
 * Click listener that records the "UI.Click.MainAct.SettingAct" statistic and opens the settings
 * screen with startActivity. With no request code, MainAct receives no result from it.
 */
package com.lorsalix.Memorandum.activity;

import android.content.Intent;
import android.view.View;

import com.lorsalix.Memorandum.app.AppMain;

class OpenSettingButtonListener implements View.OnClickListener {
    final MainAct activity;
    OpenSettingButtonListener(MainAct activity)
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
