/*
 * Marks the end of a successful feedback send; FeedbackFetchThread posts it last, and its execute
 * does nothing.
 */
package com.lorsalix.Memorandum.activity;

import com.lorsalix.Memorandum.action.UiAction;

class FeedbackDoneTask extends UiAction {
    final FeedbackFetchThread owner;

    FeedbackDoneTask(FeedbackFetchThread owner) {
        this.owner = owner;
    }

    @Override
    public void execute() { }
}
