/*
 * Drives the Settings feedback dialog end to end against the local server. It covers the live
 * character counter and the two copy-to-clipboard actions. It also covers refusing empty text and
 * refusing to send while offline. A successful send is checked in the server's Feedback table, and
 * the error toast is checked once the server is down.
 */
package com.lorsalix.Memorandum.activity;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.WithServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeedbackTest extends WithServer {

    @Test
    public void feedbackIsCountedCopiedRefusedAndSentToTheGateway() throws Exception {
        SettingAct act = Robolectric.buildActivity(SettingAct.class).setup().get();
        AlertDialog dialog = open(act);
        EditText text = dialog.findViewById(R.id.text_feedbackcontent);
        TextView notice = dialog.findViewById(R.id.tv_notice1);
        assertEquals("60 characters left", notice.getText().toString());
        // The counter counts characters, not bytes: six characters, four ASCII and two CJK, leave
        // 60 - 6 = 56.
        text.setText("abcd好的");
        assertEquals("56 characters left", notice.getText().toString());
        // 61 copies of one CJK character; the field keeps only 60, and the counter reads 0.
        text.setText(new String(new char[61]).replace('\0', '好'));
        assertEquals(60, text.length());
        assertEquals("0 characters left", notice.getText().toString());

        ClipboardManager clipboard = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
        // Each copy replaces the clipboard contents; only the toast after the second copy is
        // checked.
        dialog.findViewById(R.id.tv_getqq).performClick();
        assertEquals("10000", clipboard.getText().toString());
        dialog.findViewById(R.id.tv_getemail).performClick();
        assertEquals("feedback@example.com", clipboard.getText().toString());
        assertEquals("Copied to the clipboard", ShadowToast.getTextOfLatestToast());

        text.setText("");
        // Empty text is refused with its own toast before any network check.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals(act.getString(R.string.tips_setting_feedback_info_is_null), ShadowToast.getTextOfLatestToast());
        ConnectivityManager network = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be put back after the offline case.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        text.setText("It's late");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals(act.getString(R.string.text_tips_network_state), ShadowToast.getTextOfLatestToast());
        // A refused send leaves the dialog open, so the same dialog is reused for the online send.
        assertTrue(dialog.isShowing());

        shadowOf(network).setActiveNetworkInfo(online);
        dialog.findViewById(R.id.btn_ok).performClick();
        // The send finishes in the background; waitFor idles the main looper until the success
        // toast appears.
        waitFor(() -> act.getString(R.string.tips_setting_feedback_receiver_feedback).equals(ShadowToast.getTextOfLatestToast()));
        // Reads the stored row back through the server's query endpoint as an HTML table, proving
        // the app, type and content columns were written.
        assertTrue(get("dbgatequery?db=Feedback&resultfmt=html&sql=" + URLEncoder.encode("SELECT app, type, content FROM Feedback", "UTF-8"))
                .contains("<tr><td>Memorandum_Android</td><td>Feedback</td><td>It's late</td></tr>"));

        // With the server stopped, a fresh dialog's send must end in the error toast within
        // waitFor's 20 s.
        server.stop();
        dialog = open(act);
        ((EditText) dialog.findViewById(R.id.text_feedbackcontent)).setText("again");
        dialog.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> act.getString(R.string.tips_setting_feedback_receiver_feedback_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Clicking the feedback row shows an AlertDialog, and the latest one shown is taken as the
     * feedback dialog.
     */
    private static AlertDialog open(SettingAct act) {
        act.findViewById(R.id.line_feedback).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
