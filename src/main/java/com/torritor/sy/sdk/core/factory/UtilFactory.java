/*
 * Single access point through which feature modules reach shared services such as networking,
 * permissions, configuration and activity helpers, so modules depend only on this interface.
 */
package com.torritor.sy.sdk.core.factory;

import android.app.Activity;
import android.app.Application;

import com.torritor.sy.sdk.core.config.ConfigFactory;
import com.torritor.sy.sdk.core.config.meta.MetaDataNameFactory;
import com.torritor.sy.sdk.core.http.WebRequestFactory;
import com.torritor.sy.sdk.core.utils.activity.OnSyActivityResultListener;
import com.torritor.sy.sdk.core.utils.activity.SyActivityFactory;
import com.torritor.sy.sdk.core.utils.app.msg.BaseMessageFactory;
import com.torritor.sy.sdk.core.utils.gson.GsonFactory;
import com.torritor.sy.sdk.core.utils.perm.PermissionFactory;
import com.torritor.sy.sdk.core.utils.sync.AsyncFactory;
import com.torritor.sy.sdk.core.utils.sys.SystemFactory;

/**
 * 工具管理接口：各功能模块通过它取得网络、权限、Activity、基础信息、配置等工具
 */
public interface UtilFactory {

    /**
     * The Application object, usable as a context where no activity is available.
     */
    Application application();

    WebRequestFactory http();

    PermissionFactory perm();

    SyActivityFactory activity();

    BaseMessageFactory base();

    GsonFactory gson();

    SystemFactory system();

    ConfigFactory config();

    AsyncFactory async();

    /**
     * 读取 appKey 等 meta-data 时使用的键名
     */
    MetaDataNameFactory metaDataName();

    /**
     * Starts targetActivity from activity. The caller passes a listener, not a request code, to
     * receive the outcome.
     */
    void startActivityForResult(Activity activity, Class<?> targetActivity, OnSyActivityResultListener listener);
}
