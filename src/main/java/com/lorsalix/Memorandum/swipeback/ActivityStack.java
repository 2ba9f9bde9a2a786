/*
 * Keeps one process-wide list of activities ordered by when they were created, newest last, so an
 * activity can find the one beneath it.
 */
package com.lorsalix.Memorandum.swipeback;

import android.app.Activity;

import java.util.LinkedList;

final class ActivityStack {
    private static LinkedList<Activity> activities = new LinkedList<>();

    public static synchronized void remove(Activity target) {
        activities.remove(target);
        notifyStackChanged();
    }

    public static synchronized void moveToTop(Activity target) {
        activities.remove(target);
        activities.add(target);
        notifyStackChanged();
    }

    // 返回栈中位于 current 之下的 Activity，没有则返回 null
    public static Activity getPrevious(Activity current) {
        // The scan runs from the top: for the list [A, B, C], getPrevious(C) gives B, while
        // getPrevious(A) and an activity not in the list give null.
        Activity previous = null;
        LinkedList<Activity> all = activities;
        int i = all.size() - 1;
        for (; i >= 0; --i) {
            if (all.get(i) != current) continue;
            int below = i - 1;
            if (below >= 0) previous = all.get(below);
        }
        return previous;
    }

    private static void notifyStackChanged() {}
}
