/*
 * Gives InnerAdPlugin implementations no-op defaults: both init overloads and showDebugView do
 * nothing, isInit always reports true and sdkTypeId returns null, so subclasses override only what
 * they need.
 */
package com.torritor.sy.sdk.core.plugin.inner.ad;

import android.app.Activity;
import android.app.Application;

public abstract class AbstractInnerAdPlugin implements InnerAdPlugin {
    @Override
    public void init(Application application) {

    }

    @Override
    public void init(Activity activity) {

    }

    @Override
    public void showDebugView(Activity activity) {

    }

    @Override
    public boolean isInit() {
        return true;
    }

    @Override
    public Integer sdkTypeId() {
        return null;
    }
}
