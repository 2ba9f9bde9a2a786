package com.lorsalix.Memorandum.swipe;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Touch callback that reports item moves and swipes to an {@link ItemTouchListener}.
 */
public class SwipeItemCallback extends ItemTouchHelper.Callback {

    /**
     * Receives every swipe and same-type move. It is used without null checks.
     */
    private final ItemTouchListener listener;

    public SwipeItemCallback(final ItemTouchListener listener) {
        this.listener = listener;
    }

    /**
     * With a {@link GridLayoutManager} items can be dragged in all four directions and
     * not swiped; otherwise they can be dragged up and down and swiped toward the start.
     **/
    @Override
    public int getMovementFlags(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        } else {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START);
        }
    }

    /**
     * Restores the item view and notifies an {@link ItemStateListener} view holder.
     */
    @Override
    public void clearView(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder) {
        // The swipe drawing below lowers alpha by hand, so alpha is reset here.
        super.clearView(recyclerView, viewHolder);

        // Set view to initial state
        viewHolder.itemView.setAlpha(1.0f);

        if (viewHolder instanceof ItemStateListener) {
            ((ItemStateListener) viewHolder).onItemClear();
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    /**
     * Notifies an {@link ItemStateListener} view holder when its state becomes non-idle.
     */
    @Override
    public void onSelectedChanged(final RecyclerView.ViewHolder viewHolder, final int actionState) {
        // The idle state is skipped, so returning to idle never calls onItemSelected. Super runs
        // afterwards.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemStateListener) {
            ((ItemStateListener) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    /**
     * Reports the swiped item's position to the listener.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        listener.onItemSwiped(viewHolder.getAdapterPosition());
    }

    /**
     * While swiping the item is faded and translated by hand; other states
     * use the default drawing.
     */
    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView,
        RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState,
        boolean isCurrentlyActive) {

        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

            // Fade out the view as it is swiped out of the parent's bounds
            final float alpha = 1.0f - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            // Example: dX -270 on a 1080 px wide view gives alpha 0.75, and alpha reaches 0 at
            // full width. Translation follows dX exactly.
            viewHolder.itemView.setAlpha(alpha); viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState,
                isCurrentlyActive);
        }
    }

    /**
     * Reports a move only between items of the same view type.
     *
     * @return True if the move was reported to the listener.
     */
    @Override public boolean onMove(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder,
        final RecyclerView.ViewHolder target) {
        // A drag over an item of another view type returns false and reports nothing.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // Returns true whatever onItemMove returns.
        listener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition()); return true;
    }
}
