/*
 * Copies the address shown in the dialog's tv_email view to the clipboard when clicked, then
 * confirms with a copy-success toast through the owning listener's activity.
 */
package com.lorsalix.Memorandum.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.TextView;

import com.lorsalix.Memorandum.R;

class CopyEmailListener implements View.OnClickListener{
    final FeedbackDialogClickListener owner;
    final AlertDialog dialog;
    CopyEmailListener(FeedbackDialogClickListener owner , AlertDialog dialog)
    {
        this.owner = owner;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        TextView emailView = (TextView) dialog.getWindow().findViewById(R.id.tv_email); String text = emailView.getText().toString();
        // Keeps only what follows the last ": ", so "Label: value" becomes "value". Text without
        // that separator is copied whole, and trim then drops surrounding spaces.
        if (text.contains(": ")) {
            int index = text.lastIndexOf(": ");
            text = text.substring(index + ": ".length());
        }

        ClipboardManager clipboardManager = (ClipboardManager) owner.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setText(text.trim());

        this.owner.activity.showToast(this.owner.activity.getResources().getString(R.string.widget_text_setting_copy_success));
    }
}
