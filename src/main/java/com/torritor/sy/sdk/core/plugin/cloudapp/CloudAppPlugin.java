package com.torritor.sy.sdk.core.plugin.cloudapp;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.torritor.lib.jsbridge.SyWebView;
import com.torritor.lib.jsbridge.register.WebBridgeObserver;

import java.io.File;

/** 云应用接口 */
public interface CloudAppPlugin extends WebBridgeObserver {

  /** 获取token */
  String getToken();

  /** 获取用户id */
  String getSDKUserId();

  /**
   * 初始化云游戏接口的网络运行权限
   *
   * @param webView 网络
   * @param activity 内容
   */
  void initWeb(SyWebView webView, Activity activity);

  /** 更新token */
  default void updateToken() {
    // verifyTime true with a listener that ignores the token, secret key and user id.
    updateToken(true, (token, secretKey, sdkUserId) -> {});
  }

  /** 更新token */
  void updateToken(boolean verifyTime, TokenUpdateListener listener);

  /** 更新token */
  default void updateToken(TokenUpdateListener listener) {
    updateToken(true, listener);
  }

  /** 获取 secretKey */
  String getKey();

  /** 获取最大上传文件的大小 */
  long maxUploadSize();

  /** 通过url获取文件 */
  File getFileResForUrl(Uri uri);

  /** 显示应用选择界面 */
  void showSelectApplicationView(Context context);

  /**
   * 启动选测应用
   *
   * @param activity activity
   */
  void startTestDevice(Activity activity);

  /**
   * 显示修改延时时间界面
   *
   * @param activity {@link Activity}
   */
  void showDelayTimePopup(Activity activity);

  /**
   * 强制刷新token
   */
  default void forceRefreshToken() {
    // Same as updateToken with verifyTime false, so the token is refreshed even if it would
    // otherwise be kept.
    updateToken(false, (token, secretKey, sdkUserId) -> {});
  }

  /**
   * 登录成功
   */
  void loginSuccess();

  /**
   * 设置最大选测用户量
   *
   * @param maxUserNum 最大选测用户量
   */
  void setUserUploadNum(Integer maxUserNum);

  /**
   * 获取最大选测用户量
   *
   * @return 最大选测用户量
   */
  int getUserUploadNum();
}
