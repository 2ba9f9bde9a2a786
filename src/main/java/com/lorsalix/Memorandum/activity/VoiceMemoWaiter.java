/*
 * Background poll for the voice memo screen that checks the network every 2 seconds and stops once
 * the screen is destroyed. On losing the network it posts WaiterErrorTask once and stops.
 */
package com.lorsalix.Memorandum.activity;

import com.lorsalix.Memorandum.stat.AppUtils;

class VoiceMemoWaiter implements Runnable {
    final VoiceMemoAct activity;
    VoiceMemoWaiter(VoiceMemoAct act)
    {
        activity = act;
    }
    @Override
    public void run() {
        // keep polling the network after an interruption
        while (true) {
            try {
                while (true) {
                    // destroyed is checked before the network, so a closed screen gets no error
                    // task.
                    if (activity.destroyed ) {
                        return;
                    }
                    else if (!AppUtils.isNetworkAvailable(activity)) {
                        activity.postTask(new WaiterErrorTask(this));
                        return;
                    }
                    Thread.sleep(2000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
