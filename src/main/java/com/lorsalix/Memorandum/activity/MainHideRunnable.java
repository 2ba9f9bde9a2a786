/*
 * Runnable that, when run, calls showSecondTips on the main activity it holds.
 */
package com.lorsalix.Memorandum.activity;

class MainHideRunnable implements Runnable {
    final MainAct activity;
    MainHideRunnable(MainAct activity)
    {
        this.activity = activity;
    }
    @Override
    public void run() {
        this.activity.showSecondTips();
    }

}
