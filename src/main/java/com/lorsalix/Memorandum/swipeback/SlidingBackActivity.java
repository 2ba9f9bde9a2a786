/*
 * Lets the user swipe the activity away while the previous activity's content shifts back in step
 * with the swipe. setContentView wraps the content in a LayoutHolder that reports progress to
 * onSlide, which offsets the previous content and, at a full slide, schedules finishSliding. The
 * predecessor comes from ActivityStack and is watched through ActivityDestroyWatcher; when none
 * remains, swiping is switched off.
 */
package com.lorsalix.Memorandum.swipeback;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.activity.VoiceMemoAct;
import com.lorsalix.Memorandum.bean.AlarmTask;

public class SlidingBackActivity extends SwipeBackActivity
        implements SlideListener {
    private boolean swipeEnabled = true;
    private boolean parallaxEnabled = true;
    private float maxOffset;
    private LayoutHolder slidingLayout;
    private Activity previousActivity;
    private boolean sliding = false;
    private boolean hasPrevious = true;
    private boolean pendingFinish = false;
    private Application.ActivityLifecycleCallbacks lifecycleWatcher =
            new ActivityDestroyWatcher(this);
    private Runnable finishRunnable = new FinishRunnable(this);

    /**
     * Reached from the delayed FinishRunnable or when the layout reports closed;
     * overridePendingTransition(0, 0) turns off the exit animation.
     */
    void finishSliding() {
        setAlarmResult(new Object());
        finish();
        overridePendingTransition(0, 0);
    }

    private void applyOffset(float offset) {
        View content = findContentView();
        // Nothing moves when no previous activity's content resolves, e.g. once it is destroyed.
        if (content != null && slidingLayout != null) {
            if (!parallaxEnabled) offset = 0;
            slidingLayout.setOffset(content, offset);
        }
    }

    /**
     * The watcher reports any watched activity; only the current predecessor matters, and if none
     * lies beneath it, hasPrevious stays false and swiping is disabled.
     */
    void onPreviousDestroyed(Activity previous) {
        if (previous == previousActivity) {
            releasePrevious();
            previousActivity = resolvePreviousActivity();
            if (previousActivity == null) {
                hasPrevious = false;
                setSwipeEnabled(false);
            }
        }
    }

    private View findContentView() {
        Activity previous = resolvePreviousActivity();
        return previous != null ? previous.findViewById(android.R.id.content) : null;
    }

    /**
     * A finishing predecessor is dropped, and hasPrevious = false stops further stack lookups once
     * none was found. A newly found predecessor gets the destroy watcher.
     */
    private Activity resolvePreviousActivity() {
        Activity previous = this.previousActivity;
        if (previous != null && previous.isFinishing()) {
            previous = null;
            previousActivity = null;
        }
        if (previous == null && hasPrevious) {
            previous = ActivityStack.getPrevious(this);
            previousActivity = previous;
            if (previous == null) hasPrevious = false;
            if (previous instanceof LifecycleCallbackSetter)
                ((LifecycleCallbackSetter) previous).setLifecycleCallbacks(
                        lifecycleWatcher);
        }
        return previous;
    }

    /**
     * Unregisters the watcher so the old predecessor no longer calls back into this activity.
     */
    private void releasePrevious() {
        if (previousActivity != null &&
                previousActivity instanceof LifecycleCallbackSetter)
            ((LifecycleCallbackSetter) previousActivity).setLifecycleCallbacks(
                    null);
        previousActivity = null;
    }

    @Override
    public void onSlide(View v, float slideOffset) {
        // Offsets scale with remaining progress: on a 1080 px wide screen maxOffset is -360, so
        // 0.25 places the previous content at -270 and 0.75 at -90.
        if (slideOffset <= 0.0F) {
            sliding = false;
            applyOffset(0F);
        } else if (slideOffset < 1.0F) {
            sliding = true;
            applyOffset(maxOffset * (1 - slideOffset));
        } else {
            // Clearing sliding here lets the later finish() go through instead of being ignored.
            sliding = false;
            applyOffset(0F);
            pendingFinish = true;
            // onSlideStateChanged finishes at once and cancels this 500 ms post if the layout
            // reports closed first.
            slidingLayout.postDelayed(finishRunnable, 500);
        }
    }

    @Override
    public void onSlideStateChanged(View v, boolean open) {
        // Acts only after a full slide; a close without pendingFinish leaves the activity open.
        if (pendingFinish && !open) {
            slidingLayout.removeCallbacks(finishRunnable);
            finishSliding();
        }
    }

    //当前界面是VoiceMemoAct时，返回一个空的AlarmTask
    public void setAlarmResult(Object alarmTask) {
        // Compares the runtime class's simple name.
        String name = getClass().getName();
        // Strips the package, e.g. com.x.VoiceMemoAct gives VoiceMemoAct, so only a runtime class
        // with exactly that simple name sets a result.
        int k = name.lastIndexOf('.');
        if (k != -1) name = name.substring(k + 1);
        if (name.equals(VoiceMemoAct.class.getSimpleName())) {
            Intent data = new Intent();
            data.putExtra("alarm_clock", new AlarmTask());
            setResult(RESULT_CANCELED, data);
        }
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
        // Before setContentView builds the layout only the flag is stored; setContentView applies
        // it later.
        if (slidingLayout != null) slidingLayout.setSwipeEnabled(enabled);
    }

    @Override
    public void finish() {
        // Calls made in the middle of a swipe are ignored.
        if (!sliding) super.finish();
    }


    @Override //Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override //SwipeBackActivity
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the predecessor after this activity's own destruction.
        releasePrevious();
    }

    @Override //Activity
    public void setContentView(View content) {
        // Without previous content, for example in the first activity on the stack, the content is
        // set unwrapped and swiping stays off.
        if (swipeEnabled && findContentView() == null) swipeEnabled = false;
        if (!swipeEnabled) {
            super.setContentView(content);
        } else {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // One third of the screen width, negated, e.g. -360 for 1080 px.
            maxOffset = metrics.widthPixels * -0.33333334F;
            slidingLayout = new LayoutHolder(this);
            ViewLayoutParams params = new ViewLayoutParams(
                    ViewLayoutParams.MATCH_PARENT, ViewLayoutParams.MATCH_PARENT);
            slidingLayout.addView(content, params);
            slidingLayout.setShadowResource(R.drawable.c_sliding_back_shadow);
            slidingLayout.setSwipeEnabled(swipeEnabled);
            slidingLayout.setSlideListener(this);
            super.setContentView(slidingLayout);
        }
    }
}
