/*
 * Receives the user's choice on the privacy-protocol page, either agree or refuse.
 */
package com.torritor.sy.sdk.plugin.propocol.view;

/**
 * 隐私协议确认结果
 */
public interface OnUserProtocolResponseListener {
    void agree();

    void unAgree();
}
