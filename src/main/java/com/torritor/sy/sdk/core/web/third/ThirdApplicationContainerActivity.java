/*
 * Opens the page described by a LoadConfig in a container activity. load() packs the config into
 * the Intent extras, and onCreate() reads it back, applies its size and hands the same extras to
 * ThirdWebFragment, which takes the URL from them. The back key first notifies the config's
 * listener, then finishes the activity only if the config allows it. The fragment also answers the
 * privacy-protocol page's JS agree and refuse calls through the shared callback in
 * SDKInvocationHandler.
 */
package com.torritor.sy.sdk.core.web.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torritor.lib.jsbridge.SyHandler;
import com.torritor.sy.sdk.core.SDKInvocationHandler;
import com.torritor.sy.sdk.core.base.ContainerActivity;
import com.torritor.sy.sdk.core.fun.auth.LoginActivityBean;
import com.torritor.sy.sdk.core.utils.activity.ActUtil;
import com.torritor.sy.sdk.core.web.SDKWebView;
import com.torritor.sy.sdk.core.web.WebFragment;
import com.torritor.sy.sdk.core.web.login.CallApi;
import com.torritor.sy.sdk.plugin.propocol.view.OnUserProtocolResponseListener;
import com.torritor.sy.sdk.plugin.propocol.view.UserProtocolActivity;

/**
 * 第三方网页容器：按 LoadConfig 的尺寸打开网页（VIP、防沉迷、活动、悬浮球、全屏隐私协议、盒子授权等），
 * 返回键先通知监听，再按配置决定是否关闭
 */
public class ThirdApplicationContainerActivity extends ContainerActivity {
    private LoadConfig config;

    /**
     * 非 Activity 的 context（如 Application）以新任务启动
     */
    public static void load(Context context, LoadConfig config) {
        Intent intent = new Intent(context, ThirdApplicationContainerActivity.class);
        intent.putExtras(ActUtil.makeBundle(config));
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, while an
        // Activity context launches into its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 盒子授权页
     */
    public static void load(Context context, LoginActivityBean bean) {
        // Builds a default config: normal size, the back key closes the page, and there is no
        // listener.
        load(context, new LoadConfig(bean.getUrl()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the Intent holds no config, this default gives a null URL, normal size and
        // back-to-close.
        config = ActUtil.getSerializable(LoadConfig.class, getIntent(), new LoadConfig(null));
        smallContainer(config.getSizeType());
        // 重建时 FragmentManager 会恢复原来的页面
        if (savedInstanceState == null) {
            ThirdWebFragment fragment = new ThirdWebFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(getContainerId(), fragment)
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        // The listener runs on every back press, even when the config keeps the activity open.
        if (config.getOnBackPressedListener() != null) {
            config.getOnBackPressedListener().onBackPressed();
        }
        if (config.isCanBackToFinishActivity()) {
            super.onBackPressed();
        }
    }

    /**
     * 加载 LoadConfig 地址的网页；全屏隐私协议页经 JS 回复同意 / 拒绝
     */
    public static class ThirdWebFragment extends WebFragment {

        @Override
        protected String webUrl() {
            // Reads the same LoadConfig as the activity, because the activity passes its Intent
            // extras as this fragment's arguments.
            return ActUtil.getSerializable(LoadConfig.class, getArguments(), new LoadConfig(null)).getUrl();
        }

        @Override
        protected void loadBefore(SDKWebView sdkWebView, CallApi callApi) {
        }

        /**
         * 隐私协议页：同意，记录同意并继续初始化
         */
        @SyHandler("userProtocolAgree")
        public void userProtocolAgree(Context context) {
            // Saved before the listener runs, so code inside agree() already sees
            // UserProtocolActivity.agree() return true.
            UserProtocolActivity.setAgree(context, true);
            OnUserProtocolResponseListener listener = SDKInvocationHandler.USER_PROTOCOL_CALLBACK;
            finish();
            // With no callback registered, agreeing only records the choice and closes the page.
            if (listener != null) {
                listener.agree();
            }
        }

        /**
         * 隐私协议页：拒绝，退出应用
         */
        @SyHandler("userProtocolUnAgree")
        public void userProtocolUnAgree() {
            OnUserProtocolResponseListener listener = SDKInvocationHandler.USER_PROTOCOL_CALLBACK;
            finish();
            // Refusal writes nothing to the agreement flag; it only closes the page and notifies
            // the callback, if one is set.
            if (listener != null) {
                listener.unAgree();
            }
        }
    }
}
