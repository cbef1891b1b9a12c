/*
 * Contract for a pluggable extra login method: it is initialised with a context and callback,
 * starts a login that reports a string, and exposes its type, its token and a settable code.
 */
package com.torritor.sy.sdk.core.plugin.othinLogin;

import android.content.Context;

import com.torritor.sy.sdk.core.listener.CallbackListener;
import com.torritor.sy.sdk.core.listener.LoadUtilFactory;

public interface OtherLoginPlugin extends LoadUtilFactory {


    void init(Context context, CallbackListener<Boolean> initCallback);

    void otherLogin(CallbackListener<String> otherLoginCallback);

    String otherLoginType();

    String otherLoginToken();


    void  setOtherLoginCode(String code);

}
