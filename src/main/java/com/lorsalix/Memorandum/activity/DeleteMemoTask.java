/*
 * Discards the current dictation on the voice memo screen and starts listening again, recording a
 * click statistic first and reporting in a toast whether the restart worked.
 */
package com.lorsalix.Memorandum.activity;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.action.UiAction;
import com.lorsalix.Memorandum.app.AppMain;

class DeleteMemoTask extends UiAction {
    final VoiceMemoAct activity;
    DeleteMemoTask(VoiceMemoAct activity)
    {
        this.activity = activity;
    }
    @Override
    public void execute()
    {
        AppMain.getInstance().getStatRecorder().add("UI.Click.VoiceMemoAct.DeleteMemo");
        // The running session is cancelled and the text, parameters and collected results are
        // reset before listening restarts, so the new session starts empty.
        this.activity.recognizer.cancel();
        this.activity.contentView.setText(null);
        this.activity.setRecognizerParams();
        this.activity.resultMap.clear();
        this.activity.startCode = this.activity.recognizer.startListening(this.activity.recognizerListener);
        // A nonzero start code means listening did not start, and that code is appended to the
        // error toast.
        if (this.activity.startCode != 0){
            this.activity.showToast(this.activity.getString(R.string.tips_dictation_error) + this.activity.startCode);
        }else{
            this.activity.showToast(this.activity.getString(R.string.tips_text_continue_speech));
        }
    }
}
