/*
 * Base AppMarketFactory that gives default or empty answers for the market hooks, so a concrete
 * market plugin overrides only what it needs. It stores two login callbacks and hands back
 * whichever is set, preferring the preloaded one. It builds two web-bridge observers. One handles
 * the page's normalThirdSdkLogin call by starting a market login through
 * AppMarket.singleInstance(). The other handles registInnerPurchaseFunction by passing the payment
 * info to this factory's pay. Both observers hold their fragment weakly and do nothing once it is
 * gone, and a helper routes activity results back into onActivityResult.
 */
package com.torritor.sy.sdk.core.plugin.am;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.torritor.lib.jsbridge.SyHandler;
import com.torritor.lib.jsbridge.register.DataBody;
import com.torritor.lib.jsbridge.register.ToJson;
import com.torritor.lib.jsbridge.register.WebBridgeObserver;
import com.torritor.sy.sdk.core.entity.Report;
import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.fun.auth.CancellationAccountCallback;
import com.torritor.sy.sdk.core.fun.auth.LoginActivityBean;
import com.torritor.sy.sdk.core.fun.splash.SplashFinish;
import com.torritor.sy.sdk.core.listener.LogoutCallback;
import com.torritor.sy.sdk.core.plugin.AbstractExpendsFactory;
import com.torritor.sy.sdk.core.plugin.AppMarket;
import com.torritor.sy.sdk.core.plugin.AppMarketFactory;
import com.torritor.sy.sdk.core.utils.activity.ActUtil;
import com.torritor.sy.sdk.core.web.SDKWebView;
import com.torritor.sy.sdk.core.web.login.LoginFragment;
import com.torritor.sy.sdk.core.web.login.LoginRegisterActivity;
import com.torritor.sy.sdk.core.web.login.WebViewLoginApi;
import com.torritor.sy.sdk.core.web.pay.PayFragment;

import java.lang.ref.WeakReference;

/**
 * 应用市场接口
 */
public abstract class AbstractAppMarketFactory extends AbstractExpendsFactory implements AppMarketFactory {

    public static final String TAG = "sy-app-market";

    /**
     * Set by preloadAppMarketLoginCallback; wins over noContainerLoginCallback in
     * getLoginCallback.
     */
    protected AppMarketLoginCallback loginCallback;

    protected NoContainerLoginCallback noContainerLoginCallback;

    @Override
    public boolean showSplashView(Activity ctx, SplashFinish finish) {
        // The default shows nothing and never invokes finish; a market with its own splash screen
        // overrides this.
        return false;
    }

    @Override
    public SyAmProtocol getProtocol() {
        return new SyAmProtocol();
    }

    @Override
    public void preloadAppMarketLoginCallback(AppMarketLoginCallback callback) {
        this.loginCallback = callback;
    }

    @Override
    public void setNoContainerLoginCallback(NoContainerLoginCallback noContainerLoginCallback) {
        this.noContainerLoginCallback = noContainerLoginCallback;
    }

    /**
     * Returns loginCallback when set, otherwise noContainerLoginCallback, which is null if neither
     * setter was called; this return compiles only because NoContainerLoginCallback is a subtype
     * of AppMarketLoginCallback.
     */
    protected AppMarketLoginCallback getLoginCallback() {
        if (null != loginCallback) {
            return loginCallback;
        }
        return noContainerLoginCallback;
    }

    @Override
    public void setLogoutCallback(LogoutCallback callback) {
    }

