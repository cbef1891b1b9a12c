/*
 * Starts activities and passes a single Serializable value between them under RESULT_ENTITY_KEY.
 * For results, it attaches a headless fragment tagged SY_ACTIVITY_FOR_RESULT to the calling
 * activity, registers the listener with it to obtain a request code, and launches through that
 * fragment so the result is delivered to the fragment rather than to the activity. makeBundle and
 * makeIntent pack a value, and the getSerializable overloads unpack it with null or default
 * fallbacks. It also resumes GLSurfaceViews in the content layout and opens URIs with ACTION_VIEW.
 */
package com.torritor.sy.sdk.core.utils.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.torritor.sy.sdk.core.base.ActivityResult;

import java.io.Serializable;

public class ActUtil {

    public static final String RESULT_ENTITY_KEY = "result_entity";
    public static final String SY_ACTIVITY_FOR_RESULT = "sy-activity-for-result";

    /**
     * The (Bundle) cast selects the Bundle overload; a bare null would be ambiguous with the
     * generic Serializable overload.
     */
    public static void startActivity(Context context, Class<?> aClass) {
        startActivity(context, aClass, (Bundle) null);
    }

    /**
     * Stores the value under RESULT_ENTITY_KEY so the target can read it back with
     * getSerializable.
     */
    public static <T extends Serializable> void startActivity(Context context, Class<?> aClass, T value) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(RESULT_ENTITY_KEY, value);
        startActivity(context, aClass, bundle);
    }


    public static void startActivity(Context context, Class<?> aClass, Bundle bundle) {
        Intent intent = new Intent(context, aClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }


    public static void startActivityForResult(Activity activity, Class<?> aClass, OnSyActivityResultListener resultListener) {
        startActivityForResult(activity, aClass, (Bundle) null, resultListener);
    }


    public static <T extends Serializable> void startActivityForResult(Activity activity, Class<?> aClass, T value, OnSyActivityResultListener resultListener) {
        startActivityForResult(activity, aClass, makeBundle(value), resultListener);
    }

    /**
     * 启动Activity,并且设置接受返回参数
     *
     * @param activity       从哪个Activity来
     * @param aClass         目标Activity
     * @param bundle         参数
     * @param resultListener 返回结果回调
     */
    public static void startActivityForResult(Activity activity, Class<?> aClass, Bundle bundle, OnSyActivityResultListener resultListener) {
        Intent intent = new Intent(activity, aClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(activity, intent, resultListener);
    }

    /**
     * The fragment hands back a request code for the listener, and launching from the fragment
     * rather than the activity routes the result to that fragment's onActivityResult.
     */
    public static void startActivityForResult(Activity activity, Intent intent, OnSyActivityResultListener onActivityResultListener) {
        SyActivityForResultFragment fragment = getFragment(activity);
        int requestCode = fragment.registerCallback(onActivityResultListener);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Uses the caller's request code instead of one generated by the fragment.
     */
    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, OnSyActivityResultListener onActivityResultListener) {
        SyActivityForResultFragment fragment = getFragment(activity);
        fragment.registerCallback(requestCode, onActivityResultListener);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Reuses the fragment already attached under the tag, so repeated launches share one fragment
     * and its registered listeners; otherwise a new one is added.
     */
    private static SyActivityForResultFragment getFragment(Activity activity) {
        FragmentManager manager = activity.getFragmentManager();
        Fragment fragment = manager.findFragmentByTag(SY_ACTIVITY_FOR_RESULT);
        if (fragment == null) {
            fragment = new SyActivityForResultFragment();
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state, and executePendingTransactions attaches the fragment at once so
            // startActivityForResult can be called on it immediately.
            manager.beginTransaction().add(fragment, SY_ACTIVITY_FOR_RESULT).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        return (SyActivityForResultFragment) fragment;
    }

    public static <T extends Serializable> Intent makeIntent(T value) {
        Intent intent = new Intent();
        intent.putExtras(makeBundle(value));
        return intent;
    }


    /**
     * Reads the entity using the class the ActivityResult reports.
     */
    public static <T extends Serializable> T getResultIntentEntity(ActivityResult<T> result, Intent intent) {
        return getSerializable(result.getResultClass(), intent);
    }

    /**
     * Returns null when the intent or its extras are missing.
     */
    public static <T extends Serializable> T getSerializable(Class<T> result, Intent intent) {
        if (intent == null) {
            return null;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return null;
        }
        return getSerializable(result, bundle);
    }


    public static <T extends Serializable> T getSerializable(Class<T> result, Intent intent, T defaultBean) {
        if (intent == null) {
            return defaultBean;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return defaultBean;
        }
        return getSerializable(result, bundle, defaultBean);
    }

    public static <T extends Serializable> T getSerializable(Class<T> result, Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        // The cast is unchecked and the class argument is not consulted, so a value of another
        // type only fails with ClassCastException where the caller assigns it.
        return (T) bundle.getSerializable(RESULT_ENTITY_KEY);
    }


    /**
     * Falls back to defaultBean when the bundle is null or holds nothing under the key.
     */
    public static <T extends Serializable> T getSerializable(Class<T> result, Bundle bundle, T defaultBean) {
        if (bundle == null) {
            return defaultBean;
        }
        Serializable serializable = bundle.getSerializable(RESULT_ENTITY_KEY);
        if (serializable == null) {
            return defaultBean;
        }
        return (T) serializable;
    }

    public static <T extends Serializable> Bundle makeBundle(T value) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(RESULT_ENTITY_KEY, value);
        return bundle;
    }


    /**
     * Inspects only the first child of the content view and, if that is a FrameLayout, its direct
     * children; each GLSurfaceView found is switched to continuous rendering and resumed, and
     * deeper views are not searched. Any exception, such as the content view not being a
     * FrameLayout, is printed and ignored.
     */
    public static void onGLSurfaceViewResume(Activity mainActivity) {
        try {
            FrameLayout content = mainActivity.findViewById(android.R.id.content);
            int childCount = content.getChildCount();
            if (childCount > 0) {
                View firstChild = content.getChildAt(0);
                if (firstChild instanceof FrameLayout) {
                    int frameCount = ((FrameLayout) firstChild).getChildCount();
                    if (frameCount > 0) {
                        for (int i = 0; i < frameCount; i++) {
                            View child = ((FrameLayout) firstChild).getChildAt(i);
                            if (child instanceof GLSurfaceView) {
                                ((GLSurfaceView) child).setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                                ((GLSurfaceView) child).onResume();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * No resolver check is made, so if no installed app handles the URI, startActivity throws
     * ActivityNotFoundException to the caller.
     */
    public static void startUriActivity(Activity activity, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        Log.w("sy-ActUtil-util", "startUriActivity: " + activity + "-->" + intent);
        activity.startActivity(intent);
    }
}
