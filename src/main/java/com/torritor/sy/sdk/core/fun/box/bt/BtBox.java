/*
 * Connects a web page to an external box app. Each handler method called from the page turns its
 * entity into a deep link carrying app details and hands it to BoxModule, which decides whether to
 * install or open the box. This object travels along as an OnProgressListener, so download
 * progress can come back here. Progress is cut to whole-percent messages and pushed to the page
 * through the BtBoxWebApi proxy on the UI thread. The static Factory exposes the box package,
 * name, install state and one-key-login link without needing a BtBox.
 */
package com.torritor.sy.sdk.core.fun.box.bt;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.torritor.lib.jsbridge.SyHandler;
import com.torritor.lib.jsbridge.SyWebView;
import com.torritor.lib.jsbridge.register.DataBody;
import com.torritor.lib.jsbridge.register.ToJson;
import com.torritor.lib.jsbridge.register.WebBridgeObserver;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.fun.box.BoxModule;
import com.torritor.sy.sdk.core.fun.box.BtBoxWebApi;
import com.torritor.sy.sdk.core.fun.box.entity.BoxConfig;
import com.torritor.sy.sdk.core.fun.box.entity.BoxIntentEntity;
import com.torritor.sy.sdk.core.fun.box.entity.SyWebBoxEntity;
import com.torritor.sy.sdk.core.fun.box.listener.GameBoxFactory;
import com.torritor.sy.sdk.core.http.download.DownloadRunnable;
import com.torritor.sy.sdk.core.http.download.OnProgressListener;
import com.torritor.sy.sdk.core.web.WebFragment;

import java.io.File;

public class BtBox implements OnProgressListener, WebBridgeObserver {

    /**
     * Only set when a fragment is given; boxOneKeyLoginFailure uses it both as the toast context
     * and to finish the page.
     */
    private WebFragment webFragment = null;
    private final UtilFactory utilFactory;
    private final BoxModule boxModule;
    private final Activity activity;

    private final BtBoxWebApi btBoxWebApi;

    public static final String BOX_NAME = "变态猫游戏";
    public static final String TAG = "sy-box-bt";
    public static final String BT_BOX_PACKAGE = "com.torritor.bt.box";
    public static final Uri BT_BOX_LOGIN = Uri.parse("wxbt://com.torritor.bt.box/app/login");
    public static final Uri BT_BOX_GIFT = Uri.parse("wxbt://com.torritor.bt.box/app/moreGift");
    public static final Uri BT_BOX_GAME_DETAIL = Uri.parse("wxbt://com.torritor.bt.box/app/gameDetail?");
    public static final Uri BT_BOX_MAIN = Uri.parse("wxbt://com.torritor.bt.box/app/main?");

    public BtBox(BoxModule boxModule, Activity activity, WebFragment webFragment, SyWebView webView, UtilFactory utilFactory) {
        this.boxModule = boxModule;
        this.activity = activity;
        if (webFragment != null) {
            this.webFragment = webFragment;
        }

        // Proxy for page-side calls, built from the given web view; downloadProgress sends every
        // progress message through it.
        this.btBoxWebApi = webView.create(BtBoxWebApi.class);
        this.utilFactory = utilFactory;
    }

    public BtBox(BoxModule boxModule, WebFragment webFragment, SyWebView webView, UtilFactory utilFactory) {
        this.boxModule = boxModule;
        this.webFragment = webFragment;
        this.activity = webFragment.getActivity();
        this.btBoxWebApi = webView.create(BtBoxWebApi.class);
        this.utilFactory = utilFactory;
    }

    /**
     * Builds the launch link for one box page and passes it on. The entity's app key wins, and an
     * empty one falls back to the host app key. The intent first gets the raw page link, and that
     * link is then replaced by the full one. Example: BT_BOX_GIFT with key k gives the gift link
     * with appKey=k, appName and pkgName appended in that order, with values encoded by
     * Uri.Builder.
     */
    private void download(Uri uri, SyWebBoxEntity entity, boolean useRoute) {
        String appKey = entity.getAppKey();

        if (TextUtils.isEmpty(appKey)) {
            appKey = utilFactory.base().appKey();
        }
        BoxConfig boxConfig = new BoxConfig();
        boxConfig.setBoxName(BOX_NAME);
        boxConfig.setPackagePath(BT_BOX_PACKAGE);
        boxConfig.setBoxDownloadUrl(entity.getBoxUrl());

        BoxIntentEntity intentEntity = new BoxIntentEntity();
        intentEntity.setBoxConfig(boxConfig).setAppKey(appKey).setUrl(uri.toString());

        Uri.Builder builder = uri.buildUpon();
        // Only boxOneKeySkipRoute passes true, which puts routePath ahead of the other query
        // parameters.
        if (useRoute) {
            builder.appendQueryParameter("routePath", entity.getRoutePath());
        }
        String url = builder.appendQueryParameter("appKey", appKey)
                .appendQueryParameter("appName", utilFactory.base().appName())
                .appendQueryParameter("pkgName", activity.getPackageName())
                .build()
                .toString();

        intentEntity.setUrl(url);

        // BoxModule receives the box config and the final link, plus this object as the listener
        // for download callbacks.
        boxModule.boxCheckToInstallAndSkip(intentEntity, this);
    }

