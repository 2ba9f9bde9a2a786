package com.lorsalix.Memorandum.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens SearchScheduleInfoAct with TYPE "sort5", then dismisses the sort popup and resets
 * sortPopupShown so the next tap opens it again.
 */
class SearchSort5ClickListener implements View.OnClickListener {
    final SortButtonClickListener sortButtonListener;

    SearchSort5ClickListener(SortButtonClickListener sortButtonListener) {
        this.sortButtonListener = sortButtonListener;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        intent = new Intent(sortButtonListener.scheduleInfoAct, SearchScheduleInfoAct.class);
        intent.putExtra("TYPE", "sort5");
        sortButtonListener.scheduleInfoAct.startActivity(intent);
        sortButtonListener.scheduleInfoAct.popupWindow.dismiss();
        sortButtonListener.scheduleInfoAct.sortPopupShown = false;
    }
}