    @Override
    public void onWebActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onWebRequestPermissionsResult(FragmentActivity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public boolean isInvisible() {
        return true;
    }

    @Override
    public String channelIntercept() {
        return null;
    }

    @Override
    public void switchAccountYes() {
    }

    @Override
    public void reportedData(Report report, RoleMessage roleMessage) {
    }

    @Override
    public void cancellationAccount(RoleMessage roleMessage, CancellationAccountCallback callback) {
    }

    @Override
    public AppMarketLoginWebBridgeObserver loginWebObserver(LoginFragment loginFragment, SDKWebView webView, WebViewLoginApi webViewLoginApi) {
        // Each call creates a new observer bound to the given fragment and login API.
        return new AppMarketLoginWebBridgeObserver(loginFragment, webViewLoginApi);
    }

    @Override
    public AppMarketPayWebBridgeObserver payWebObserver(PayFragment fragment, SDKWebView webView, ThirdPayResultListener thirdPayResultListener) {
        // Passes this factory so the observer's thirdPay reaches the subclass's pay
        // implementation.
        return new AppMarketPayWebBridgeObserver(fragment, this, thirdPayResultListener);
    }

    /**
     * 应用市场 - 登录拦截
     */
    public static class AppMarketLoginWebBridgeObserver implements WebBridgeObserver {

        /**
         * Weak reference, so the observer does not keep the fragment reachable; handlers return
         * early once it has been collected.
         */
        private final WeakReference<LoginFragment> fragmentWeak;
        private final WebViewLoginApi loginApi;

        public AppMarketLoginWebBridgeObserver(LoginFragment fragment, WebViewLoginApi loginApi) {
            this.fragmentWeak = new WeakReference<>(fragment);
            this.loginApi = loginApi;
        }


        /**
         * 商店登录
         */
        @SyHandler("normalThirdSdkLogin")
        public void thirdLogin(Context context) {
            LoginFragment fragment = fragmentWeak.get();
            if (null == fragment) {
                return;
            }
            // Reads the LoginActivityBean from the fragment arguments, falling back to a new bean
            // when absent; in no-container mode no market login is started from here.
            LoginActivityBean loginActivityBean = ActUtil.getSerializable(LoginActivityBean.class, fragment.getArguments(), new LoginActivityBean());
            if (loginActivityBean.getLoginMode() == LoginActivityBean.LoginMode.NO_CONTAINER_LOGIN) {
                return;
            }

            // When login returns true, the market has taken over: the fragment closes with
            // LOGIN_NO_CALLBACK, and the market result reaches fragment.amLoginCallback; when it
            // returns false, the fragment stays open.
            boolean login = AppMarket.singleInstance().login(fragment.getActivity(), LoginType.NORMAL, fragment::amLoginCallback);
            if (login) {
                //不使用回调
                fragment.setResult(LoginRegisterActivity.LOGIN_NO_CALLBACK, new LoginActivityBean().setLoginMode(LoginActivityBean.LoginMode.NO_CALLBACK));
                fragment.finish();
            }
        }
    }

    /**
     * 应用市场 - 内购拦截
     */
    public static class AppMarketPayWebBridgeObserver implements WebBridgeObserver {

        private final WeakReference<PayFragment> payFragmentWeak;
        private final AppMarketFactory appMarketFactory;
        private final ThirdPayResultListener thirdPayResultListener;

        public AppMarketPayWebBridgeObserver(PayFragment payFragment, AppMarketFactory factory, ThirdPayResultListener resultListener) {
            this.payFragmentWeak = new WeakReference<>(payFragment);
            this.appMarketFactory = factory;
            this.thirdPayResultListener = resultListener;
        }


        /**
         * 应用市场拦截
         */
        @SyHandler("registInnerPurchaseFunction")
        public void thirdPay(@ToJson ThirdPayInfo thirdPayInfo, @DataBody String dataBody) {
            // Stops silently if the fragment has already been collected.
            PayFragment payFragment = payFragmentWeak.get();
            if (null == payFragment) {
                return;
            }
            Log.d(TAG, "thirdPay: " + dataBody);
            // The result is reported to the listener supplied at construction, not to the
            // fragment.
            appMarketFactory.pay(payFragment.getActivity(), thirdPayInfo, thirdPayResultListener);
        }
    }


    /**
     * 启动页面，结果交给 onActivityResult 处理
     */
    protected void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        // The lambda captures the activity and request code, so onActivityResult receives them
        // together with the result code and data that ActUtil delivers.
        ActUtil.startActivityForResult(activity, intent, requestCode, (resultCode, data) -> onActivityResult(activity, requestCode, resultCode, data));
    }

}
