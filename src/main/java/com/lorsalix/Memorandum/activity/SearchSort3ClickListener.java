package com.lorsalix.Memorandum.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens SearchScheduleInfoAct with TYPE "sort3", then dismisses the sort popup and clears
 * sortPopupShown so the next tap reopens it.
 */
class SearchSort3ClickListener implements View.OnClickListener {
    final SortButtonClickListener sortButtonListener;

    SearchSort3ClickListener(SortButtonClickListener sortButtonListener) {
        this.sortButtonListener = sortButtonListener;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        intent = new Intent(sortButtonListener.scheduleInfoAct, SearchScheduleInfoAct.class);
        intent.putExtra("TYPE", "sort3");
        sortButtonListener.scheduleInfoAct.startActivity(intent);
        sortButtonListener.scheduleInfoAct.popupWindow.dismiss();
        sortButtonListener.scheduleInfoAct.sortPopupShown = false;
    }
}
