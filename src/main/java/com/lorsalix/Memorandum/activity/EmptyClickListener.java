/*
 * Click listener whose onClick does nothing, so its view takes clicks with no effect.
 */
package com.lorsalix.Memorandum.activity;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final SearchScheduleInfoAct activity;

    EmptyClickListener(SearchScheduleInfoAct act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
    }
}
