package com.torritor.sy.sdk.core.listener;

import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.http.WebRequestFactory;
import com.torritor.sy.sdk.core.utils.activity.SyActivityUtilFactory;
import com.torritor.sy.sdk.core.utils.app.msg.BaseMessageFactory;
import com.torritor.sy.sdk.core.utils.gson.GsonFactory;
import com.torritor.sy.sdk.core.utils.perm.PermissionFactory;
import com.torritor.sy.sdk.core.utils.sync.AsyncFactory;
import com.torritor.sy.sdk.core.utils.sys.SystemFactory;

/**
 * 全局工具代理的接口：合并全部工具接口，调用按方法的声明接口分发到注册的实现
 */
public interface SyUtil extends UtilFactory, WebRequestFactory, PermissionFactory, SyActivityUtilFactory,
        SystemFactory, BaseMessageFactory, GsonFactory, AsyncFactory {
}
