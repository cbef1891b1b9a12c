/*
 * Stand-in for an app store's SDK adapter (a store channel's sign-in, billing, splash and exit), not the real one:
 * the members the sy SDK's AppMarket facade calls, written from those callers, answering at once. It is off until
 * switchOn() is called before the SDK starts; while off, getInstance() refuses (the facade catches that as an
 * InvocationTargetException) and the sy SDK runs its own paths.
 */
package com.torritor.sy.am;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonObject;
import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.fun.auth.CancellationAccountCallback;
import com.torritor.sy.sdk.core.fun.auth.Result;
import com.torritor.sy.sdk.core.fun.splash.SplashFinish;
import com.torritor.sy.sdk.core.listener.LogoutCallback;
import com.torritor.sy.sdk.core.plugin.am.AbstractAppMarketFactory;
import com.torritor.sy.sdk.core.plugin.am.AmExitAppCallback;
import com.torritor.sy.sdk.core.plugin.am.AmLoginInfoNew;
import com.torritor.sy.sdk.core.plugin.am.AppMarketLoginCallback;
import com.torritor.sy.sdk.core.plugin.am.LoginResult;
import com.torritor.sy.sdk.core.plugin.am.LoginType;
import com.torritor.sy.sdk.core.plugin.am.ThirdPayInfo;
import com.torritor.sy.sdk.core.plugin.am.ThirdPayResultListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class AppMarketExpend extends AbstractAppMarketFactory {

    private static volatile AppMarketExpend instance;

    /** What the store was asked to do, oldest first: splash, login, pay, logout, switch, exit, cancel (role id). */
    public static final List<String> CALLS = new CopyOnWriteArrayList<>();

    private static volatile boolean paid;

    private final AtomicInteger users = new AtomicInteger();

    private volatile LogoutCallback logoutCallback;

    /** The caller's switch: the store SDK is there from now on (call it before the SDK starts). */
    public static synchronized void switchOn() {
        if (instance == null) {
            instance = new AppMarketExpend();
        }
    }

    /** For a test only: whether the store's billing answers paid. */
    public static void setPaid(boolean paid) {
        AppMarketExpend.paid = paid;
    }

    public static AppMarketExpend getInstance() {
        AppMarketExpend on = instance;
        if (on == null) {
            throw new IllegalStateException("app store stand-in is off");
        }
        return on;
    }

    /** The store signs a player in at once: a user made from the stand-in's own counter. */
    @Override
    public boolean login(Activity activity, LoginType loginType, AppMarketLoginCallback callback) {
        CALLS.add("login");
        int n = users.incrementAndGet();
        JsonObject user = new JsonObject();
        user.addProperty("open_id", "store-user-" + n);
        user.addProperty("token", "store-token-" + n);
        callback.done(LoginResult.SUCCESS, new AmLoginInfoNew().setParams(user.toString()));
        return false;
    }

    /** The store shows its own splash and ends it at once. */
    @Override
    public boolean showSplashView(Activity activity, SplashFinish finish) {
        CALLS.add("splash");
        finish.finish();
        return true;
    }

    @Override
    public void setLogoutCallback(LogoutCallback callback) {
        logoutCallback = callback;
    }

    @Override
    public void logout(boolean actLogout) {
        CALLS.add("logout");
        LogoutCallback callback = logoutCallback;
        if (callback != null) {
            callback.logout();
        }
    }

    @Override
    public void switchAccountYes() {
        CALLS.add("switch");
    }

    /** Billing: unpaid unless a test's own call to setPaid(true) says the player paid. */
    @Override
    public void pay(Activity activity, ThirdPayInfo payInfo, ThirdPayResultListener listener) {
        CALLS.add("pay");
        if (paid) {
            listener.payResult(Result.SUCCESS, "支付成功");
        } else {
            listener.payResult(Result.FAILURE, "未支付");
        }
    }

    /** The store closes the player's account: code 1 is its success. */
    @Override
    public void cancellationAccount(RoleMessage roleMessage, CancellationAccountCallback callback) {
        CALLS.add("cancel " + roleMessage.getRoleId());
        callback.cancellationAccountResult(1, "注销成功");
    }

    /** The store takes over the exit (its own dialog). */
    @Override
    public boolean exitApp(Activity activity, AmExitAppCallback callback) {
        CALLS.add("exit");
        return true;
    }

    /** The SDK's init waits up to this long for the store's own init. */
    @Override
    public long initLazyWaitTimeOut() {
        return 3000;
    }

    /** No own URL parameters: the SDK's per-store ones apply. */
    @Override
    public String getDefaultUrlParam() {
        return null;
    }

    @Override
    public String thirdAppId(Context context) {
        return context.getPackageName();
    }
}
