/*
 * Custom FrameLayout that paints a filled rounded body with a triangular arrow above it, then lets
 * its children draw on top. Sizes are fixed in dp when it is built. Colour and arrow side can
 * change later, and each change requests a redraw.
 */
package com.lorsalix.Memorandum.widget.BubblePopup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A rounded bubble behind its children with an arrow on one side. The padding leaves room for the
 * arrow.
 */
public class BubbleLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final float arrowWidth, arrowHeight, arrowOffset, radius;
    private ArrowDirection arrowDirection = ArrowDirection.TOP;

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // All four sizes are dp scaled by density; for example, density 2 gives an arrow 24 px
        // wide and 16 px tall, starting 32 px from the left, with 16 px corners.
        float density = getResources().getDisplayMetrics().density;
        arrowWidth = 12 * density;
        arrowHeight = 8 * density;
        arrowOffset = 16 * density;
        radius = 8 * density;
        paint.setColor(Color.WHITE);
        // FrameLayout skips onDraw by default; without this only the children would appear and the
        // bubble would never be painted.
        setWillNotDraw(false);
        // Extra top padding equal to the arrow height keeps children inside the body, below the
        // arrow strip; it is added to any padding already set from XML.
        setPadding(getPaddingLeft(), getPaddingTop() + (int) arrowHeight, getPaddingRight(),
                getPaddingBottom());
    }

    public void setBubbleColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setArrowDirection(ArrowDirection direction) {
        arrowDirection = direction;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        // The body spans the full width and starts arrowHeight down, leaving the strip above it
        // for the arrow.
        rect.set(0, arrowHeight, getWidth(), getHeight());
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        if (arrowDirection == ArrowDirection.TOP) {
            // Triangle base on the body's top edge, apex at y 0 halfway across; with the density-2
            // sizes the base runs from x 32 to 56 and the apex is at (44, 0).
            path.moveTo(arrowOffset, arrowHeight);
            path.lineTo(arrowOffset + arrowWidth / 2, 0);
            path.lineTo(arrowOffset + arrowWidth, arrowHeight);
            path.close();
        }
        // onDraw runs before the children are dispatched, so the bubble always stays behind them.
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
