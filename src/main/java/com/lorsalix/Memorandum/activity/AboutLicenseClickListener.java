/*
 * Logs a click statistic and opens LicenseAct from AboutAct with TYPE set to "User License
 * Agreement". It then records in settings that the user agreement was looked at.
 */
package com.lorsalix.Memorandum.activity;

import android.content.Intent;
import android.view.View;

import com.lorsalix.Memorandum.app.AppMain;

class AboutLicenseClickListener implements View.OnClickListener {
    final AboutAct aboutAct;

    AboutLicenseClickListener(AboutAct aboutAct) {
        this.aboutAct = aboutAct;
    }

    @Override
    public void onClick(View v) {
        AppMain.getInstance().getStatRecorder().add("UI.Click.AboutAct.LookAgreement");

        Intent setIntent = new Intent();
        setIntent.putExtra("TYPE", "User License Agreement");
        setIntent.setClass(aboutAct, LicenseAct.class);
        aboutAct.startActivity(setIntent);

        // startActivity only queues the new screen, so this flag is set before LicenseAct is
        // shown.
        AppMain.settings.setLookUserAgreement(true);
    }
}
