/*
 * Base for channel implementations that turn a raw third-party channel string into a formatted
 * channel value. Subclasses supply the tag and the raw string, and channel() combines them.
 * setUtilFactory must run first, because getContext reads the application from utilFactory.
 */
package com.torritor.sy.sdk.core.plugin.channel;

import android.content.Context;
import android.text.TextUtils;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.listener.ChannelIntercept;

/**
 * 渠道信息实现
 */
public abstract class ChannelMsgFactory implements ChannelIntercept {
  protected UtilFactory utilFactory;

  @Override
  public void setUtilFactory(UtilFactory utilFactory) {
    this.utilFactory = utilFactory;
  }

  public Context getContext() {
    return utilFactory.application();
  }

  @Override
  public String channel() {
    return getChannelMsg(channelTag());
  }

  /**
   * 获取渠道参数
   *
   * @param channelTag 渠道标记，如 TT 或者 other
   */
  private String getChannelMsg(String channelTag) {
    String channelMsg = "null";
    try {
      String channelSdkParam = getChannelSdkParam(getContext());
      // Only a value with exactly two underscore-separated parts is used. With tag TT, "TT_123"
      // gives "TT#123" and "ab_7" gives "7#null#ab". "a_b_c" keeps the text "null", and so does
      // "TT_", because split drops the trailing empty part.
      if (!TextUtils.isEmpty(channelSdkParam) && channelSdkParam.contains("_")) {
        String[] channelArr = channelSdkParam.split("_");
        if (2 == channelArr.length) {
          if (!TextUtils.isEmpty(channelArr[0]) && channelArr[0].contains(channelTag)) {
            channelMsg = channelArr[0] + "#" + channelArr[1];
          } else {
            channelMsg = channelArr[1] + "#null#" + channelArr[0];
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      SyGlobalUtils.event().throwErr("获取渠道参数异常",e);
    }
    return channelMsg;
  }

  /**
   * 渠道获取标记
   * @return 标记
   */
  protected abstract String channelTag();

  /** 获取三方渠道信息 */
  protected abstract String getChannelSdkParam(Context context);
}
