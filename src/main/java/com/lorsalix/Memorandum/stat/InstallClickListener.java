/*
 * Handles the update dialog's positive button: records a click stat, then passes the downloaded
 * package path to SelfUpdate.installApk; a missing file, signature mismatch or launch error is
 * caught and only logged.
 */
package com.lorsalix.Memorandum.stat;

import android.content.DialogInterface;
import android.util.Log;

class InstallClickListener implements DialogInterface.OnClickListener {
    final UpdateResultTask task;
    InstallClickListener(UpdateResultTask task)
    {
        this.task = task;
    }
    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        StatCache.getInstance().add("UI.Click.SelfUpdate.UpdateDone");
        try {
            SelfUpdate.installApk(task.checkThread.context,task.info.apkPath.toString());
        } catch (Exception e) {
            Log.e("SelfUpdate","Notify install apk cause exception!");
        }
    }
}
