/*
 * Plain FrameLayout parameters under their own type, built from a width and a height only.
 */
package com.lorsalix.Memorandum.swipeback;

import android.widget.FrameLayout;

/**
 * Layout parameters of the content inside a LayoutHolder.
 */
public class ViewLayoutParams extends FrameLayout.LayoutParams {

    public ViewLayoutParams(int width, int height) {
        super(width, height);
    }
}
