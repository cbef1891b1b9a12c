/*
 * Tracks the app's live activities in creation order. Each created activity is pushed and each
 * destroyed one removed, so the last element is the newest living activity and the first is the
 * oldest. getCurrentValidActivity returns the newest activity unless it is finishing, in which
 * case it falls back to the one below.
 */
package com.torritor.sy.sdk.core.utils.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import java.util.Stack;

public class SyActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {

    public static final String TAG = "sy-activity";

    private final Stack<Activity> activityStack = new Stack<>();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The order is creation order; an older activity that returns to the front keeps its
        // place.
        this.activityStack.add(activity);
        Log.d(TAG, "onActivityCreated: " + activity.toString());
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        this.activityStack.remove(activity);
        Log.d(TAG, "onActivityDestroyed: " + activity.toString());
    }

    public Activity getOldestActivity() {
        return activityStack.isEmpty() ? null : activityStack.firstElement();
    }

    public Activity getCurrentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    public Activity getCurrentValidActivity() {
        Activity currentActivity = getCurrentActivity();
        // Returns null when the stack is empty.
        return (currentActivity != null && currentActivity.isFinishing()) ? getPenultimateActivity() : currentActivity;
    }

    public Activity getPenultimateActivity() {
        Activity currentActivity = null;
        try {
            if (activityStack.size() > 1) {
                currentActivity = activityStack.get(activityStack.size() - 2);
                // The second-to-last entry equals the top only if the same instance appears twice.
                // For [X, A, A], indexOf(A) is 1, so X is returned; for [A, A], indexOf is 0, so A
                // itself is returned. With fewer than two entries the result is null.
                if (getCurrentActivity() == currentActivity) {
                    int indexOf = activityStack.indexOf(getCurrentActivity());
                    if (indexOf > 0) {
                        currentActivity = activityStack.get(indexOf - 1);
                    } else if (activityStack.size() == 2) {
                        currentActivity = activityStack.lastElement();
                    }
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "getPenultimateActivity: ", e);
        }
        return currentActivity;
    }
}
