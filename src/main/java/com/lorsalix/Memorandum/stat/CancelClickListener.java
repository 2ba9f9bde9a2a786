/*
 * Handles the update dialog's negative button: records a click stat, and when the update is
 * forced, also ends the process with System.exit instead of letting the app continue.
 */
package com.lorsalix.Memorandum.stat;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final UpdateResultTask task;
    CancelClickListener(UpdateResultTask task){
        this.task = task;
    }
    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        if( !task.info.forceUpdate ) {
            StatCache.getInstance().add("UI.Click.SelfUpdate.UpdateCancel");
        }
        else{
            StatCache.getInstance().add("UI.Click.SelfUpdate.Exitapp");
            System.exit(0);
        }
    }
}
