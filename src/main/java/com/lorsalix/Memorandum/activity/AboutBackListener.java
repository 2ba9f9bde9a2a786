/*
 * Handles the back button on the about screen by recording a click statistic through the
 * application's stat recorder and then finishing the owning activity.
 */
package com.lorsalix.Memorandum.activity;

import android.view.View;

import com.lorsalix.Memorandum.app.AppMain;

class AboutBackListener implements View.OnClickListener {
    final AboutAct aboutAct;

    AboutBackListener(AboutAct act)
    {
        aboutAct = act;
    }

    @Override
    public void onClick(View view) {
        AppMain.getInstance().getStatRecorder().add("UI.Click.AboutAct.Back");
        aboutAct.finish();
    }
}
