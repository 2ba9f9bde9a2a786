package com.lorsalix.Memorandum.swipe;

/**
 * SwipeItemCallback calls these only on view holders that implement this interface.
 */
public interface ItemStateListener {

    /**
     * Called when the {@link SwipeItemCallback} changes the view holder's state to a
     * non-idle state. Implementations should update the item view to indicate its selected
     * state (e.g. change background color).
     */
    void onItemSelected();

    /**
     * Called when the {@link SwipeItemCallback} clears the view holder's view.
     * Implementations should revert any style changes to the item view done in
     * {@link ItemStateListener#onItemSelected()}.
     */
    void onItemClear();
}
