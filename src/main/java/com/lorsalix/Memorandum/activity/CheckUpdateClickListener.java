/*
 * Runs a manual update check from the settings screen: each click records a statistics event,
 * shows a tip that the check is under way, then hands the activity to a new SelfUpdate to start
 * checking.
 */
package com.lorsalix.Memorandum.activity;

import android.view.View;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.app.AppMain;
import com.lorsalix.Memorandum.stat.AppUtils;
import com.lorsalix.Memorandum.stat.SelfUpdate;

class CheckUpdateClickListener implements View.OnClickListener {
    final SettingAct activity;

    CheckUpdateClickListener(SettingAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppMain.getInstance().getStatRecorder().add("UI.Click.SettingAct.CheckUpdate");
        AppUtils.showTip(activity, activity.getResources().getString(R.string.tips_setting_update));
        new SelfUpdate().startCheck(activity, true);
    }
}
