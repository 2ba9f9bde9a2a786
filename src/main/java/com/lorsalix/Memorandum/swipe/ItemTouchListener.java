package com.lorsalix.Memorandum.swipe;

/**
 * Interface to listen for moves and swipes reported by {@link SwipeItemCallback}.
 */
public interface ItemTouchListener {

    /**
     * Called when an item has been dragged over another item of the same view type.
     *
     * @param fromPosition The position of the dragged item.
     * @param toPosition The position of the item it was dragged over.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * Called when an item has been swiped.
     *
     * @param position The position of the swiped item.
     */
    void onItemSwiped(int position);
}
