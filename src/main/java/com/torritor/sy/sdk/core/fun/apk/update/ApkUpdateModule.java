/*
 * Bridges an in-app web page to APK self-update. Once apkUpdateModuleRegisterWebView has attached
 * a web view, the page can call getApkUpdateMessage to read SDK and app version data, and
 * doDownloadFile to start a download after storage permission is granted. The download reports
 * back through the OnProgressListener methods. These push a rounded progress string and then a
 * success notice to the page through the ApkUpdateWebCallApi proxy, and then launch installation
 * of the downloaded file.
 */
package com.torritor.sy.sdk.core.fun.apk.update;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.torritor.lib.jsbridge.SyHandler;
import com.torritor.lib.jsbridge.SyWebView;
import com.torritor.lib.jsbridge.proxy.SyCallHandler;
import com.torritor.lib.jsbridge.register.DataBody;
import com.torritor.lib.jsbridge.register.ToJson;
import com.torritor.lib.jsbridge.register.WebBridgeObserver;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.http.download.DownloadRunnable;
import com.torritor.sy.sdk.core.http.download.DownloadTool;
import com.torritor.sy.sdk.core.http.download.OnProgressListener;
import com.torritor.sy.sdk.core.web.WebFragment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class ApkUpdateModule implements ApkUpdateEvent, WebBridgeObserver, OnProgressListener {

    /**
     * Relative to the app cache dir; doDownloadFile appends update.apk, so every download uses the
     * same target file.
     */
    public static final String DOWNLOAD_DIR_NAME = "/download/apk/";
    public static final String TAG = "sy-apk-update";


    private final UtilFactory utilFactory;

    private WebFragment webFragment;

    private SyWebView webView;

    /**
     * Proxy for calling handlers in the page. It stays null until registration, which makes the
     * progress and finish callbacks no-ops.
     */
    private ApkUpdateWebCallApi webCallApi;

    public ApkUpdateModule(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    @Override
    public void apkUpdateModuleRegisterWebView(WebFragment webFragment, SyWebView webView) {
        // Must be called before doDownloadFile and downloadFinish, which both use webFragment's
        // activity.
        this.webFragment = webFragment;
        this.webView = webView;
        this.webView.register(this);
        this.webCallApi = this.webView.create(ApkUpdateWebCallApi.class);
    }

    @SyHandler("getApkUpdateMessage")
    public ApkUpdateMessage getApkUpdateMessage() {
        ApkUpdateMessage message = new ApkUpdateMessage();
        message.setSdkVersion(SyGlobalUtils.syUtil().getSdkVersion());
        message.setAppKey(SyGlobalUtils.syUtil().appKey());
        message.setChannelId(SyGlobalUtils.syUtil().channelId());
        message.setApkVersionName(SyGlobalUtils.syUtil().getAppVersionName());
        // The version code is sent to the page as a string.
        message.setApkVersionCode(String.valueOf(SyGlobalUtils.syUtil().getAppVersionCode()));
        return message;
    }

    /**
     * Answers the page with "true" once the download is submitted, not when it completes. It
     * answers "false" with a toast when the request is missing, the URL is empty or permission is
     * refused.
     */
    @SyHandler("doDownloadFile")
    public void doDownloadFile(Context context, @ToJson WebDownloadApiReq request, @DataBody String path, CallBackFunction callBackFunction) {
        Log.d(TAG, "doDownloadFile: " + path);
        if (request == null) {
            Toast.makeText(context, "未获取到实体信息", Toast.LENGTH_SHORT).show();
            callBackFunction.onCallBack("false");
            return;
        }
        String url = request.getUrl();
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(context, "未获取到URL", Toast.LENGTH_SHORT).show();
            callBackFunction.onCallBack("false");
            return;
        }
        this.utilFactory.perm().reqPerm(webFragment.getActivity(), true, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, agree -> {
            if (agree) {
                // The target sits under the cache dir at download/apk/update.apk, and progress and
                // completion come back to this module's listener methods.
                DownloadTool downloadTool = this.utilFactory.http().downloadFile(url, new File(context.getCacheDir(), DOWNLOAD_DIR_NAME + "/update.apk"));
                downloadTool.setOnProgressListener(this).submit();
                callBackFunction.onCallBack("true");
            } else {
                Toast.makeText(context, "如需要更新，请给予文件写入权限。", Toast.LENGTH_SHORT).show();
                callBackFunction.onCallBack("false");
            }
        });
    }

    @Override
    public void downloadProgress(double progress) {
        Log.d(TAG, "downloadProgress: " + progress);
        if (this.webCallApi != null) {
            // Rounds to two decimals half-up, so 45.678 becomes "45.68" and 0.5 becomes "0.50",
            // then hands the string to the page on the UI thread.
            BigDecimal bigDecimal = BigDecimal.valueOf(progress);
            String rate = bigDecimal.setScale(2, RoundingMode.HALF_UP).toString();
            SyGlobalUtils.syUtil().uiThread(() -> webCallApi.notifyDownloadProgress(rate));
        }
    }

    @Override
    public void downloadFinish(File targetFile, DownloadRunnable downloadRunnable) {
        if (this.webCallApi != null) {
            // The page is told first, then installation starts with the fragment's activity, both
            // on the UI thread.
            SyGlobalUtils.syUtil().uiThread(() -> {
                webCallApi.notifyDownloadSuccess();
                utilFactory.system().installApk(webFragment.getActivity(), targetFile);
            });
        }
    }

    /**
     * Handler names the page must register; calls go through the proxy created in
     * apkUpdateModuleRegisterWebView.
     */
    public interface ApkUpdateWebCallApi {
        @SyCallHandler("notifyDownloadProgress")
        void notifyDownloadProgress(String rate);

        @SyCallHandler("notifyDownloadSuccess")
        void notifyDownloadSuccess();
    }
}
