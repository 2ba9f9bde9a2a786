/*
 * Builds, without showing, a PopupWindow around a BubbleLayout, sized to the bubble's own content.
 * A transparent background leaves only the bubble's painted body and arrow visible, with no window
 * box around them.
 */
package com.lorsalix.Memorandum.widget.BubblePopup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Wraps a bubble in a popup window sized to it; a touch outside dismisses it.
 */
public class BubblePopupHelper {

    public static PopupWindow create(Context context, BubbleLayout bubble) {
        PopupWindow popup = new PopupWindow(context);
        popup.setContentView(bubble);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        return popup;
    }
}
