/*
 * Judges keyboard visibility from layout geometry alone. The constructor registers the watcher on
 * the decor view's tree observer, so every global layout of the activity runs onGlobalLayout.
 * keyboardShown holds the last reported state, and a layout that leaves it unchanged reports
 * nothing.
 */
package com.lorsalix.Memorandum.stat;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the activity's root view for the soft keyboard: after each layout, the part of the
 * window below the visible frame counts as keyboard when it is over a quarter of the window.
 * The listener hears only changes.
 */
public class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View rootView;
    private KeyboardChangeListener listener;
    /**
     * Starts false, so a first layout without a keyboard reports nothing.
     */
    private boolean keyboardShown = false;

    public KeyboardWatcher(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setListener(KeyboardChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect frame = new Rect();
        rootView.getWindowVisibleDisplayFrame(frame);
        int windowHeight = rootView.getRootView().getHeight();
        // frame.bottom is the lowest visible pixel, so the gap down to the root height is what the
        // keyboard covers; e.g. a 2000-pixel window with bottom 1200 gives 800, over the 500
        // threshold, so shown.
        int coveredHeight = windowHeight - frame.bottom;
        boolean shown = coveredHeight > windowHeight / 4;
        if (shown != keyboardShown) {
            keyboardShown = shown;
            if (listener != null) {
                listener.onKeyboardChanged(shown, shown ? coveredHeight : 0);
            }
        }
    }
}
