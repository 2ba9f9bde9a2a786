/*
 * Measures the pager twice. The first pass is normal, so the pages get added. The second pass sets
 * the pager to exactly the height of its tallest page, so the pager wraps its content instead of
 * filling the parent.
 */
package com.lorsalix.Memorandum.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager as tall as its tallest page.
 */
public class ViewPagerWrapContent extends ViewPager {

    public ViewPagerWrapContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The pager adds its pages while measuring, so they exist before they are measured below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each page gets the pager's width spec and an effectively unbounded AT_MOST height;
            // Integer.MAX_VALUE >> 2 still fits in the size bits a MeasureSpec keeps beside its
            // mode.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // With no pages the height stays 0 and the caller's height spec is kept; otherwise pages
        // 120 and 200 px tall fix the pager at exactly 200 px.
        if (height > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
