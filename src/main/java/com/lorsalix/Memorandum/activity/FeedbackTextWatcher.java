/*
 * Enforces the feedback length limit as the user types: each change recomputes the remaining
 * allowance, shows it in the notice through the given format, and cuts the last character when the
 * allowance drops below zero.
 */
package com.lorsalix.Memorandum.activity;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

class FeedbackTextWatcher implements TextWatcher {

    final FeedbackDialogClickListener owner;
    final EditText editText;
    final TextView notice;
    final String noticeFormat;

    FeedbackTextWatcher(FeedbackDialogClickListener owner, EditText editText, TextView noticeText, String textFormat) {
        this.owner = owner;
        this.editText = editText;
        this.notice = noticeText;
        this.noticeFormat = textFormat;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String strTmp = editText.getText().toString();
        // Matching characters count as half a character against the limit
        int numberAndLetter = strTmp.length() - strTmp.replaceAll("[0-9a-zA-Z,.!\\-_]", "").length();
        float m = strTmp.length();
        // Example: 10 matching and 5 other characters give 10/2 + 60 - 15 = 50; ceil rounds halves
        // up, so 5 letters alone show 58 (57.5).
        notice.setText(String.format(noticeFormat, (int) Math.ceil(numberAndLetter / 2.0f + 60.0f - m)));
        float length = numberAndLetter / 2.0f + 60.0f - strTmp.length();
        if (length < 0) {
            // The cut is from the end, not where the user typed; setText fires this watcher again,
            // so an over-long paste is trimmed one character per pass.
            strTmp = strTmp.substring(0, strTmp.length() - 1);
            editText.setText(strTmp);
            Editable editable = editText.getText();
            int selEndIndex = editable.length();
            Selection.setSelection(editable, selEndIndex);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {}
}
