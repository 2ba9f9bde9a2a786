/*
 * Builds the feedback dialog from the settings screen and wires every control in it. A click
 * records a statistic, shows a translucent AlertDialog and replaces its content with the feedback
 * layout. A notice shows how many characters remain, and FeedbackTextWatcher keeps it current. The
 * buttons and links go to CancelFeedbackListener, SubmitFeedbackListener, CopyQqListener and
 * CopyEmailListener, which reach the activity through this listener.
 */
package com.lorsalix.Memorandum.activity;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.app.AppMain;

class FeedbackDialogClickListener implements View.OnClickListener {
    final SettingAct activity;

    FeedbackDialogClickListener(SettingAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppMain.getInstance().getStatRecorder().add("UI.Click.SettingAct.FeedBack");
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.9f;
        window.setAttributes(lp);
        dialog.getWindow().setContentView(R.layout.dialog_feed_back);
        final String textFormat = activity.getResources().getString(R.string.widget_text_setting_feedback_notice1);
        final TextView noticeText = (TextView) dialog.getWindow().findViewById(R.id.tv_notice1);
        // The notice starts at 60, the full allowance for an empty box; FeedbackTextWatcher
        // applies the same format and limit.
        noticeText.setText(String.format(textFormat, 60));
        final EditText editText = (EditText) dialog.getWindow().findViewById(R.id.text_feedbackcontent);
        editText.addTextChangedListener(new FeedbackTextWatcher(this, editText, noticeText, textFormat));
        dialog.getWindow().findViewById(R.id.btn_cancle).setOnClickListener(new CancelFeedbackListener(this, dialog));
        dialog.getWindow().findViewById(R.id.btn_ok).setOnClickListener(new SubmitFeedbackListener(this, editText, dialog));
        dialog.getWindow().findViewById(R.id.tv_getqq).setOnClickListener(new CopyQqListener(this, dialog));
        dialog.getWindow().findViewById(R.id.tv_getemail).setOnClickListener(new CopyEmailListener(this, dialog));
        // Clearing these flags lets the EditText in the custom layout take focus and raise the
        // soft keyboard, which the next line asks to show at once.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
}
