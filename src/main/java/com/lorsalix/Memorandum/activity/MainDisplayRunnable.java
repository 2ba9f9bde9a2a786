package com.lorsalix.Memorandum.activity;

class MainDisplayRunnable implements Runnable {
    final MainAct activity;
    MainDisplayRunnable(MainAct activity)
    {
        this.activity = activity;
    }
    @Override
    public void run() {
        // Its only action is endIntro on the owning activity.
        this.activity.endIntro();
    }

}
