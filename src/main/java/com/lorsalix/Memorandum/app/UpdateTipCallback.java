/*
 * UiAction posted by AppMain.onCreate and run on the handler's looper. When the network is
 * connected and APK updates are enabled in AppMain.settings, it shows a tip toast and starts a
 * SelfUpdate check. It relies on settings having been set earlier in onCreate.
 */
package com.lorsalix.Memorandum.app;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.action.UiAction;
import com.lorsalix.Memorandum.stat.AppUtils;
import com.lorsalix.Memorandum.stat.SelfUpdate;

class UpdateTipCallback extends UiAction {
    AppMain appMain;

    UpdateTipCallback(AppMain appMain) {
        this.appMain = appMain;
    }

    @Override
    public void execute() {
        if (AppUtils.isNetworkConnected(appMain.getApplicationContext()) && AppMain.settings.isUpdateApkEnabled()) {
            AppUtils.showToast(appMain.getApplicationContext(), appMain.getResources().getString(R.string.tips_setting_update));
            SelfUpdate updateTask = new SelfUpdate();
            updateTask.startCheck(appMain.getApplicationContext(), true);
        }
    }
}
