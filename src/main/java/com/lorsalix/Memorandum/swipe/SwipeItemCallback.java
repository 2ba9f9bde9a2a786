package com.lorsalix.Memorandum.swipe;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.a.g;
import android.support.v7.widget.dm;
import android.support.v7.widget.eu;

/**
 * Touch callback that reports item moves and swipes to an {@link ItemTouchListener}.
 */
public class SwipeItemCallback extends g {

    /**
     * Receives every swipe and same-type move. It is used without null checks.
     */
    private final ItemTouchListener listener;

    public SwipeItemCallback(final ItemTouchListener listener) {
        this.listener = listener;
    }

    /**
     * With a {@link GridLayoutManager} items can be dragged in all four directions (15) and
     * not swiped; otherwise they can be dragged up and down (3) and swiped toward the start (16).
     **/
    @Override
    public int a(final dm recyclerView, final eu viewHolder) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            return b(15, 0);
        } else {
            return b(3, 16);
        }
    }

    /**
     * Restores the item view and notifies an {@link ItemStateListener} view holder.
     */
    @Override
    public void c(final dm recyclerView, final eu viewHolder) {
        // The swipe drawing below lowers alpha by hand, so alpha is reset here.
        super.c(recyclerView, viewHolder);

        // Set view to initial state
        viewHolder.a.setAlpha(1.0f);

        if (viewHolder instanceof ItemStateListener) {
            ((ItemStateListener) viewHolder).onItemClear();
        }
    }

    @Override
    public boolean b() {
        return true;
    }

    @Override
    public boolean a() {
        return true;
    }

    /**
     * Notifies an {@link ItemStateListener} view holder when its state becomes non-idle.
     */
    @Override
    public void b(final eu viewHolder, final int actionState) {
        // State 0 is skipped, so returning to idle never calls onItemSelected. Super runs
        // afterwards.
        if (actionState != 0 && viewHolder instanceof ItemStateListener) {
            ((ItemStateListener) viewHolder).onItemSelected();
        }
        super.b(viewHolder, actionState);
    }

    /**
     * Reports the swiped item's position to the listener.
     */
    @Override
    public void a(eu viewHolder, int direction) {
        listener.onItemSwiped(viewHolder.e());
    }

    /**
     * While swiping (action state 1) the item is faded and translated by hand; other states
     * use the default drawing.
     */
    @Override
    public void a(Canvas canvas, dm recyclerView,
        eu viewHolder, float dX, float dY, int actionState,
        boolean isCurrentlyActive) {

        if (actionState == 1) {

            // Fade out the view as it is swiped out of the parent's bounds
            final float alpha = 1.0f - Math.abs(dX) / (float) viewHolder.a.getWidth();
            // Example: dX -270 on a 1080 px wide view gives alpha 0.75, and alpha reaches 0 at
            // full width. Translation follows dX exactly.
            viewHolder.a.setAlpha(alpha); viewHolder.a.setTranslationX(dX);
        } else {
            super.a(canvas, recyclerView, viewHolder, dX, dY, actionState,
                isCurrentlyActive);
        }
    }

    /**
     * Reports a move only between items of the same view type.
     *
     * @return True if the move was reported to the listener.
     */
    @Override public boolean b(final dm recyclerView, final eu viewHolder,
        final eu target) {
        // A drag over an item of another view type returns false and reports nothing.
        if (viewHolder.h() != target.h()) {
            return false;
        }
        // Returns true whatever onItemMove returns.
        listener.onItemMove(viewHolder.e(), target.e()); return true;
    }
}
