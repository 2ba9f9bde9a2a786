/*
 * Turns an update check outcome into UI on the handler's thread. SUCCESS shows a toast and a
 * dialog with the release notes rendered as HTML, whose buttons go to CancelClickListener and
 * InstallClickListener; NOTNEED and FAILED show a toast only when the check was started with
 * notifyResult set.
 */
package com.lorsalix.Memorandum.stat;

import android.app.AlertDialog;
import android.text.Html;

import com.lorsalix.Memorandum.R;

class UpdateResultTask extends UpdateCallback {
    final UpdateCheckThread checkThread;
    final UpdateResult      result;
    final UpdateInfo        info;
    UpdateResultTask(UpdateCheckThread checkThread,UpdateResult result,UpdateInfo info){
        super(checkThread.owner);
        this.checkThread = checkThread;
        this.result      = result;
        this.info        = info;
    }

    @Override
    public void onResult() {
        if( result == UpdateResult.SUCCESS ){
            AppUtils.showToast(checkThread.context,checkThread.context.getString(R.string.tips_find_version_code));
            AlertDialog.Builder builder = new AlertDialog.Builder(checkThread.context);
            // For a forced update the negative button reads as exit and the dialog cannot be
            // dismissed by back or an outside touch, so the user must choose install or exit.
            builder.setTitle(checkThread.context.getString(R.string.tips_update_tips))
                    .setMessage(Html.fromHtml(info.releaseNotes))
                    .setNegativeButton(  info.forceUpdate ? checkThread.context.getString(R.string.tips_exit) : checkThread.context.getString(R.string.tips_cancle), new CancelClickListener(this))
                    .setPositiveButton(checkThread.context.getString(R.string.tips_update), new InstallClickListener(this)).setCancelable(info.forceUpdate?false:true)
                    .create().show();
        }
        else if( result==UpdateResult.NOTNEED ){
            if( checkThread.notifyResult ) {
                AppUtils.showToast(checkThread.context, checkThread.context.getString(R.string.tips_current_version_code_is_newest));
            }
        }
        else if( result == UpdateResult.FAILED ){
            if( checkThread.notifyResult ) {
                AppUtils.showToast(checkThread.context, checkThread.context.getString(R.string.text_tips_network_state));
            }
        }
    }
}
