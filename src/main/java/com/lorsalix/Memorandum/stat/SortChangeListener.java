package com.lorsalix.Memorandum.stat;

/**
 * Told by MemoViewHelper when the soft keyboard shows or hides.
 */
public interface SortChangeListener {
    /**
     * keyboardHeight is the covered height in pixels while shown, 0 once hidden.
     */
    void onSortChanged(boolean isShow, int keyboardHeight);
}
