/*
 * Cancel button of the feedback dialog built by FeedbackDialogClickListener; a click only
 * dismisses the dialog, so the typed text is not sent.
 */
package com.lorsalix.Memorandum.activity;

import android.app.AlertDialog;
import android.view.View;

class CancelFeedbackListener implements View.OnClickListener {
    final FeedbackDialogClickListener owner;
    final AlertDialog dialog;

    CancelFeedbackListener(FeedbackDialogClickListener owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
