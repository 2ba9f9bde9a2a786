/*
 * Copies the number shown in the feedback dialog's QQ text view to the clipboard, then confirms
 * with a toast on the settings screen.
 */
package com.lorsalix.Memorandum.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.TextView;

import com.lorsalix.Memorandum.R;

class CopyQqListener implements View.OnClickListener {
    final FeedbackDialogClickListener owner;
    final AlertDialog dialog;

    CopyQqListener(FeedbackDialogClickListener owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        TextView tv = (TextView) dialog.getWindow().findViewById(R.id.tv_qq);
        String qqNumStr = tv.getText().toString();
        // Keeps only what follows the last ": " separator, so "QQ: 12345" yields "12345"; text
        // with no separator is copied whole, and either way it is trimmed.
        if (qqNumStr.contains(": ")) {
            qqNumStr = qqNumStr.substring(qqNumStr.lastIndexOf(": ") + ": ".length());
        }
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) owner.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(qqNumStr.trim());
        owner.activity.showToast(owner.activity.getResources().getString(R.string.widget_text_setting_copy_success));
    }
}
