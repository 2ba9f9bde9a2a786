/*
 * UI action FeedbackFetchThread posts when the feedback request throws; running it shows an error
 * toast on the settings screen it belongs to.
 */
package com.lorsalix.Memorandum.activity;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.action.UiAction;

class FeedbackErrorTask extends UiAction {
    final FeedbackFetchThread owner;

    FeedbackErrorTask(FeedbackFetchThread owner) {
        this.owner = owner;
    }

    @Override
    public void execute() {
        owner.activity.showToast(owner.activity.getResources().getString(R.string.tips_setting_feedback_receiver_feedback_error));
    }
}
