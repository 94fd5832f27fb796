/*
 * Holds one process-wide Callback<Activity> in a singleton that is created on first use.
 * BaseActivity reads it when its local broadcast delivers type 1.
 */
package com.elbevio.core;

import android.app.Activity;

import com.elbevio.core.utils.callback.Callback;

public class ActivityCache {
    private ActivityCache() {
    }

    private static class InstanceHolder {
        private static final ActivityCache instance = new ActivityCache();
    }

    public static ActivityCache getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Null until setActivityCallback is called, so readers must check for null, as BaseActivity
     * does.
     */
    private Callback<Activity> activityCallback = null;

    public Callback<Activity> getActivityCallback() {
        return activityCallback;
    }

    public void setActivityCallback(Callback<Activity> activityCallback) {
        this.activityCallback = activityCallback;
    }

}
