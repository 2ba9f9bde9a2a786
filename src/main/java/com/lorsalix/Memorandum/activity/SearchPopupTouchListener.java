/*
 * Touch listener for the importance popup. It keeps its chooser but never consumes an event, so
 * touches reach the popup unchanged.
 */
package com.lorsalix.Memorandum.activity;

import android.view.MotionEvent;
import android.view.View;

class SearchPopupTouchListener implements View.OnTouchListener {
    final ChooseImportanceClickListener chooser;

    SearchPopupTouchListener(ChooseImportanceClickListener listener) {
        this.chooser = listener;
    }

    /**
     * Returns false so every touch goes on to the popup's normal handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
