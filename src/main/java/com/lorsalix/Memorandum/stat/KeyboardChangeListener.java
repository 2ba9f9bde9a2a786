package com.lorsalix.Memorandum.stat;

/**
 * Told by KeyboardWatcher when the soft keyboard shows or hides.
 */
public interface KeyboardChangeListener {
    /**
     * keyboardHeight is the covered height in pixels while shown, 0 once hidden.
     */
    void onKeyboardChanged(boolean isShow, int keyboardHeight);
}
