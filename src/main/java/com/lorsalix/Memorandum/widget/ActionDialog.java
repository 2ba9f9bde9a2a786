/*
 * Dialog that takes its theme, content view and cancel behaviour once, at construction, so callers
 * only need to show it.
 */
package com.lorsalix.Memorandum.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * A dialog of the given style showing the given content view.
 */
public class ActionDialog extends Dialog {

    public ActionDialog(Context context, View content, int themeResId, boolean cancelable) {
        super(context, themeResId);
        setContentView(content);
        setCancelable(cancelable);
    }
}
