/*
 * NumberPicker subclass that only passes its constructor through, so layouts can inflate it under
 * its own name.
 */
package com.lorsalix.Memorandum.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * The number picker of the date dialog.
 */
public class QNumberPicker extends NumberPicker {

    public QNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
