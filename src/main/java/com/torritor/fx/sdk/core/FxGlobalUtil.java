/*
 * Process-wide holder for SDK state: the application, two debug configs, the host config,
 * parameter keys, a tip callback and a device helper, all reached through instance(). Setters
 * store values and other code such as UriTipDialog reads them later, so each setter must run
 * before its readers; nothing here creates these values or fills defaults.
 */
package com.torritor.fx.sdk.core;

import android.app.Application;
import android.content.Context;

import com.torritor.fx.sdk.core.entity.HostConfig;
import com.torritor.fx.sdk.core.listener.DebugConfig;
import com.torritor.fx.sdk.core.plugin.ShowTipCallback;

import site.leojay.yw.utils.mdid2.Device2;

public class FxGlobalUtil {
    private Device2 device2 = new Device2();
    private Application application;
    private DebugConfig debugConfig;
    private DebugConfig platformDebugConfig;
    private HostConfig host;
    private FxParamsKey params;
    private ShowTipCallback showTipCallback;

    /**
     * Returns the one object created by the enum constant; the JVM initialises the enum once, on
     * first access, with no explicit locking here.
     */
    public static FxGlobalUtil instance() {
        return Single.SINGLE.fxGlobalUtil;
    }

    public DebugConfig getDebugConfig() {
        return debugConfig;
    }

    public void setDebugConfig(DebugConfig debugConfig) {
        this.debugConfig = debugConfig;
    }

    /**
     * Delegates to the stored HostConfig, so it throws NullPointerException until setHost has been
     * called; getNewHost has the same precondition.
     */
    public String getHost() {
        return host.getHost();
    }
    public String getNewHost() {
        return host.getNewHost();
    }

    public void setHost(HostConfig host) {
        this.host = host;
    }

    public DebugConfig getPlatformDebugConfig() {
        return platformDebugConfig;
    }

    public void setPlatformDebugConfig(DebugConfig platformDebugConfig) {
        this.platformDebugConfig = platformDebugConfig;
    }

    public FxParamsKey getParams() {
        return params;
    }

    public void setParams(FxParamsKey params) {
        this.params = params;
    }
    /**
     * Does nothing when no callback has been set.
     */
    public void showPlatformTip(Context act) {
        if (showTipCallback != null)
            showTipCallback.showTip(act);
    }

    /**
     * Returns this so setters can be chained, e.g.
     * instance().setApplication(app).setShowTipCallback(cb).
     */
    public FxGlobalUtil setShowTipCallback(ShowTipCallback showTipCallback) {
        this.showTipCallback = showTipCallback;
        return this;
    }
    public Application getApplication() {
        return application;
    }
    public FxGlobalUtil setApplication(Application application) {
        this.application = application;
        return this;
    }
    public Device2 getDevice2() { return device2; }

    /**
     * Holder enum whose single constant owns the shared instance returned by instance().
     */
    enum Single {
        SINGLE;
        public final FxGlobalUtil fxGlobalUtil = new FxGlobalUtil();
    }
}
