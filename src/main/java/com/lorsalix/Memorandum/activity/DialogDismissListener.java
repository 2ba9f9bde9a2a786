/*
 * Click listener that dismisses the ActionDialog passed at construction, whatever view was
 * clicked.
 */
package com.lorsalix.Memorandum.activity;

import android.view.View;

import com.lorsalix.Memorandum.widget.ActionDialog;

class DialogDismissListener implements View.OnClickListener {
    final ScheduleInfoAct activity;
    final ActionDialog dialog;
    DialogDismissListener(ScheduleInfoAct activity, ActionDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v)
    {
        this.dialog.dismiss();
    }
}
