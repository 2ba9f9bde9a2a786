/*
 * Send button of the feedback dialog: empty text or no network each show a toast and keep the
 * dialog open for another try; otherwise the dialog closes and the settings screen starts the
 * feedback thread with the typed text.
 */
package com.lorsalix.Memorandum.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.stat.AppUtils;

class SubmitFeedbackListener implements View.OnClickListener {
    final FeedbackDialogClickListener owner;
    final EditText editText;
    final AlertDialog dialog;

    SubmitFeedbackListener(FeedbackDialogClickListener owner, EditText editText, AlertDialog dialog) {
        this.owner = owner;
        this.editText = editText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only exactly empty text is refused; text made only of spaces is sent.
        if (editText.getText().toString().equals("")) {
            owner.activity.showToast(owner.activity.getResources().getString(R.string.tips_setting_feedback_info_is_null));
        } else {
            if (!AppUtils.isNetworkAvailable(owner.activity)) {
                owner.activity.showToast(owner.activity.getResources().getString(R.string.text_tips_network_state));
            } else {
                dialog.dismiss();
                owner.activity.startFeedbackThread(editText.getText().toString());
            }
        }
    }
}
