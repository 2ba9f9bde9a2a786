/*
 * Queries for a newer version off the UI thread and, only on a SUCCESS result, posts
 * ShowUpdateBadgeTask so the settings screen shows its update marker; any other result changes
 * nothing.
 */
package com.lorsalix.Memorandum.activity;

import com.lorsalix.Memorandum.stat.SelfUpdate;
import com.lorsalix.Memorandum.stat.UpdateInfo;
import com.lorsalix.Memorandum.stat.UpdateResult;

class UpdateCheckThread extends Thread {
    final SettingAct activity;

    UpdateCheckThread(SettingAct activity, String name) {
        super(name);
        this.activity = activity;
    }

    @Override
    public void run() {
        UpdateInfo info = new UpdateInfo();
        UpdateResult r = SelfUpdate.queryUpdate(activity, info);
        if (r == UpdateResult.SUCCESS) {
            activity.postResult(new ShowUpdateBadgeTask(this));
        }
    }
}
