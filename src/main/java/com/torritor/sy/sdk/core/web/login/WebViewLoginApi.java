package com.torritor.sy.sdk.core.web.login;

import com.torritor.lib.jsbridge.proxy.JsCall;
import com.torritor.lib.jsbridge.proxy.SyCallHandler;
import com.torritor.sy.sdk.core.plugin.am.AmLoginInfoNew;
import com.torritor.sy.sdk.core.web.SyWebInit;

/**
 * 登录页：原生调用页面的接口
 */
public interface WebViewLoginApi {

    /**
     * 页面初始化参数
     */
    @SyCallHandler("init")
    JsCall init(SyWebInit init);

    /**
     * 应用市场登录结果交给页面
     */
    @SyCallHandler("thirdPartyLoginsNew")
    JsCall thirdPartyLoginsNew(AmLoginInfoNew info);

    /**
     * 第三方客户端（微信 / 盒子）授权码 {"type","code"}，立即发送
     */
    @SyCallHandler("thirdClientCode")
    void thirdClientCode(String json);
}
