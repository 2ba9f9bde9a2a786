/*
 * UI action FeedbackFetchThread posts when the server returns a non-empty reply; running it shows
 * a toast saying the feedback was received.
 */
package com.lorsalix.Memorandum.activity;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.action.UiAction;

class FeedbackSentTask extends UiAction {
    final FeedbackFetchThread owner;

    FeedbackSentTask(FeedbackFetchThread owner) {
        this.owner = owner;
    }

    @Override
    public void execute() {
        owner.activity.showToast(owner.activity.getResources().getString(R.string.tips_setting_feedback_receiver_feedback));
    }
}
