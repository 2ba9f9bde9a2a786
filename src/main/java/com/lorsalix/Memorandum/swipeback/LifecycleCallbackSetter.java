/*
 * Lets a sliding activity register a destroy watcher on its predecessor.
 */
package com.lorsalix.Memorandum.swipeback;

import android.app.Application;

public interface LifecycleCallbackSetter {
    public void setLifecycleCallbacks(Application.ActivityLifecycleCallbacks callbacks);
}
