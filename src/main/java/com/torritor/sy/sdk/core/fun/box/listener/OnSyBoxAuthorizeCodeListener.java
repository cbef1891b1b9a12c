/*
 * Callback that carries both the raw authorization code and the jump uri.
 */
package com.torritor.sy.sdk.core.fun.box.listener;

import android.net.Uri;

/**
 * 获取到盒子授权码，uri 为带上授权参数的跳转地址
 */
public interface OnSyBoxAuthorizeCodeListener {
    void result(String authCode, Uri uri);
}
