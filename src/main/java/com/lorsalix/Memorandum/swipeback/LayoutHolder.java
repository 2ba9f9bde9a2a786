/*
 * Uses the first child as the slidable content. The two touch hooks feed ViewDragHelper, which
 * captures that child only through a left-edge drag and reports each move to DragCallback.
 * DragCallback keeps the left position and the offset, which onLayout and drawChild read to hold
 * the content in place and draw a shadow at its edge. After release, settleCapturedViewAt starts
 * the slide and Settler reposts itself each frame until settling is done, ending in the IDLE state
 * callback.
 */
package com.lorsalix.Memorandum.swipeback;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds an activity's content and lets a drag from the left edge slide it to the right. Released
 * past a third of the width it slides out fully, otherwise it springs back. The listener hears the
 * offset (0..1) on every move and open or closed whenever a slide settles.
 */
public class LayoutHolder extends FrameLayout {
    private static final float OPEN_THRESHOLD = 0.33f;

    private final ViewDragHelper dragHelper;
    private final Runnable settler = new Settler();
    private SlideListener slideListener;
    private Drawable shadow;
    private boolean swipeEnabled = true;
    /**
     * Last left position of the content in pixels, reapplied on every layout.
     */
    private int contentLeft;
    /**
     * contentLeft divided by the width, 0 at rest and 1 fully slid out.
     */
    private float slideOffset;

    public LayoutHolder(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void setSlideListener(SlideListener listener) {
        slideListener = listener;
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public void setShadowResource(int resId) {
        shadow = getResources().getDrawable(resId);
        // Redraws so the new shadow shows at once.
        invalidate();
    }

    /**
     * Shifts another screen's content sideways by offset pixels.
     */
    public void setOffset(View content, float offset) {
        // Translation moves where the view is drawn and leaves its layout position unchanged.
        content.setTranslationX(offset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) return super.onInterceptTouchEvent(ev);
        // The helper intercepts once an edge drag starts, so children stop getting that gesture.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) return super.onTouchEvent(ev);
        dragHelper.processTouchEvent(ev);
        // Returning true keeps later events of the gesture coming here so the drag can go on.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Keeps a slid content where the drag left it.
        if (getChildCount() > 0) getChildAt(0).offsetLeftAndRight(contentLeft);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (shadow != null && slideOffset > 0 && child == getChildAt(0)) {
            // Without an intrinsic width the shadow is 10 dp wide.
            int width = shadow.getIntrinsicWidth() > 0 ? shadow.getIntrinsicWidth()
                    : (int) (10 * getResources().getDisplayMetrics().density);
            // The shadow sits just left of the content's current left edge, over the uncovered
            // area.
            shadow.setBounds(child.getLeft() - width, child.getTop(), child.getLeft(), child.getBottom());
            // The shadow fades as the content slides: offset 0.25 gives alpha 191, offset 1 gives
            // 0.
            shadow.setAlpha((int) (255 * (1 - slideOffset)));
            shadow.draw(canvas);
        }
        return result;
    }

    /**
     * Moves a released content one animation frame on toward where it settles.
     */
    private class Settler implements Runnable {

        @Override
        public void run() {
            // continueSettling moves one step and returns true while the slide is unfinished, so
            // the runnable reposts for the next frame.
            if (dragHelper.continueSettling(false)) ViewCompat.postOnAnimation(LayoutHolder.this, this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only a drag from the left edge captures the content, see onEdgeDragStarted.
            return false;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            // Triggered by the left-edge tracking set in the constructor; swipeEnabled is checked
            // again because it can be turned off while edge tracking stays on.
            if (swipeEnabled && getChildCount() > 0) dragHelper.captureChildView(getChildAt(0), pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A nonzero range lets the helper treat the content as horizontally draggable.
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps left in 0..width, so the content can't move past the left edge or beyond one
            // full width.
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            // E.g. width 1080 and left 540 give 0.5; a zero width gives 0 instead of dividing by
            // zero.
            slideOffset = getWidth() > 0 ? (float) left / getWidth() : 0;
            invalidate();
            if (slideListener != null) slideListener.onSlide(changedView, slideOffset);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Velocity is ignored: with width 1080, a release at left 400 (0.37) slides out to
            // 1080, one at 300 (0.28) springs back to 0.
            int left = slideOffset > OPEN_THRESHOLD ? getWidth() : 0;
            // True means the content must still move, so frame-by-frame settling starts.
            if (dragHelper.settleCapturedViewAt(left, 0)) ViewCompat.postOnAnimation(LayoutHolder.this, settler);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE && slideListener != null && getChildCount() > 0) {
                // Open is reported only when the offset reached 1, that is when left equals the
                // width.
                slideListener.onSlideStateChanged(getChildAt(0), slideOffset >= 1f);
            }
        }
    }
}
