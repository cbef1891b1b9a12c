/*
 * Bridges web page requests to an external box app. A JS bridge handler maps an event string to an
 * action, builds a BoxIntentEntity with the box name, package and download URL, and hands it to
 * BoxModule to install or open the box. Download progress comes back through OnProgressListener,
 * is reduced to whole percent, and is pushed to the page through a BtBoxWebApi proxy on the UI
 * thread. Download finish is forwarded to BoxModule. The static nested Factory describes the same
 * box by package, name and login URI.
 */
package com.torritor.sy.sdk.core.fun.box.wx;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.torritor.lib.jsbridge.SyHandler;
import com.torritor.lib.jsbridge.SyWebView;
import com.torritor.lib.jsbridge.register.ToJson;
import com.torritor.lib.jsbridge.register.WebBridgeObserver;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.fun.box.BoxModule;
import com.torritor.sy.sdk.core.fun.box.BtBoxWebApi;
import com.torritor.sy.sdk.core.fun.box.entity.BoxConfig;
import com.torritor.sy.sdk.core.fun.box.entity.BoxIntentEntity;
import com.torritor.sy.sdk.core.fun.box.listener.GameBoxFactory;
import com.torritor.sy.sdk.core.http.download.DownloadRunnable;
import com.torritor.sy.sdk.core.http.download.OnProgressListener;

import java.io.File;

/**
 * 玩心手游接入
 */
public class WxBox implements OnProgressListener, WebBridgeObserver {

    public static final String TAG = "sy-box-wx";
    public static final String BOX_NAME = "玩心手游";
    public static final String WX_BOX_PACKAGE = "com.torritor.wx.box";
    /**
     * 登录
     */
    public static final Uri WX_BOX_LOGIN = Uri.parse("wxsy://" + WX_BOX_PACKAGE + "/app/login");
    /**
     * 更多礼包
     */
    public static final Uri WX_BOX_GIFT = Uri.parse("wxsy://" + WX_BOX_PACKAGE + "/app/moreGift?");
    /**
     * 游戏详情页
     */
    public static final Uri WX_BOX_GAME_DETAIL = Uri.parse("wxsy://" + WX_BOX_PACKAGE + "/app/gameDetail?");

    /**
     * 调用盒子主界面
     */
    public static final Uri WX_BOX_MAIN = Uri.parse("wxsy://" + WX_BOX_PACKAGE + "/app/main?");

    private final BtBoxWebApi btBoxWebApi;

    private final Activity activity;

    private final BoxModule boxModule;


    private final UtilFactory utilFactory;

    /**
     * Holds the last whole percent sent to the page. It starts at -1 so the first report,
     * including 0, is never skipped as a repeat.
     */
    private volatile int lastIntProgress = -1;

    public WxBox(BoxModule boxModule, Activity activity, SyWebView webView, UtilFactory utilFactory) {
        this.boxModule = boxModule;
        this.activity = activity;
        // Creates the page-facing API from the web view; progress messages reach the page through
        // it.
        btBoxWebApi = webView.create(BtBoxWebApi.class);
        this.utilFactory = utilFactory;
    }

    /**
     * 网页回调下载（打开）游戏
     */
    @SyHandler("skipWXBox2Sdk")
    public void skipWXBox2Sdk(@ToJson WxBoxWebApiReq req) {
        Log.d(TAG, "skipWXBox2Sdk: " + utilFactory.gson().toJson(req));
        String event = req.getEvent();
        // Dispatch happens in two steps: the event name picks an id, then the id picks the action.
        // An unknown event keeps -1, matches no case and does nothing.
        int id = -1;
        switch (event) {
            case "boxGameDetail":
                id = 0;
                break;
            case "boxMoreGift":
                id = 1;
                break;
            case "boxMainPage":
                id = 2;
                break;
            case "boxAnyPage":
                id = 3;
                break;
            case "boxLoginFail":
                id = 4;
                break;
            case "boxCloudPage":
                id = 5;
                break;
        }
        switch (id) {
            case 0:
                download(WX_BOX_GAME_DETAIL, req, false);
                break;
            case 1:
                download(WX_BOX_GIFT, req, false);
                break;
            case 2:
                download(WX_BOX_MAIN, req, false);
                break;
            case 3:
                // For boxAnyPage, the handler opens the main URI and also appends the page's
                // routePath as a query parameter.
                download(WX_BOX_MAIN, req, true);
                break;
            case 4:
                // For boxLoginFail, the box is not opened; the handler shows a toast and closes
                // the current activity.
                Toast.makeText(activity, "登录失败，请重新执行登录操作", Toast.LENGTH_SHORT).show();
                activity.finish();
                break;
            case 5:
                cloudAppLoad(req);
                break;
        }
    }

