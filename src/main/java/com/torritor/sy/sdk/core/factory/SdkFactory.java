/*
 * Aggregates the SDK's feature interfaces (init, login, payment, anti-addiction, VIP, ads,
 * reporting, exit, float ball, splash, SDK info and activity lifecycle) into one contract, adding
 * a pay-page listener, debug switch and OAID query.
 */
package com.torritor.sy.sdk.core.factory;

import androidx.fragment.app.FragmentActivity;

import com.torritor.sy.sdk.core.factory.model.AntiAddiction;
import com.torritor.sy.sdk.core.factory.model.AppExit;
import com.torritor.sy.sdk.core.factory.model.DataReport;
import com.torritor.sy.sdk.core.factory.model.LoginAuth;
import com.torritor.sy.sdk.core.factory.model.Pay;
import com.torritor.sy.sdk.core.factory.model.StimulateAdApi;
import com.torritor.sy.sdk.core.factory.model.Vip;
import com.torritor.sy.sdk.core.fun.floatball.FloatBall;
import com.torritor.sy.sdk.core.fun.init.SdkInfoModel;
import com.torritor.sy.sdk.core.fun.splash.SplashScreen;
import com.torritor.sy.sdk.core.listener.ActivityInit;
import com.torritor.sy.sdk.core.listener.ApplicationInit;
import com.torritor.sy.sdk.core.listener.OpenGamePayPageListener;
import com.torritor.sy.sdk.core.listener.RequestOAIDCallback;

public interface SdkFactory extends ModelFactory, ApplicationInit, ActivityInit, LoginAuth, Pay, ActivityLifecycle, AntiAddiction, Vip, StimulateAdApi, DataReport, AppExit, FloatBall, SplashScreen, SdkInfoModel {

    void setOpenGamePayPageListener(OpenGamePayPageListener openGamePayPageListener);

    /**
     * Has the same signature as AbstractLifecycleManager's method, so a subclass of it satisfies
     * this one.
     */
    void registerActivityLifecycle(FragmentActivity activity);

    void setDebug(boolean debug);
    /**
     * The OAID comes back through the callback rather than as a return value.
     */
    void getOAID(RequestOAIDCallback callback);
}
