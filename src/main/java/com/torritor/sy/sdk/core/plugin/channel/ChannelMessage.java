/*
 * Finds the channel implementation by reflection on
 * com.torritor.sy.channel.ChannelMessage.getInstance(). When that class or method is unavailable
 * it falls back to a shared Auto proxy of ChannelIntercept. Nothing is cached, so instance() and
 * isIntercept() repeat the reflective lookup on every call.
 */
package com.torritor.sy.sdk.core.plugin.channel;

import android.util.Log;

import com.torritor.auto.service.Auto;
import com.torritor.sy.sdk.core.listener.ChannelIntercept;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 渠道消息获取逻辑
 */
public class ChannelMessage {
  public static final String TAG = "sy-channel-id";
  /** 渠道消息 默认方法 */
  public static final ChannelIntercept EMPTY_FACTORY = Auto.proxy(ChannelIntercept.class);

  /**
   * Shared by the success branch and the fallback branch, so only the first call of instance()
   * logs, whichever branch it takes.
   */
  private static volatile boolean showLog = true;
  /** 获取渠道参数 */
  public static ChannelIntercept instance() {
    try {
      final ChannelIntercept channelIntercept = make();
      if (showLog){
        Log.d(TAG,"渠道信息：" + channelIntercept.getClass().getSimpleName());
        showLog = false;
      }
      return channelIntercept;
    } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
      if (showLog){
        Log.d(TAG,"使用默认渠道工具获取渠道号");
        showLog = false;
      }
      return EMPTY_FACTORY;
    }
  }

  private static ChannelIntercept make() throws NoSuchMethodException,ClassNotFoundException, InvocationTargetException, IllegalAccessException {
    Class<?> clazz = Class.forName("com.torritor.sy.channel.ChannelMessage");
    final Method getInstance = clazz.getMethod("getInstance");
    return (ChannelIntercept)getInstance.invoke(null);
  }

  /**
   * 渠道号是否拦截三方渠道上传
   * @return  true -拦截三方渠道上传
   */
  public static boolean isIntercept(){
    try {
      final ChannelIntercept channelIntercept = make();
      // A reflection failure counts as not intercepting, so only a loaded implementation's
      // interceptChannelGet() can return true.
      return channelIntercept.interceptChannelGet();
    }catch (NoSuchMethodException | ClassNotFoundException |InvocationTargetException | IllegalAccessException ignored){
    }
    return false;
  }
}
