/*
 * Animation listener whose three callbacks are all empty, so attaching it changes nothing about
 * how the fade runs. It holds the activity it was created for.
 */
package com.lorsalix.Memorandum.activity;

import android.view.animation.Animation;

/**
 * Listener of the month title's fade in ScheduleInfoAct.updateMonthTitle. The title text is set
 * before the fade starts, so nothing is left to do when it ends.
 */
class AnimationEndListener implements Animation.AnimationListener {
    final ScheduleInfoAct activity;

    AnimationEndListener(ScheduleInfoAct activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
