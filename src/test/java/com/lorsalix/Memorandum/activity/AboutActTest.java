/*
 * Walks Settings to About and into both license screens. It checks that each About entry records
 * its viewed flag in AppMain.settings as soon as it is clicked. It also checks that every screen's
 * back button finishes that screen.
 */
package com.lorsalix.Memorandum.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.app.AppMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActTest {
    /**
     * Clicks the view and returns the next intent the activity started, or null if it started
     * none.
     */
    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Builds the license screen from the captured intent alone, so the intent must carry which
     * title and text to show.
     */
    private static void assertLicense(Intent intent, int title, int content) {
        LicenseAct license = Robolectric.buildActivity(LicenseAct.class, intent).setup().get();
        assertEquals(license.getString(title), ((TextView) license.findViewById(R.id.tv_license_title)).getText().toString());
        assertEquals(license.getString(content), ((TextView) license.findViewById(R.id.tv_license_content)).getText().toString());
        click(license, R.id.back_image_btn);
        assertTrue(license.isFinishing());
    }

    @Test
    public void aboutOpensAgreementAndDisclaimerAndMarksThemViewed() {
        SettingAct setting = Robolectric.buildActivity(SettingAct.class).setup().get();
        AboutAct about = Robolectric.buildActivity(AboutAct.class, click(setting, R.id.line_about)).setup().get();
        // Neither flag is set before the About entries are clicked, so the assertions below show
        // the clicks set them.
        assertFalse(AppMain.settings.isLookUserAgreement() || AppMain.settings.isLookDisclaimer());

        Intent agreement = click(about, R.id.line_user_agreement);
        // Checked right after the click, before the license screen is built, while the disclaimer
        // flag must stay untouched.
        assertTrue(AppMain.settings.isLookUserAgreement());
        assertFalse(AppMain.settings.isLookDisclaimer());
        assertLicense(agreement, R.string.text_user_agreement, R.string.text_user_agreement_content);
        Intent disclaimer = click(about, R.id.line_disclaimer);
        assertTrue(AppMain.settings.isLookDisclaimer());
        assertLicense(disclaimer, R.string.text_disclaimer, R.string.text_disclaimer_content);

        click(about, R.id.back_image_btn);
        assertTrue(about.isFinishing());
    }
}
