/*
 * Connects the SDK to the CloudApp plugin, and most methods forward to CloudApp.singleInstance().
 * The constructor keeps that instance as plugin and registers CloudApp.instanceNoProxy() for
 * lifecycle callbacks. While CloudApp is live, web requests whose URL starts with the self-res
 * prefix are intercepted and answered with a local file that the plugin maps from the URL.
 * isCloudEnv reads a system property to tell whether the app runs in a cloud environment.
 */
package com.torritor.sy.sdk.core.fun.cloudapp;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.torritor.lib.jsbridge.SyWebView;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.plugin.cloudapp.CloudApp;
import com.torritor.sy.sdk.core.plugin.cloudapp.CloudAppPlugin;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 腾讯云应用功能实现
 */
public class TencentCloudAppImpl implements CloudAppEvent {

    private final CloudAppPlugin plugin;

    private final UtilFactory utilFactory;

    public TencentCloudAppImpl(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
        // Constructing this class also registers a lifecycle listener as a side effect.
        plugin = CloudApp.singleInstance();
        SyGlobalUtils.instance().registerLifecycle(CloudApp.instanceNoProxy());
    }

    /**
     * 显示选择应用视图模态窗
     */
    @Override
    public void cloudAppShowSelectApplicationView(Context context) {
        Log.d(TAG, "cloudAppShowSelectApplicationView: ");
        CloudApp.singleInstance().showSelectApplicationView(context);
    }


    /**
     * 云游戏WebView渲染前配置
     */
    @Override
    public void cloudAppRegisterWeb(SyWebView webView, Activity activity) {
        CloudApp.singleInstance().initWeb(webView, activity);
    }


    /**
     * 云游戏退出时报倒计时
     */
    @Override
    public void cloudAppShowDelayTimePopup(Activity activity) {
        CloudApp.singleInstance().showDelayTimePopup(activity);
    }

    @Override
    public boolean cloudAppWebUrlIsIntercept(WebResourceRequest request) {
        // Nothing is intercepted unless CloudApp reports live, so a matching prefix alone is not
        // enough.
        if (!CloudApp.isLive()) {
            return  false;
        }
        Uri url = request.getUrl();
        return url.toString().startsWith(WEB_INTERCEPT_URL_HEADER);
    }

    @Override
    public WebResourceResponse cloudAppWebUrlIntercept(WebResourceRequest request) {
        Uri url = request.getUrl();
        // Meant for requests where cloudAppWebUrlIsIntercept returned true; the plugin resolves
        // the URL to a local file.
        File file = plugin.getFileResForUrl(url);
        Log.d(TAG, "cloudAppWebUrlIntercept: 使用资源：" + file.getAbsolutePath());
        return loadFile(file);
    }

    @Override
    public void cloudAppStartDevice(Activity activity) {
        CloudApp.singleInstance().startTestDevice(activity);
    }

    /**
     * Wraps the file in a 200 OK response with a binary content type and permissive cross-origin
     * headers. If the stream cannot be opened, for example because the file does not exist, the
     * exception is logged and null is returned.
     */
    private WebResourceResponse loadFile(File dataFile) {
        try {
            //默认类型
            String mMimeType = "application/octet-stream";
            //默认编码格式
            String mEncoding = "utf-8";
            //默认状态码
            int mStatusCode = 200;
            //默认reason key
            String mReasonPhrase = "OK";
            Map<String, String> headerMap = new HashMap<>();
            //设置响应流的长度
            headerMap.put("Content-Length", String.valueOf(dataFile.length()));
            //设置响应流的格式和字符编码
            headerMap.put("Content-Type", "application/octet-stream");
            //设置响应流的状态
            headerMap.put("Connection", "keep-alive");
            //设置是否支持断点传输
            headerMap.put("Accept-Ranges", "bytes");
            //跨域设置
            headerMap.put("Access-Control-Allow-Origin", "*");
            headerMap.put("Access-Control-Allow-Methods", "POST,OPTIONS,GET");
            return new WebResourceResponse(mMimeType, mEncoding, mStatusCode, mReasonPhrase, headerMap, new FileInputStream(dataFile));

        } catch (Exception e) {
            Log.e(TAG, "cache: 读取缓存异常", e);
        }
        return null;
    }

    @Override
    public boolean isCloudEnv() {
        boolean isOk = false;
        try {
            // SystemProperties is a hidden platform class, so its static get(String) is reached
            // through reflection. Any failure along the way leaves the result false.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", String.class);
            Object cloudEnvV = method.invoke(clazz, "persist.sys.env.key");
            if (cloudEnvV == null) {
                return false;
            }
            if (cloudEnvV instanceof String) {
                String s = (String) cloudEnvV;
                // Only the exact string cloud counts; an empty or different value gives false.
                isOk = "cloud".equals(s);
            }
        } catch (Exception e) {
            isOk = false;
        }
        return isOk;
    }

    @Override
    public void cloudAppOnLoginSuccess() {
        CloudApp.singleInstance().loginSuccess();
    }


    /**
     * 云游戏资源网络前缀
     */
    public static final String WEB_INTERCEPT_URL_HEADER = "self-res://cloud_app/";


    /**
     * Log tag used by this class's debug and error messages.
     */
    public static final String TAG = "sy-cloud-impl";

}