    /**
     * Opens the game-detail page; the next three handlers differ only in target link and whether
     * the route is kept.
     */
    @SyHandler("gameDetail2sdk")
    public void gameDetail(@ToJson SyWebBoxEntity entity) {
        Log.d(TAG, "gameDetail: ");
        download(BT_BOX_GAME_DETAIL, entity, false);
    }

    @SyHandler("moreGift2sdk")
    public void toBoxGiftPage(@ToJson SyWebBoxEntity entity) {
        Log.d(TAG, "toBoxGiftPage: ");
        download(BT_BOX_GIFT, entity, false);
    }

    @SyHandler("boxMainPage2sdk")
    public void toBoxMainPage(@ToJson SyWebBoxEntity entity) {
        Log.d(TAG, "toBoxMainPage: ");
        download(BT_BOX_MAIN, entity, false);
    }

    @SyHandler("boxSkipAnyPage2Sdk")
    public void boxOneKeySkipRoute(@ToJson SyWebBoxEntity entity) {
        Log.d(TAG, "boxOneKeySkipRoute: ");
        download(BT_BOX_MAIN, entity, true);
    }

    /**
     * Called from the page when box login fails: shows a retry toast, then closes the hosting web
     * fragment.
     */
    @SyHandler("boxLoginFail2Sdk")
    public void boxOneKeyLoginFailure(@DataBody String data) {
        Log.i(TAG, "handler: boxLoginFail2Sdk" + data);
        Toast.makeText(webFragment.getActivity(), "登录失败，请重新执行登录操作", Toast.LENGTH_SHORT).show();
        webFragment.finish();
    }

    /**
     * Static description of this box for callers that hold no BtBox; isInstall asks the install
     * utility on every call.
     */
    public static class Factory implements GameBoxFactory {

        @Override
        public boolean isInstall() {
            return SyGlobalUtils.syUtil().checkApplicationIsInstall(BT_BOX_PACKAGE);
        }

        @Override
        public String getBoxPackage() {
            return BT_BOX_PACKAGE;
        }

        @Override
        public String getBoxName() {
            return BOX_NAME;
        }

        @Override
        public Uri getOneKeyLoginBoxUrl() {
            return BT_BOX_LOGIN;
        }
    }

    /**
     * Last whole percent reported; starting at -1 lets the very first callback through, even at 0.
     */
    private volatile int lastIntProgress = -1;

    /**
     * Skips callbacks in the same whole percent as the last one. Fractions are truncated: 42.7
     * gives 42%, a first value of 0.5 gives 1% (its int value 0 differs from -1), and 100 or more
     * shows 100%.
     */
    @Override
    public void downloadProgress(double progress) {
        int intProgress = (int) progress;
        if (lastIntProgress == intProgress) return;
        lastIntProgress = intProgress;

        String result;
        if (progress == 0) {
            result = "盒子下载中，当前进度0%";
        } else if (progress < 1) {
            result = "盒子下载中，当前进度1%";
        } else if (progress < 100) {
            result = "盒子下载中，当前进度" + intProgress + "%";
        } else {
            result = "盒子下载中，当前进度100%";
        }

        Log.d(TAG, "downloadProgress: " + result);

        // WebView calls have to run on the main thread, so the message is posted to the UI
        // handler.
        com.torritor.sy.sdk.core.utils.sync.SyHandler.getUi().post(() -> {
            //更新下载进度
            btBoxWebApi.btBoxDownloadProgress(result);
        });
    }

    /**
     * Completion goes straight to BoxModule, which handles what happens after the download.
     */
    @Override
    public void downloadFinish(File file, DownloadRunnable downloadRunnable) {
        boxModule.downloadFinish(file, downloadRunnable);
    }
}
