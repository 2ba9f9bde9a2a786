/*
 * Drives the self-update check end to end: publish serves a version descriptor and an APK through
 * put, a tap on SettingAct's check-update row runs the check, and the tests read the result from
 * the red badge, the latest dialog, toasts and the started install intent. signedLikeTheApp must
 * register the download path before the check so that the downloaded archive's signatures match
 * the app's; otherwise the APK is deleted and the check fails. SelfUpdate.queryUpdate and
 * downloadUpdate are also called directly.
 */
package com.lorsalix.Memorandum.stat;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.WithServer;
import com.lorsalix.Memorandum.activity.SettingAct;
import com.lorsalix.Memorandum.util.CommonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SelfUpdateTest extends WithServer {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Publishes the descriptor, after a UTF-8 byte order mark, and an APK; the app is version 1. */
    private void publish(String descriptor) throws IOException {
        put("product/VoiceMemo/android/last.txt", ("\uFEFF" + descriptor).getBytes("UTF-8"));
        put("product/VoiceMemo/android/app.apk", "APK".getBytes());
    }

    /**
     * The name is appended unchanged, so "../escape.apk" gives a path outside SelfUpdateDownload,
     * which the last test relies on.
     */
    private static File downloaded(String name) {
        return new File(CommonUtils.appDirectory + "SelfUpdateDownload/" + name);
    }

    /** The host reads the same signatures from the downloaded APK as from the app, as a device would. */
    private void signedLikeTheApp(String name) {
        Signature[] signatures = {new Signature("30820122")};
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = signatures;
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = signatures;
        // The archive info is registered for this exact path, so the name passed in must be the
        // one the descriptor gives the download.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(downloaded(name).getPath(), archive);
    }

    private SettingAct checkFromSettings() throws InterruptedException {
        SettingAct act = Robolectric.buildActivity(SettingAct.class).setup().get();
        act.findViewById(R.id.line_check_update).performClick();
        // Returns once a dialog is showing or the latest toast is no longer the
        // tips_setting_update text, whichever way the check answers.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                || !app.getString(R.string.tips_setting_update).equals(ShadowToast.getTextOfLatestToast()));
        return act;
    }

    private String button(int which) {
        return ShadowAlertDialog.getLatestAlertDialog().getButton(which).getText().toString();
    }

    @Test
    public void newerVersionShowsBadgeThenDownloadsChecksAndOffersInstall() throws Exception {
        // Version 2 is above the app's and 0 leaves the update optional; the two note lines are
        // expected back below as "Faster alarms", joined without a separator and with the tags
        // gone.
        publish("2 app.apk 0\nFaster\n <b>alarms</b>");
        signedLikeTheApp("app.apk");
        SettingAct act = checkFromSettings();
        waitFor(() -> act.findViewById(R.id.view_update_red).getVisibility() == View.VISIBLE);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Faster alarms", shadowOf(dialog).getMessage().toString());
        assertEquals(app.getString(R.string.tips_cancle), button(BUTTON_NEGATIVE));
        // Confirming starts the download, so the install activity starts only after the file is
        // fetched and its signatures match.
        dialog.getButton(BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        Intent install = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(downloaded("app.apk")), install.getData());
    }

    @Test
    public void signatureMismatchDeletesTheApkAndFailsAndAForcedUpdateOffersOnlyExit() throws Exception {
        // No signatures are registered yet, so the downloaded APK fails the check even though 1
        // marks the update forced.
        publish("2 app.apk 1");
        checkFromSettings();
        // A mismatch surfaces as the text_tips_network_state toast, with no dialog and no file
        // left behind.
        assertEquals(app.getString(R.string.text_tips_network_state), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(downloaded("app.apk").exists());
        signedLikeTheApp("app.apk");
        checkFromSettings();
        // With matching signatures, the forced update's only button is tips_exit, and the dialog
        // can't be cancelled.
        assertEquals(app.getString(R.string.tips_exit), button(BUTTON_NEGATIVE));
        assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable());
    }

    @Test
    public void descriptorIsVersionNameAndForceFlagThenNotes() throws Exception {
        UpdateInfo info = new UpdateInfo();
        // A tab and two spaces both separate fields, and the note lines "First" and "Second" join
        // to "FirstSecond".
        publish("2\tapp.apk  0\nFirst\nSecond");
        assertEquals(UpdateResult.SUCCESS, SelfUpdate.queryUpdate(app, info));
        assertEquals("FirstSecond", info.releaseNotes);
        for (String broken : new String[]{"2 app.apk", "two app.apk 0"}) {
            publish(broken);
            assertEquals(UpdateResult.FAILED, SelfUpdate.queryUpdate(app, new UpdateInfo()));
        }
        publish("1 app.apk 0");
        checkFromSettings();
        assertEquals(app.getString(R.string.tips_current_version_code_is_newest), ShadowToast.getTextOfLatestToast());

        // Two quick taps run one check: two tips, one answer.
        SettingAct act = Robolectric.buildActivity(SettingAct.class).setup().get();
        ShadowToast.reset();
        act.findViewById(R.id.line_check_update).performClick();
        act.findViewById(R.id.line_check_update).performClick();
        // The check runs on a thread named SelfUpdateAsyncThread. Waiting until none is alive and
        // then idling the main looper lets every toast it posted show before they are counted.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("SelfUpdateAsyncThread")));
        shadowOf(Looper.getMainLooper()).idle();
        // A second check would add another answer and make 4.
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test
    public void downloadNameMustStayInTheDownloadFolder() throws Exception {
        // The first name climbs out to the parent folder. The second reaches a sibling whose name
        // only starts with SelfUpdateDownload, so comparing path text by prefix alone would accept
        // it.
        for (String name : new String[]{"../escape.apk", "../SelfUpdateDownloadX/escape.apk"}) {
            publish("2 " + name + " 0");
            // Serves the file under product/VoiceMemo, one level above android, with matching
            // signatures, so the failure below can come only from the name.
            put("product/VoiceMemo/" + name.substring(3), "APK".getBytes());
            signedLikeTheApp(name);
            assertEquals(UpdateResult.FAILED, new SelfUpdate().downloadUpdate(app, new UpdateInfo()));
            assertFalse(downloaded(name).exists());
        }
    }
}
