package com.lorsalix.Memorandum.activity;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.action.UiAction;
import com.lorsalix.Memorandum.stat.AppUtils;

/**
 * Posted by VoiceMemoWaiter when the network drops; shows the error and closes the screen.
 */
class WaiterErrorTask extends UiAction {
    final VoiceMemoWaiter waiter;
    WaiterErrorTask(VoiceMemoWaiter waiter)
    {
        this.waiter =waiter;
    }
    @Override
    public void execute() {
        AppUtils.showToast(waiter.activity, waiter.activity.getResources().getString(R.string.tips_error_1));
        waiter.activity.finishWithResult();
    }
}
