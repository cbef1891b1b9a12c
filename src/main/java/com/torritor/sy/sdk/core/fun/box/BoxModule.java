/*
 * Connects a web page's JS bridge to an external "box" companion app for login and app jumps. The
 * login type is read from the server value cached by boxConfigInit, falling back to manifest
 * meta-data. That type decides which extra handler is registered on the web view and how
 * boxCheckOneKeyLogin proceeds: H5 page, dialog, or falling back to the caller. H5 jump requests
 * get ${placeholder} substitution, then open as a plain intent, launch the installed box, or
 * download and install its APK. A pending install is cached in SharedPreferences and picked up on
 * the next resume. The activity field comes from init, while webFragment and btBoxWebApi come from
 * boxInitRegisterWebView, so that registration must precede any download progress reports.
 */
package com.torritor.sy.sdk.core.fun.box;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.FileIOUtils;
import com.torritor.lib.jsbridge.SyHandler;
import com.torritor.lib.jsbridge.SyWebView;
import com.torritor.lib.jsbridge.register.DataBody;
import com.torritor.lib.jsbridge.register.ToJson;
import com.torritor.lib.jsbridge.register.WebBridgeObserver;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.URLType;
import com.torritor.sy.sdk.core.exception.SyException;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.fun.auth.LoginActivityBean;
import com.torritor.sy.sdk.core.fun.auth.LoginType;
import com.torritor.sy.sdk.core.fun.box.bt.BtBox;
import com.torritor.sy.sdk.core.fun.box.dialog.BoxInstallDialog;
import com.torritor.sy.sdk.core.fun.box.dialog.BoxOneKeyLoginDialog;
import com.torritor.sy.sdk.core.fun.box.dialog.BtInstallFinishToSkipDialog;
import com.torritor.sy.sdk.core.fun.box.entity.BoxConfig;
import com.torritor.sy.sdk.core.fun.box.entity.BoxIntentEntity;
import com.torritor.sy.sdk.core.fun.box.listener.BoxEvent;
import com.torritor.sy.sdk.core.fun.box.listener.BoxOneKeyCheckResultListener;
import com.torritor.sy.sdk.core.fun.box.listener.GameBoxFactory;
import com.torritor.sy.sdk.core.fun.box.listener.OnSyBoxAuthorizeCodeListener;
import com.torritor.sy.sdk.core.fun.box.listener.UrlConfigParamsReplace;
import com.torritor.sy.sdk.core.fun.box.wx.WxBox;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.download.DownloadRunnable;
import com.torritor.sy.sdk.core.http.download.DownloadTool;
import com.torritor.sy.sdk.core.http.download.OnProgressListener;
import com.torritor.sy.sdk.core.http.entity.SdkConfig;
import com.torritor.sy.sdk.core.http.entity.SyBoxGetAuthCodeReq;
import com.torritor.sy.sdk.core.http.entity.SyBoxGetAuthCodeResp;
import com.torritor.sy.sdk.core.plugin.othinLogin.OtherLogin;
import com.torritor.sy.sdk.core.utils.AndroidInfoUtil;
import com.torritor.sy.sdk.core.utils.activity.ActUtil;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifeType;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifecycle;
import com.torritor.sy.sdk.core.web.WebFragment;
import com.torritor.sy.sdk.core.web.login.SyUserInfo;
import com.torritor.sy.sdk.core.web.third.ThirdApplicationContainerActivity;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class BoxModule implements BoxEvent, WebBridgeObserver, OnProgressListener {
  /**
   * 盒子类型在SharedPreferences中的缓存Key
   */
  private static final String BT_BOX_TYPE_CACHE_KEY = "bt_box_type_cache_key";

  /**
   * 游戏登录服务类型
   */
  private static final String BT_BOX_TYPE_META_DATA_KEY = "SY_BOX_GAME_TYPE";

  /**
   * SP_NAME and INSTALL_CACHE_KEY hold the same string, so the pending-install entry lives in the
   * same preferences file as the cached login type, under a key equal to the file name.
   */
  public static final String SP_NAME = "sy-box-cache-name";

  /**
   * 盒子下载路径
   */
  public static final String BOX_DOWNLOAD_DIR = "/download/box";
  /**
   * log `BoxModule` tag
   */
  public static final String TAG = "sy-box-boxModule";

  /**
   * 缓存待安装盒子信息的key
   */
  public static final String INSTALL_CACHE_KEY = "sy-box-cache-name";
  /**
   * 一键登录保存的授权code
   */
  private String authCode;

  /**
   * 给有登录选择的游戏中调用的。
   */
  private BoxOneKeyCheckResultListener boxOneKeyCheckResultListener;


  /**
   * 需要注入的调用方 等
   */
  private final UtilFactory utilFactory;

  /**
   * api方法
   */
  private BtBoxWebApi btBoxWebApi;
  /**
   * 对应webView
   */
  private SyWebView mWebView;

  /**
   * 参数替换逻辑集合
   */
  private static final Map<String, UrlConfigParamsReplace> replaceParamsMap = new HashMap<String, UrlConfigParamsReplace>() {{
    // Each entry maps a placeholder, written as ${name} in an H5 URL, to a lookup run at
    // replacement time, so values such as userId reflect the current login rather than the state
    // when the class loaded.
    put("package", (util) -> util.application().getPackageName());
    put("sdkAppKey", (util) -> util.base().appKey());
    put("sdkVersion", (util) -> util.base().getSdkVersion());
    put("versionCode", (util) -> String.valueOf(util.base().getAppVersionCode()));
    put("versionName", (util) -> util.base().getAppVersionName());
    put("channelId", (util) -> util.base().channelId());
    put("oaid", (util) -> util.base().oaid());
    put("localUUID", (util) -> util.base().localUUID());
    put("userId", (util) -> String.valueOf(util.config().getUserId()));
  }};
  /**
   * 用于注册的webFragment
   */
  private WeakReference<WebFragment> webFragment = new WeakReference<>(null);

  public BoxModule(UtilFactory utilFactory) {
    this.utilFactory = utilFactory;
  }

  /**
   * 当前的Activity
   */
  private AppCompatActivity activity;

  /**
   * Runs through the lifecycle annotation when an activity initialises; until then the field is
   * null, and URI launches and APK installs fall back to the factory's current valid activity.
   */
  @SyLifecycle(value = SyLifeType.initActivity)
  public void init(AppCompatActivity activity) {
    this.activity = activity;
    Log.e(TAG, "activity--> " + activity);
  }

  private SharedPreferences getSp() {
    return utilFactory.activity().sp(SP_NAME);
  }

  /**
   * The default overload reads the box cache file; this one lets skip2H5LoginPage read the
   * separate login cache.
   */
  private SharedPreferences getSp(String name) {
    return utilFactory.activity().sp(name);
  }

  /**
   * 接收到开关和类型后
   *
   * @param content 开关和类型的配置
   */
  @Override
  public void boxConfigInit(SdkConfig content) {
    // The type is a nullable Integer; when it is null the previously cached value is kept, so
    // getBoxType still uses the old cache or the meta-data.
    final Integer boxType = content.getLoginType();
    Log.d(TAG, String.format("boxStatus: %d  boxType:%d", content.getBoxStatus(), content.getLoginType()));
    if (boxType != null) {
      LoginType loginType = LoginType.getForIndex(boxType);
      // The enum name is stored instead of the index so getBoxType can rebuild it with
      // LoginType.valueOf.
      getSp().edit().putString(BT_BOX_TYPE_CACHE_KEY, loginType.name()).apply();
      Log.d(TAG, "boxConfigInit: " + loginType);
    }
  }

  /**
   * 获取到游戏登录服务类型
   *
   * @return 类型
   */
  @Override
  public LoginType getBoxType() {
    final String gameBox = utilFactory.activity().getMetaData(BT_BOX_TYPE_META_DATA_KEY);
    // A cached server value takes precedence; the manifest meta-data is only the default when
    // nothing has been cached yet.
    String entityValue = getSp().getString(BT_BOX_TYPE_CACHE_KEY, gameBox);
    if (TextUtils.isEmpty(entityValue)) {
      return LoginType.NONE;
    }
    LoginType loginType;
    try {
      // valueOf accepts only the exact enum constant name, so a meta-data value spelled any other
      // way ends up as NONE instead of crashing.
      loginType = LoginType.valueOf(entityValue);
    } catch (IllegalArgumentException e) {
      Log.w(TAG, "getBoxType: 未知类型 " + entityValue, e);
      return LoginType.NONE;
    }

    Log.d(TAG, "getBoxType: " + loginType);
    return loginType;
  }

  /***
   * 可以初始化一些操作和赋值，注入
   * @param webFragment webFragment
   * @param webView webView
   */
  @Override
  public void boxInitRegisterWebView(WebFragment webFragment, SyWebView webView) {
    // A weak reference keeps this module from holding the fragment alive; downloadAndInstallBox
    // and boxOnResume check get() for null before using it.
    this.webFragment = new WeakReference<>(webFragment);
    mWebView = webView;
    webView.register(this);
    // downloadProgress sends messages through this proxy, so this method has to run before a
    // download reports progress.
    btBoxWebApi = webView.create(BtBoxWebApi.class);
    LoginType loginType = getBoxType();
    // Only BT_BOX and WX_BOX get an extra handler; every other type has just this module
    // registered on the web view.
    switch (loginType) {
      case BT_BOX:
        BtBox btBox = new BtBox(this, webFragment, webView, utilFactory);
        webView.register(btBox);
        break;
      case WX_BOX:
        final WxBox wxBox = new WxBox(this, webFragment.getActivity(), webView, utilFactory);
        webView.register(wxBox);
        break;
      default:
        break;
    }
  }

  /***
   * 游戏进入登录页，全屏模式下会跳转h5进行一键登录，否则弹出一键登录框
   * @param context context
   */
  @Override
  public void boxCheckOneKeyLogin(Activity context,BoxOneKeyCheckResultListener listener) {
    // Stored for registOtherLoginMethod, which reports back only later, after the user leaves the
    // H5 authorization page.
    boxOneKeyCheckResultListener = listener;
    LoginType loginType = getBoxType();
    if (loginType == LoginType.NONE) {
      listener.useWxLogin(false);
      return;
    }
    // WECHAT_LOGIN skips the install check: full screen goes to the H5 page, otherwise the dialog
    // is created with a null factory.
    if (loginType == LoginType.WECHAT_LOGIN) {
      if (utilFactory.config().isFullScreen()) {
        skip2H5LoginPage();
      } else {
        BoxOneKeyLoginDialog.create(null, this, listener).show(context.getFragmentManager(),
            "wechat-one-key-login");
      }
      return;
    }
    GameBoxFactory factory = loginType.getGameBoxFactory();
    String config = null;
    // 如果是云机环境, 则读取该文件内容, 内容为"invalid"时跳过盒子一键登录
    if (AndroidInfoUtil.isCloudDevice()) {
      // 获取外部存储的下载目录的上级目录
      File externalParentDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getParentFile();
      File file = new File(externalParentDir + File.separator + "base_params_config_sq.json");
      if (file.exists()) {
        config = FileIOUtils.readFile2String(file);
      }
    }

    String otherLoginType = OtherLogin.singleInstance().otherLoginType();
    // 另一种登录方式是微信登录且登录方式有效，或者盒子已安装且不是云机下标记为invalid时，进入盒子一键登录流程
    if ((OtherLogin.otherLoginIsLive() && !TextUtils.isEmpty(otherLoginType)
        && otherLoginType.equals("wechat_login"))
        || (factory != null && factory.isInstall() && !(AndroidInfoUtil.isCloudDevice() && Objects.equals(config, "invalid")))) {
      if (utilFactory.config().isFullScreen()) {
        skip2H5LoginPage();
      } else {
        BoxOneKeyLoginDialog.create(factory, this, listener).show(context.getFragmentManager(), "box-one-key-login");
      }
    } else {
      // 不使用盒子快速登录
      SyGlobalUtils.config().setIsBoxAutoLogin(0);
      listener.useWxLogin(false);
    }
  }

  private void skip2H5LoginPage() {
    // Reset on every call so a previous auto-login decision does not carry over.
    isDoAutoLogin = false;
    // 0 不是  1是
    SyGlobalUtils.config().setIsBoxAutoLogin(1);
    SharedPreferences sp = getSp("sy-login-cache");
    // The "null" default matches none of the three cached values below, so the box authorization
    // URL stays in place.
    String configType = sp.getString("login_type", "null");
    String loginUrl = SyGlobalUtils.syUtil().config().webUrl().get(URLType.BOX_AUTHORIZATION_URL);
    if (utilFactory.config().isAutoLogin()) {
      if ("wxLogin".equals(configType)) {
        // 调用的登录配置地址为登录地址。
        loginUrl = SyGlobalUtils.syUtil().config().webUrl().get(URLType.LOGIN);
        isDoAutoLogin = true;
      } else if ("boxLogin".equals(configType)) {
        loginUrl = SyGlobalUtils.syUtil().config().webUrl().get(URLType.BOX_ONE_KEY_LOGIN);
        isDoAutoLogin = true;
      } else if ("wechatLogin".equals(configType)) {
        loginUrl = SyGlobalUtils.syUtil().config().webUrl().get(URLType.BOX_ONE_KEY_LOGIN);
        SyGlobalUtils.config().setWechatLogin(true);
        isDoAutoLogin = true;
      }
    } else {
      // With auto-login off, the cached type is cleared to "null" so a later call with auto-login
      // enabled cannot reuse a stale choice.
      sp.edit().putString("login_type", "null").apply();
    }

    Log.w(TAG, "boxCheckOneKeyLogin: loginUrl" + loginUrl);
    // Auto-login only fires an event with the chosen URL; otherwise the URL opens in the container
    // activity marked as coming from box one-key login.
    if (isDoAutoLogin) {
      SyGlobalUtils.event().boxAutoLogin(loginUrl);
    } else {
      LoginActivityBean loginActivityBean = new LoginActivityBean();
      loginActivityBean.setUrl(loginUrl);
      loginActivityBean.setFromBoxOneKeyLogin(true);
      Activity currentValidActivity = utilFactory.activity().getCurrentValidActivity();
      Log.w(TAG, "boxCheckOneKeyLogin: 1111-->"+currentValidActivity.getClass().getName());
      ThirdApplicationContainerActivity.load(currentValidActivity, loginActivityBean);
    }
  }

  /**
   * true 执行自动登录
   */
  private boolean isDoAutoLogin = false;

  /**
   * 快速登录
   */
  @SyHandler("registAppAuthQuickLogin")
  public void registAppAuthQuickLogin() {
    Log.w(TAG, "registAppAuthQuickLogin: 1111");
    // Clears WeChat state left from an earlier attempt before starting the box login with no code.
    SyGlobalUtils.config().setWechatLogin(false);
    SyGlobalUtils.config().setWeChatCode("");
    SyGlobalUtils.event().boxStartLogin(null);
  }

  /**
   * 快速登录，使用其它方式登录使用
   */
  @SyHandler("registOtherLoginMethod")
  public void registOtherLoginMethod() {
    Log.w(TAG, "registOtherLoginMethod: 用户选择了不使用盒子快速登录");
    // Flags that the user came from the box auth page, closes the top activity, and reports
    // through the listener saved by boxCheckOneKeyLogin, which must have run first.
    SyGlobalUtils.config().setIsFromBoxAuthPage(1);
    SyGlobalUtils.syUtil().activity().getCurrentValidActivity().finish();
    boxOneKeyCheckResultListener.useWxLogin(false);
  }

  /**
   * 处理H5发来的跳转请求
   *
   * @param data 原始数据
   */
  @SyHandler("sendSyDiyIntent")
  public void sendSyDiyIntent(@ToJson BoxIntentEntity entity, @DataBody String data) {
    Log.d(TAG, "sendBoxIntent: " + data);
    String entityUrl = entity.getUrl();
    if (TextUtils.isEmpty(entityUrl)) {
      Log.w(TAG, "sendSyDiyIntent: 请求地址不能为空");
      return;
    }
    // Placeholders are filled before branching, so both the plain-intent path and the box path use
    // the substituted URL.
    entityUrl = urlConfigParamsReplace(entityUrl);
    Log.d(TAG, "req url : " + entityUrl);
    // 没有appkey就加上
    String appKey = entity.getAppKey();
    // A missing appKey is filled in so a cached or downloaded entity carries one.
    if (TextUtils.isEmpty(appKey)) {
      entity.setAppKey(utilFactory.base().appKey());
    }
    // HTTP or non-box URLs go straight to the system as an intent; only the URL string is passed,
    // and the entity is not updated.
    if (entity.isHttp() || !entity.isBox()) {
      utilFactory.system().invokeUrlToIntent(entityUrl);
      return;
    }

    // Every box config field must be present; with any empty value the request is dropped with
    // only a log entry.
    if (!entity.getBoxConfig().isFullConfig()) {
      Log.w(TAG, "sendSyDiyIntent: 盒子配置缺失，有空值");
      return;
    }

    // Writes the substituted URL back so both the launch and any cached install entry use it.
    entity.setUrl(entityUrl);
    // Passing this as listener routes download progress to downloadProgress and on to the page.
    boxCheckToInstallAndSkipWithoutCode(entity,this);
  }

  /**
   * 盒子已安装时获取授权码后跳转，否则下载安装盒子
   *
   * @param entity   跳转参数
   * @param listener 下载进度监听
   */
  public void boxCheckToInstallAndSkip(BoxIntentEntity entity, OnProgressListener listener) {
    BoxConfig boxConfig = entity.getBoxConfig();
    boolean checkApplicationIsInstall = utilFactory.system().checkApplicationIsInstall(utilFactory.application(),
        boxConfig.getPackagePath());
    if (checkApplicationIsInstall) {
      // On an installed box, an auth code is fetched first and the URI launched with it; otherwise
      // the APK download starts.
      getBoxAuthorizeCode(entity,
          (authCode, uri) -> {
            Log.e(TAG, "boxCheckToInstallAndSkip: uri-->" + uri+"<--activity-->"+activity+"-->"+utilFactory.activity().getCurrentValidActivity());
            // The activity from init is preferred; the current valid activity covers the case
            // where init never ran.
            if (activity!= null){
              ActUtil.startUriActivity(activity, uri);
            }else {
              ActUtil.startUriActivity(utilFactory.activity().getCurrentValidActivity(),uri);
            }
          });
    } else {
      downloadAndInstallBox(entity, listener);
    }
  }

  /**
   * 盒子已安装时直接跳转，否则下载安装盒子
   *
   * @param entity   跳转参数
   * @param listener 下载进度监听
   */
  public void boxCheckToInstallAndSkipWithoutCode(BoxIntentEntity entity, OnProgressListener listener) {
    BoxConfig boxConfig = entity.getBoxConfig();
    // Unlike boxCheckToInstallAndSkip, the URL launches as is, with no auth code appended.
    Uri uri = Uri.parse(entity.getUrl());
    Log.d(TAG, "boxCheckToInstallAndSkipWithoutCode uri:\n" + uri);
    boolean checkApplicationIsInstall = utilFactory.system().checkApplicationIsInstall(utilFactory.application(),
        boxConfig.getPackagePath());
    if (checkApplicationIsInstall) {
        Log.e(TAG, "boxCheckToInstallAndSkipWithoutCode: uri-->" + uri+"<--activity-->"+activity+"-->"+utilFactory.activity().getCurrentValidActivity());
        if (activity!= null){
          ActUtil.startUriActivity(activity, uri);
        }else {
          ActUtil.startUriActivity(utilFactory.activity().getCurrentValidActivity(),uri);
        }
    } else {
      downloadAndInstallBox(entity, listener);
    }
  }

  /**
   * 获取盒子授权码并拼接跳转地址
   *
   * @param entity   跳转参数
   * @param listener 结果回调
   */
  private void getBoxAuthorizeCode(BoxIntentEntity entity, OnSyBoxAuthorizeCodeListener listener) {
    SyUserInfo userInfo = utilFactory.config().getUserInfo();
    // The request is built from the current user's access token and id together with the app key.
    utilFactory.http().sy().boxGetAuthCode(new SyBoxGetAuthCodeReq()
        .setAccessToken(userInfo.getAccessToken())
        .setUserId(userInfo.getUserId())
        .setAppKey(utilFactory.base().appKey())).enqueue(new EntityCallback<SyResp<SyBoxGetAuthCodeResp>>() {
      @Override
      public void onResponse(SyResp<SyBoxGetAuthCodeResp> body) throws Exception {
        // Any ret other than 1 throws inside onResponse, so the listener is never called for a
        // failed request.
        if (body.getRet() != 1) {
          throw new SyException("请求异常 " + body);
        }
        // ?userId={userId}&phone={phone}&authCode={authCode}&pkgName={pkgName}
        String authorizeCode = body.getContent().getAuthorizeCode();
        Uri uri = Uri.parse(entity.getUrl())
            .buildUpon()
            .appendQueryParameter("userId", String.valueOf(utilFactory.config().getUserId()))
            .appendQueryParameter("phone", utilFactory.config().getUserInfo().getUserName())
            .appendQueryParameter("authCode", authorizeCode)
            .appendQueryParameter("pkgName", utilFactory.application().getPackageName())
            .build();
        // The result is handed over on the UI thread so the listener can start activities
        // directly.
        utilFactory.async().uiThread(() -> listener.result(authorizeCode, uri));
      }

    });
  }

  /**
   * 下载盒子
   *
   * @param entity   跳转参数
   * @param listener 下载进度监听
   */
  private void downloadAndInstallBox(BoxIntentEntity entity, OnProgressListener listener) {
    BoxConfig boxConfig = entity.getBoxConfig();
    FragmentManager fragmentManager = null;
    // The live web fragment's manager is preferred; the init activity's support manager is the
    // fallback.
    if (webFragment != null && webFragment.get() != null) {
      fragmentManager = webFragment.get().getFragmentManager();
    }
    if (fragmentManager == null) {
      fragmentManager = activity.getSupportFragmentManager();
    }
    BoxInstallDialog.createAndShow(fragmentManager, boxConfig.getBoxName(),
        (v) -> {
          FragmentActivity questPerAct;
          // The permission request is hosted the same way: the web fragment's activity if still
          // alive, otherwise the init activity.
          if (webFragment != null && webFragment.get() != null) {
            questPerAct = webFragment.get().getActivity();
          } else {
            questPerAct = activity;
          }
          utilFactory.perm().reqPerm(questPerAct,
              new String[]{
                  Manifest.permission.WRITE_EXTERNAL_STORAGE,
              },
              (result) -> {
                // If permission is denied, a toast is shown and nothing is downloaded.
                if (!result) {
                  Toast.makeText(activity, "必须给予写入权限才能够下载APP", Toast.LENGTH_SHORT).show();
                  return;
                }
                File cacheDir = utilFactory.application().getCacheDir();
                // File(parent, child) places this under the cache dir, giving
                // <cache>/download/box/box.apk; every download targets that same path.
                File dir = new File(cacheDir, BOX_DOWNLOAD_DIR);
                DownloadTool downloadFile = utilFactory.http().downloadFile(boxConfig.getBoxDownloadUrl(),
                    new File(dir, "box.apk"));
                // The entity travels with the runnable so downloadFinish can read it back and
                // cache it.
                downloadFile.getRunnable().setEntity(entity);
                downloadFile.getRunnable().setOnProgressWeakReference(listener);
                downloadFile.submit();
              });
        });
  }

  /**
   * 请求参数中，需要客户端补充的参数，全部进行补充。
   *
   * @param entityUrl 原始地址
   * @return 替换后的地址
   */
  private String urlConfigParamsReplace(String entityUrl) {
    String url = entityUrl;
    // Each placeholder found is replaced at every occurrence, and its lookup runs only if present.
    // Example: "h?p=${package}" becomes "h?p=" plus the package name; unknown placeholders are
    // left as written.
    for (Map.Entry<String, UrlConfigParamsReplace> entry : replaceParamsMap.entrySet()) {
      String key = "${" + entry.getKey() + "}";
      if (url.contains(key)) {
        url = url.replace(key, entry.getValue().getParam(utilFactory));
      }
    }
    return url;
  }

  /**
   * 上一次回调的进度
   */
  private int lastIntProgress = -1;

  /**
   * 将下载进度回传给js
   *
   * @param downloadProgress 进度
   */
  @Override
  public void downloadProgress(double downloadProgress) {
    Log.d(TAG, "downloadProgress: 我走到这里了");
    // Truncates to a whole percent and skips repeats, e.g. 42.3 then 42.9 sends only one message.
    // The field starts at -1, so the first 0 is sent.
    int intProgress = (int) downloadProgress;
    if (lastIntProgress == intProgress) {
      return;
    }
    String msg;
    lastIntProgress = intProgress;
    // Exactly 0 shows 0%, anything in (0,1) shows 1%, below 100 shows the truncated value, and 100
    // or more shows 100%. After 0.0 has been sent, 0.5 truncates to 0 and is skipped.
    if (downloadProgress == 0) {
      msg = "盒子下载中，当前进度0%";
    } else if (downloadProgress < 1) {
      msg = "盒子下载中，当前进度1%";
    } else if (downloadProgress < 100) {
      msg = "盒子下载中，当前进度" + intProgress + "%";
    } else {
      msg = "盒子下载中，当前进度100%";
    }
    Log.d(TAG, "downloadProgress: " + msg);
    // Posted to the UI handler so the bridge call to the web view runs on the main thread.
    com.torritor.sy.sdk.core.utils.sync.SyHandler.getUi().post(() -> btBoxWebApi.btBoxDownloadProgress(msg));
  }

  /**
   * 下载完成，进行安装。
   */
  @Override
  public void downloadFinish(File targetFile, DownloadRunnable downloadRunnable) {
    com.torritor.sy.sdk.core.utils.sync.SyHandler.getUi().post(() -> {
      // Only a BoxIntentEntity is acted on; it is cached before the installer opens so boxOnResume
      // finds it when the user returns.
      Serializable entity = downloadRunnable.getEntity();
      if (entity instanceof BoxIntentEntity) {
        saveInstallStatus((BoxIntentEntity) entity);
        Log.e(TAG, "downloadFinish: 调起安装-->"+activity);
        if (activity != null){
          utilFactory.system().installApk(activity, targetFile);
        }else {
          utilFactory.system().installApk(utilFactory.activity().getCurrentValidActivity(), targetFile);
        }
      }
    });
  }

  @Override
  @SyLifecycle(value = SyLifeType.onResume)
  public void boxOnResume(Activity activity) {
    // Reads the entry saved by saveInstallStatus; an empty or missing value means no install is
    // pending.
    SharedPreferences sp = utilFactory.activity().sp(INSTALL_CACHE_KEY);
    String config = sp.getString(INSTALL_CACHE_KEY, null);
    if (TextUtils.isEmpty(config)) {
      // 跳过空值(默认)
      return;
    }
    Log.d(TAG, "关闭之前去安装了盒子");
    // The entry is removed before parsing and before checking the install, so it is handled at
    // most once, even if parsing fails or the box is still missing.
    sp.edit().remove(INSTALL_CACHE_KEY).apply();

    BoxIntentEntity entity = utilFactory.gson().from(config, BoxIntentEntity.class);
    if (entity == null) {
      Log.d(TAG, "参数转换异常:" + config);
      return;
    }

    boolean checkApplicationIsInstall = utilFactory.system().checkApplicationIsInstall(utilFactory.application(),
        entity.getBoxConfig().getPackagePath());

    if (!checkApplicationIsInstall) {
      Log.d(TAG, "没有找到盒子");
      return;
    }
    // Here activity is the method parameter, which shadows the field, so the dialog and the launch
    // below both use the resumed activity. Confirming closes the web fragment, then fetches a code
    // and launches the URI.
    BtInstallFinishToSkipDialog.start(activity, (v) -> {
      if (webFragment.get() != null) {
        webFragment.get().finish();
      }
      getBoxAuthorizeCode(entity,
          (authCode, uri) -> {
            Log.e(TAG, "getBoxAuthorizeCode: uri-->" + uri+"<--activity-->"+activity+"-->"+utilFactory.activity().getCurrentValidActivity());
            if (activity!= null){
              ActUtil.startUriActivity(activity,uri);
            }else {
              ActUtil.startUriActivity(utilFactory.activity().getCurrentValidActivity(),uri);
            }
          });
    });
  }

  /**
   * 保存数据到本地数据中，在软件返回时进行跳转。
   */
  public void saveInstallStatus(BoxIntentEntity entity) {
    SharedPreferences sp = utilFactory.activity().sp(INSTALL_CACHE_KEY);
    String entityJson = utilFactory.gson().toJson(entity);
    // Only one pending install is kept; a later download overwrites the earlier entry.
    sp.edit().putString(INSTALL_CACHE_KEY, entityJson).apply();
  }


  /**
   * 回调，当一键完成登录时，保存Code
   *
   * @param authCode code
   */
  @Override
  public void saveOneKeyLoginAuth(String authCode) {
    // Kept only in memory; boxGetAuthCode returns null until one-key login has saved a code.
    this.authCode = authCode;
  }

  /**
   * 获取保存的Code
   */
  @Override
  public String boxGetAuthCode() {
    return authCode;
  }

  @Override
  public WxBox getWxBox(Activity activity, SyWebView webView)
  {
    // Each call returns a new WxBox that, unlike the one in boxInitRegisterWebView, is not
    // registered on the web view here.
    return new WxBox(this, activity, webView, utilFactory);
  }

}
