/*
 * Relays a destroyed activity to its SlidingBackActivity owner, which then drops that reference
 * and looks up the next previous activity.
 */
package com.lorsalix.Memorandum.swipeback;

import android.app.Activity;

class ActivityDestroyWatcher extends ActivityLifecycleAdapter {
    final SlidingBackActivity owner;

    ActivityDestroyWatcher(SlidingBackActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        owner.onPreviousDestroyed(activity);
    }
}
