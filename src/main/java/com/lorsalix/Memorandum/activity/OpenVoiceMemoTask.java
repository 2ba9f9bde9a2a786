/*
 * Opens the voice memo screen for a result with request code 1, but only when a network connection
 * is available. Otherwise it shows a network error toast and leaves the main screen unchanged.
 */
package com.lorsalix.Memorandum.activity;

import android.content.Intent;
import android.widget.Toast;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.action.UiAction;
import com.lorsalix.Memorandum.app.AppMain;
import com.lorsalix.Memorandum.stat.AppUtils;

class OpenVoiceMemoTask extends UiAction {
    final MainAct activity;
    OpenVoiceMemoTask(MainAct activity)
    {
        this.activity = activity;
    }
    @Override
    public void execute()
    {
        // Checking the network first means neither the tip animations nor the statistic are
        // touched when nothing opens.
        if (!AppUtils.isNetworkAvailable(this.activity)) {
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.tips_main_error_network), Toast.LENGTH_SHORT).show();
            return;
        }
        this.activity.clearTipAnimations();
        AppMain.getInstance().getStatRecorder().add("UI.Click.MainAct.VoiceMemoAct");
        Intent intent = new Intent(this.activity, VoiceMemoAct.class);
        this.activity.startActivityForResult(intent, 1);
    }
}
