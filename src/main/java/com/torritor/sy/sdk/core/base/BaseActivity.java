/*
 * Base activity for the SDK's screens: each instance is registered with the global event tracker
 * on create and removed on destroy, the font scale is pinned at 1.0 on every resource lookup, the
 * status bar is made transparent, and on resume the GL surface of the SDK's init main activity is
 * resumed.
 */
package com.torritor.sy.sdk.core.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.utils.activity.ActUtil;

import java.io.Serializable;

public abstract class BaseActivity extends FragmentActivity {

    /**
     * Wraps the data in an Intent through ActUtil and reports it with the result code carried by
     * the ActivityResult.
     */
    public <T extends Serializable> void setResult(ActivityResult<T> result, T data) {
        Intent intent = ActUtil.makeIntent(data);
        setResult(result.getResultCode(), intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SyGlobalUtils.event().exitEventRecordActivity(this);
        super.onCreate(savedInstanceState);

        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 固定字体缩放比例为 1.0
     */
    @Override
    public Resources getResources() {
        // Runs on every resource lookup, so a font scale changed by the system is reset to 1.0
        // before the resources are returned.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.fontScale = 1.0f;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }


    @Override
    protected void onResume() {
        super.onResume();
        Activity initMainActivity = SyGlobalUtils.instance().getInitMainActivity();
        // Does nothing when no init main activity has been recorded.
        if (initMainActivity != null) {
            ActUtil.onGLSurfaceViewResume(initMainActivity);
        }
    }

    @Override
    protected void onDestroy() {
        SyGlobalUtils.event().notifyFloatStatusCheck();
        // Removes the entry that onCreate added.
        SyGlobalUtils.event().exitEventRemoveActivity(this);
        super.onDestroy();
    }
}
