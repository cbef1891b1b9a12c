/*
 * Bridges an AndroidX Lifecycle to the SDK's ActivityLifecycle callbacks.
 * registerActivityLifecycle attaches this observer to one FragmentActivity, and each annotated
 * event method forwards to the matching callback, which is left to subclasses, passing that
 * activity. The activity is held weakly, so a callback may receive null once it has been
 * collected. The other ActivityLifecycle callbacks are empty by default.
 */
package com.torritor.sy.sdk.core.factory;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.lang.ref.WeakReference;

public abstract class AbstractLifecycleManager implements ActivityLifecycle, LifecycleObserver {
    private WeakReference<FragmentActivity> activity = new WeakReference<>(null);

    public void registerActivityLifecycle(FragmentActivity activity) {
        // Only the latest activity is watched: the observer leaves an earlier registered one.
        FragmentActivity previous = this.activity.get();
        if (previous != null) {
            previous.getLifecycle().removeObserver(this);
        }
        this.activity = new WeakReference<>(activity);
        //保证一个activity只注册一次
        try {
            // Removing before adding keeps a repeated registration of the same activity from
            // adding the observer twice; the try guards only that removal.
            activity.getLifecycle().removeObserver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        activity.getLifecycle().addObserver(this);
    }

    public void removeActivityLifecycle(FragmentActivity activity) {
        // Detaches the observer but leaves the stored weak reference pointing at this activity.
        activity.getLifecycle().removeObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        // The Bundle is passed as null because the lifecycle event carries no saved state.
        onCreate(activity.get(), null);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        onStart(activity.get());
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        onResume(activity.get());
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        onPause(activity.get());
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        onStop(activity.get());
    }

    /**
     * AndroidX Lifecycle has no restart event; this method is bound to ON_RESUME, so each resume
     * fires both onResume and onRestart.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onRestart() {
        onRestart(activity.get());
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        onDestroy(activity.get());
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onBackPressed(Activity activity) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }
}
