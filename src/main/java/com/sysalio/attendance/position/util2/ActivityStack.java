/*
 * Process-wide registry of open activities, created on first getInstance: callers push activities
 * and remove them as they end, while finishActivity and finishAll also call finish, finishAll
 * newest first.
 */
package com.sysalio.attendance.position.util2;

import android.app.Activity;

import java.util.Stack;

/**
 * The app's open activities, newest on top.
 */
public class ActivityStack {
    private static ActivityStack instance;
    private final Stack<Activity> activities = new Stack<Activity>();

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void push(Activity activity) {
        activities.push(activity);
    }

    public Activity getTopActivity() {
        // null when no activity is registered.
        return activities.isEmpty() ? null : activities.peek();
    }

    /**
     * Finishes the activity and drops it from the stack.
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            // Removed before finish, so a later remove for the same activity finds nothing and
            // changes nothing.
            activities.remove(activity);
            activity.finish();
        }
    }

    /**
     * Drops the activity from the stack without finishing it, as when it is destroyed.
     */
    public void remove(Activity activity) {
        activities.remove(activity);
    }

    public void finishAll() {
        while (!activities.isEmpty()) {
            // Popping before finishing empties the stack even if a finished activity later calls
            // remove.
            activities.pop().finish();
        }
    }
}
