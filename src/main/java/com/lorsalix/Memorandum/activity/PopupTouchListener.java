/*
 * Touch interceptor for the importance popup. It returns false for every event, so no touch is
 * consumed and the popup handles touches as usual.
 */
package com.lorsalix.Memorandum.activity;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {
    final ImportanceClickListener importanceListener;

    PopupTouchListener(ImportanceClickListener importanceListener) {
        this.importanceListener = importanceListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
