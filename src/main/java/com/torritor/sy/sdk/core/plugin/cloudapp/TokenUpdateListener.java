/*
 * Listener that receives a cloud app's new token, secret key and SDK user id together in one call.
 */
package com.torritor.sy.sdk.core.plugin.cloudapp;

/** 云应用 token 更新监听 */
public interface TokenUpdateListener {

  void onUpdate(String token, String secretKey, String sdkUserId);
}
