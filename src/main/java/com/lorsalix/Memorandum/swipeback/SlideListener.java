/*
 * Callback pair through which a sliding container reports its live slide fraction and each settled
 * open or closed state.
 */
package com.lorsalix.Memorandum.swipeback;

import android.view.View;

/**
 * Told by LayoutHolder how far its content is slid and whether a slide settled open or closed.
 */
public interface SlideListener {
    /**
     * @param slideOffset 0 when the content is in place, 1 when slid out fully to the right.
     */
    void onSlide(View v, float slideOffset);

    void onSlideStateChanged(View v, boolean open);
}
