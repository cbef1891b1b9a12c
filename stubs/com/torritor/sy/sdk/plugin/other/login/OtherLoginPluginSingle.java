/*
 * Stand-in for the WeChat sign-in SDK adapter, not the real one: the members the sy SDK's OtherLogin facade calls,
 * written from those callers. Sign-in answers at once with a code made from the stand-in's own counter. It is off
 * until switchOn() is called before the SDK starts; while off, getInstance() refuses (the facade catches that as an
 * InvocationTargetException) and the sy SDK has no WeChat sign-in.
 */
package com.torritor.sy.sdk.plugin.other.login;

import android.content.Context;

import com.torritor.sy.sdk.core.listener.CallbackListener;
import com.torritor.sy.sdk.core.plugin.othinLogin.AbstractOtherLoginPlugin;
import com.torritor.sy.sdk.core.plugin.othinLogin.OtherLoginType;

import java.util.concurrent.atomic.AtomicInteger;

public class OtherLoginPluginSingle extends AbstractOtherLoginPlugin {

    private static volatile OtherLoginPluginSingle instance;

    private final AtomicInteger codes = new AtomicInteger();

    private volatile String code;

    /** The caller's switch: WeChat sign-in is there from now on (call it before the SDK starts). */
    public static synchronized void switchOn() {
        if (instance == null) {
            instance = new OtherLoginPluginSingle();
        }
    }

    public static OtherLoginPluginSingle getInstance() {
        OtherLoginPluginSingle on = instance;
        if (on == null) {
            throw new IllegalStateException("WeChat sign-in stand-in is off");
        }
        return on;
    }

    @Override
    public void init(Context context, CallbackListener<Boolean> initCallback) {
        initCallback.invoke(true);
    }

    /** The player authorises at once: the code is wx-code-1, wx-code-2, ... */
    @Override
    public void otherLogin(CallbackListener<String> otherLoginCallback) {
        code = "wx-code-" + codes.incrementAndGet();
        otherLoginCallback.invoke(code);
    }

    @Override
    public String otherLoginType() {
        return OtherLoginType.LOGIN_WECHAT;
    }

    @Override
    public String otherLoginToken() {
        return code;
    }

    @Override
    public void setOtherLoginCode(String code) {
        this.code = code;
    }
}