    /**
     * 云应用
     */
    private void cloudAppLoad(WxBoxWebApiReq entity) {
        String appKey = entity.getSyAppKey();
        // An empty appKey from the page falls back to the SDK's own app key.
        if (TextUtils.isEmpty(appKey)) {
            appKey = utilFactory.base().appKey();
        }
        // Unlike download, this passes the route path as the URL unchanged, with no appKey,
        // appName or pkgName added.
        String url = entity.getRoutePath();
        BoxConfig config = new BoxConfig();
        config.setBoxName(BOX_NAME);
        config.setPackagePath(WX_BOX_PACKAGE);
        config.setBoxDownloadUrl(entity.getBoxUrl());
        BoxIntentEntity intentEntity = new BoxIntentEntity();
        intentEntity.setBoxConfig(config)
                .setAppKey(appKey)
                .setUrl(url);
        boxModule.boxCheckToInstallAndSkip(intentEntity, this);

    }

    /**
     * Builds the box deep link from urlHost plus query parameters, then asks BoxModule to install
     * or open the box with it. With useRoute true, the parameters are added in the order
     * routePath, appKey, appName, pkgName; with false, routePath is left out.
     */
    private void download(Uri urlHost, WxBoxWebApiReq entity, boolean useRoute) {
        String appKey = entity.getSyAppKey();
        if (TextUtils.isEmpty(appKey)) {
            appKey = utilFactory.base().appKey();
        }
        BoxConfig config = new BoxConfig();
        config.setBoxName(BOX_NAME);
        config.setPackagePath(WX_BOX_PACKAGE);
        config.setBoxDownloadUrl(entity.getBoxUrl());
        BoxIntentEntity intentEntity = new BoxIntentEntity();
        intentEntity.setBoxConfig(config)
                .setAppKey(appKey)
                .setUrl(urlHost.toString());
        Uri.Builder builder = urlHost.buildUpon();
        if (useRoute) {
            builder.appendQueryParameter("routePath", entity.getRoutePath());
        }
        String url = builder
                .appendQueryParameter("appKey", appKey)
                .appendQueryParameter("appName", utilFactory.base().appName())
                .appendQueryParameter("pkgName", activity.getPackageName())
                .build().toString();
        // Replaces the bare host URL set above with the full URL that carries the query
        // parameters.
        intentEntity.setUrl(url);
        boxModule.boxCheckToInstallAndSkip(intentEntity, this);
    }


    @Override
    public void downloadProgress(double progress) {
        // Truncates to whole percent and skips repeats. For example, 37.2 arriving after 37.8
        // sends nothing, because both give 37.
        int intProgress = (int) progress;
        if (lastIntProgress == intProgress) {
            return;
        }
        lastIntProgress = intProgress;
        String result;
        // A value above 0 but below 1 reports 1% rather than 0%, and 100 or more is shown as 100%.
        if (progress == 0) {
            result = "盒子下载中，当前进度0%";
        } else if (progress < 1.0) {
            result = "盒子下载中，当前进度1%";
        } else if (progress < 100.0) {
            result = "盒子下载中，当前进度" + intProgress + "%";
        } else {
            result = "盒子下载中，当前进度100%";
        }
        Log.d(TAG, "downloadProgress: " + result);
        // Posted to the UI handler because WebView calls must run on the UI thread, while this
        // callback may be invoked elsewhere.
        com.torritor.sy.sdk.core.utils.sync.SyHandler.getUi().post(() -> btBoxWebApi.btBoxDownloadProgress(result));
    }

    @Override
    public void downloadFinish(File targetFile, DownloadRunnable downloadRunnable) {
        boxModule.downloadFinish(targetFile, downloadRunnable);
    }

    /**
     * Describes the box by package, name and one-key-login URI; isInstall checks whether that
     * package is installed on the device.
     */
    public static class Factory implements GameBoxFactory {

        @Override
        public boolean isInstall() {
            return SyGlobalUtils.syUtil().checkApplicationIsInstall(WX_BOX_PACKAGE);
        }

        @Override
        public String getBoxPackage() {
            return WX_BOX_PACKAGE;
        }

        @Override
        public String getBoxName() {
            return BOX_NAME;
        }

        @Override
        public Uri getOneKeyLoginBoxUrl() {
            return WX_BOX_LOGIN;
        }
    }
}
