/*
 * Fans each activity callback out to the Lifecycle entries held in SyGlobalUtils. Each override,
 * including the ActivityInit init, tags the event with a SyLifeType and passes it with the
 * activity to make. The AndroidX events arrive through AbstractLifecycleManager, so the activity
 * may be null once it has been collected. Callbacks such as onNewIntent, onActivityResult and
 * onBackPressed are not driven by the observer and arrive only when called directly.
 */
package com.torritor.sy.sdk.core.factory;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.SyInitConfig;
import com.torritor.sy.sdk.core.listener.ActivityInit;
import com.torritor.sy.sdk.core.listener.InitCallback;
import com.torritor.sy.sdk.core.utils.ListUtil;
import com.torritor.sy.sdk.core.utils.lifecycle.Lifecycle;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifeType;

import java.util.Collection;

public class AnnotationLifecycleImpl extends AbstractLifecycleManager implements ModelFactory, ActivityInit {
    /**
     * 调用添加到list中的方法
     *
     * @param syLifeType 对应的执行 枚举
     * @param activity         宿主activity
     */
    private void make(SyLifeType syLifeType, Activity activity) {
        // The registry is read anew on each event, so entries added later join the next event;
        // entries run in the collection's iteration order.
        Collection<Lifecycle> list = SyGlobalUtils.instance().getLifecycleList();
        if (ListUtil.isNotEmpty(list)) {
            for (Lifecycle lifecycle : list) {
                lifecycle.invoke(syLifeType, activity);
            }
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {

        // savedInstanceState is dropped; the Lifecycle entries receive only the event type and the
        // activity.
        make(SyLifeType.onCreate, activity);
    }

    @Override
    public void onStart(Activity activity) {
        make(SyLifeType.onStart, activity);
    }

    @Override
    public void onResume(Activity activity) {
        make(SyLifeType.onResume, activity);
    }

    @Override
    public void onPause(Activity activity) {
        make(SyLifeType.onPause, activity);
    }

    @Override
    public void onStop(Activity activity) {
        make(SyLifeType.onStop, activity);
    }

    @Override
    public void onRestart(Activity activity) {
        make(SyLifeType.onRestart, activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        make(SyLifeType.onDestroy, activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        make(SyLifeType.onNewIntent, activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The request code, result code and Intent are dropped, so entries cannot tell one result
        // from another through this path.
        make(SyLifeType.onActivityResult, activity);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        make(SyLifeType.onRequestPermissionsResult, activity);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        make(SyLifeType.onConfigurationChanged, activity);
    }

    @Override
    public void onBackPressed(Activity activity) {
        make(SyLifeType.onBackPressed, activity);
    }

    @Override
    public void init(Activity activity, SyInitConfig syInitConfig, InitCallback callback) {
        // syInitConfig and callback are ignored; the callback is never invoked here, and init only
        // fires the initActivity event.
        make(SyLifeType.initActivity, activity);
    }
}
