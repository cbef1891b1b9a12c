/*
 * Base for OtherLoginPlugin implementations that keeps the UtilFactory passed to setUtilFactory in
 * a protected field for subclasses and logs each call.
 */
package com.torritor.sy.sdk.core.plugin.othinLogin;

import android.util.Log;

import com.torritor.sy.sdk.core.factory.UtilFactory;

public abstract class AbstractOtherLoginPlugin implements OtherLoginPlugin {
    protected UtilFactory utilFactory;
    @Override
    public void setUtilFactory(UtilFactory utilFactory) {
        Log.w(OtherLogin.TAG,"setUtilFactory: " );
        this.utilFactory = utilFactory;
    }
}
