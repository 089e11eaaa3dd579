/*
 * Keeps one lazily created instance that remembers the activity last passed to setCurrentActivity,
 * and starts new screens from it. openNewActivity uses that activity both as the Intent's context
 * and as the starter, so an activity must be registered before the first call.
 */
package com.raltalix.dupfilesremover.managers;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens activities from whichever activity registered itself last through setCurrentActivity.
 */
public class ActivityManager {
    private static ActivityManager manager;
    private Activity currentActivity;

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        if (manager == null) {
            manager = new ActivityManager();
        }
        return manager;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    /**
     * With keepCurrent false the current activity finishes, so Back never returns to it.
     */
    public void openNewActivity(Class<?> activityClass, boolean keepCurrent) {
        currentActivity.startActivity(new Intent(currentActivity, activityClass));
        if (!keepCurrent) {
            // The finish comes only after startActivity, so the new screen has already been
            // requested when the current one closes.
            currentActivity.finish();
        }
    }
}
