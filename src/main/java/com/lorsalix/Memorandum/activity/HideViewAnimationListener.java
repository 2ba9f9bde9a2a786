/*
 * Animation listener that sets its view to INVISIBLE when the animation ends, so the view stays
 * hidden afterwards. INVISIBLE still keeps its layout space, unlike GONE.
 */
package com.lorsalix.Memorandum.activity;

import android.view.View;
import android.view.animation.Animation;

class HideViewAnimationListener implements Animation.AnimationListener
{
    final MainAct activity;
    final View view;
    HideViewAnimationListener(MainAct activity, View view)
    {
        this.activity = activity;
        this.view = view;
    }
    @Override
    public void onAnimationStart(Animation animation) { }
    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.INVISIBLE);
    }
    @Override
    public void onAnimationRepeat(Animation animation) { }
}
