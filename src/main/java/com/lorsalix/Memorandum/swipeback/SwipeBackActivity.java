/*
 * Base activity that puts itself on top of ActivityStack when created, removes itself when
 * destroyed, and then tells any callbacks a later activity registered.
 */
package com.lorsalix.Memorandum.swipeback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

class SwipeBackActivity extends Activity implements LifecycleCallbackSetter {
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    @Override
    public void setLifecycleCallbacks(Application.ActivityLifecycleCallbacks callbacks) {
        lifecycleCallbacks = callbacks;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.moveToTop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removal comes first, so the notified owner's stack lookup no longer finds this activity.
        ActivityStack.remove(this);
        if (lifecycleCallbacks != null) lifecycleCallbacks.onActivityDestroyed(this);
    }
}
