package com.lorsalix.Memorandum.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens SearchScheduleInfoAct with TYPE "sort4", then closes the sort popup and resets
 * sortPopupShown so the next tap opens it again.
 */
class SearchSort4ClickListener implements View.OnClickListener {
    final SortButtonClickListener sortButtonListener;

    SearchSort4ClickListener(SortButtonClickListener sortButtonListener) {
        this.sortButtonListener = sortButtonListener;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        intent = new Intent(sortButtonListener.scheduleInfoAct, SearchScheduleInfoAct.class);
        intent.putExtra("TYPE", "sort4");
        sortButtonListener.scheduleInfoAct.startActivity(intent);
        sortButtonListener.scheduleInfoAct.popupWindow.dismiss();
        sortButtonListener.scheduleInfoAct.sortPopupShown = false;
    }
}
