/*
 * Handles the save tap on the voice memo screen by acting on the recognized text. Two fixed
 * phrases turn reminders off or on for every stored task whose rc is 0, and empty text restarts
 * listening. Any other text goes to the text understander behind a progress dialog, and the screen
 * closes when that dialog is dismissed.
 */
package com.lorsalix.Memorandum.activity;

import android.app.NotificationManager;
import android.content.Context;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.action.UiAction;
import com.lorsalix.Memorandum.app.AppMain;
import com.lorsalix.Memorandum.bean.AlarmTask;
import com.lorsalix.Memorandum.stat.AlarmScheduler;

import dmax.dialog.SpotsDialog;

import org.litepal.crud.DataSupport;

import java.util.List;

class SaveMemoTask extends UiAction
{
    final VoiceMemoAct activity;
    SaveMemoTask(VoiceMemoAct activity)
    {
        this.activity = activity;
    }
    @Override
    public void execute()
    {
        AppMain.getInstance().getStatRecorder().add("UI.Click.VoiceMemoAct.SaveMemo");
        this.activity.recognizer.cancel();
        // If understanding is already running, this tap only cancels it and returns without
        // saving, so another tap is needed to save.
        if (this.activity.textUnderstander.isUnderstanding()) {
            this.activity.textUnderstander.cancel();
            return;
        }

        String text = this.activity.contentView.getText().toString();
        // The text must equal the close phrase exactly, with no extra words or spaces, for this
        // branch to run.
        if (text.equals(activity.getString(R.string.text_close_remind))) {
            AppMain.settings.setRemindEnabled(false);
            // Only tasks whose rc column is "0" have their alarms cancelled; the open branch
            // repeats the same query to schedule them again.
            List<AlarmTask> alarmClocks = DataSupport.where("rc = ?",String.valueOf (0)).find(AlarmTask.class);
            for (AlarmTask alarmClock : alarmClocks) {
                AlarmScheduler.cancelAlarm(activity, alarmClock.getId());
            }
            ((NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
            activity.showToast(activity.getResources().getString(R.string.tips_close_remind));
            activity.finishWithResult();
        }
        else if (text.equals(activity.getString(R.string.text_open_remind))) {
            AppMain.settings.setRemindEnabled(true);
            List<AlarmTask> alarmClocks = DataSupport.where("rc = ?",String.valueOf (0)).find(AlarmTask.class);
            for (AlarmTask alarmClock : alarmClocks) {
                AlarmScheduler.scheduleAlarmWithCallback(activity.getApplicationContext(), alarmClock, null);
            }
            activity.showToast(activity.getResources().getString(R.string.tips_open_remind));
            activity.finishWithResult();
        }
        else {
            // Empty text restarts dictation with the same reset steps as DeleteMemoTask, differing
            // only in the success toast.
            if (text.equals("")) {
                this.activity.recognizer.cancel();
                this.activity.contentView.setText(null);
                this.activity.setRecognizerParams();
                this.activity.resultMap.clear();
                this.activity.startCode = this.activity.recognizer.startListening(this.activity.recognizerListener);
                if (this.activity.startCode != 0) {
                    this.activity.showToast(this.activity.getString(R.string.tips_dictation_error) + this.activity.startCode);
                } else {
                    this.activity.showToast(this.activity.getString(R.string.tips_text_empty_dothing));
                }
                return;
            }
            // The dismiss listener closes the screen with its result; a nonzero return from
            // understandText only adds an error toast.
            this.activity.dialog = new SpotsDialog(activity, activity.getString(R.string.tips_crate_new_memo), R.style.Custom);
            this.activity.dialog.show();
            this.activity.dialog.setOnDismissListener(new SaveDismissListener(this));
            // The understanding result arrives later through understanderListener, which posts it
            // for handleSemanticJson.
            int ret = this.activity.textUnderstander.understandText(text, this.activity.understanderListener);
            if (ret != 0) {
                this.activity.showToast(activity.getString(R.string.tips_error));
            }
        }
    }
}
