package com.lorsalix.Memorandum.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens SearchScheduleInfoAct with TYPE "sort2", then closes the sort popup and clears
 * sortPopupShown so the next tap reopens it.
 */
class SearchSort2ClickListener implements View.OnClickListener {
    final SortButtonClickListener sortButtonListener;

    SearchSort2ClickListener(SortButtonClickListener sortButtonListener) {
        this.sortButtonListener = sortButtonListener;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        intent = new Intent(sortButtonListener.scheduleInfoAct, SearchScheduleInfoAct.class);
        intent.putExtra("TYPE", "sort2");
        sortButtonListener.scheduleInfoAct.startActivity(intent);
        sortButtonListener.scheduleInfoAct.popupWindow.dismiss();
        sortButtonListener.scheduleInfoAct.sortPopupShown = false;
    }
}
