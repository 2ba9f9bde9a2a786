/*
 * A tap on the disclaimer row records a stat event, starts LicenseAct with TYPE set to
 * "Disclaimer" and marks the disclaimer as viewed in the settings.
 */
package com.lorsalix.Memorandum.activity;

import android.content.Intent;
import android.view.View;

import com.lorsalix.Memorandum.app.AppMain;

/**
 * Opens LicenseAct in disclaimer mode and records that the disclaimer was viewed.
 */
class AboutDisclaimerClickListener implements View.OnClickListener {

    final AboutAct aboutAct;

    AboutDisclaimerClickListener(AboutAct aboutAct) {
        this.aboutAct = aboutAct;
    }

    public void onClick(View v) {
        AppMain.getInstance().getStatRecorder().add("UI.Click.AboutAct.LookAbout");
        Intent intent = new Intent();
        // Must equal the string LicenseAct compares against. Any other value makes LicenseAct show
        // the user agreement.
        intent.putExtra("TYPE", "Disclaimer");
        intent.setClass(this.aboutAct, LicenseAct.class);
        this.aboutAct.startActivity(intent);
        // Set right after startActivity returns, as soon as the screen is opened.
        AppMain.settings.setLookDisclaimer(true);
    }
}
