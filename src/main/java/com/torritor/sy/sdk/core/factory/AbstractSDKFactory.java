/*
 * Base SDK factory that takes its helper factories from a SyAutoInstance, publishes them in the
 * SyGlobalUtils registry under their interface types, and exposes them through the UtilFactory
 * accessors. The constructor wires everything and then runs each UtilModule's constructorInit.
 * init(Application) must be called afterwards to hand the application and ConfigParams to the HTTP
 * and config factories and to the message factory. Subclasses must supply configParams.
 */
package com.torritor.sy.sdk.core.factory;

import android.app.Activity;
import android.app.Application;

import com.torritor.sy.auto.SyAutoInstance;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.config.ConfigFactory;
import com.torritor.sy.sdk.core.config.InitRegister;
import com.torritor.sy.sdk.core.config.meta.DefaultMetaDataNameFactoryImpl;
import com.torritor.sy.sdk.core.config.meta.MetaDataNameFactory;
import com.torritor.sy.sdk.core.entity.ConfigParams;
import com.torritor.sy.sdk.core.http.WebRequestFactory;
import com.torritor.sy.sdk.core.listener.UtilModule;
import com.torritor.sy.sdk.core.plugin.channel.ChannelMessage;
import com.torritor.sy.sdk.core.utils.activity.ActUtil;
import com.torritor.sy.sdk.core.utils.activity.OnSyActivityResultListener;
import com.torritor.sy.sdk.core.utils.activity.SyActivityFactory;
import com.torritor.sy.sdk.core.utils.activity.SyActivityUtilFactory;
import com.torritor.sy.sdk.core.utils.app.msg.BaseMessageFactory;
import com.torritor.sy.sdk.core.utils.app.msg.BaseMessageFactoryImpl;
import com.torritor.sy.sdk.core.utils.gson.GsonFactory;
import com.torritor.sy.sdk.core.utils.perm.PermissionFactory;
import com.torritor.sy.sdk.core.utils.sync.AsyncFactory;
import com.torritor.sy.sdk.core.utils.sys.SystemFactory;

public abstract class AbstractSDKFactory implements UtilFactory {

    private static final DefaultMetaDataNameFactoryImpl DEFAULT_META_DATA_NAME_FACTORY = new DefaultMetaDataNameFactoryImpl();

    /**
     * Source of every factory field below except baseMessageFactory, which wraps its message
     * factory.
     */
    public final SyAutoInstance syAutoInstance;


    public final GsonFactory gsonFactory;
    public final PermissionFactory permissionFactory;
    public final SystemFactory systemFactory;
    public final SyActivityFactory syActivityFactory;
    public final AsyncFactory asyncFactory;
    public final WebRequestFactory webRequestFactory;
    public final ConfigFactory configFactory;
    public final BaseMessageFactory baseMessageFactory;

    protected final InitRegister initRegister;




    /**
     * configParams() is called here, before subclass fields are initialized, so an override must
     * not rely on its own instance fields; it is called again in init.
     */
    public AbstractSDKFactory() {
        syAutoInstance = new SyAutoInstance(this, configParams());
        gsonFactory = syAutoInstance.gsonFactoryImpl;
        permissionFactory = syAutoInstance.requestPermissionImpl;
        systemFactory = syAutoInstance.systemFactoryImpl;
        syActivityFactory = syAutoInstance.syActivityFactory;
        asyncFactory = syAutoInstance.asyncFactoryImpl;
        webRequestFactory = syAutoInstance.webRequestFactoryImpl;
        configFactory = syAutoInstance.configFactory;
        // The raw message factory goes through BaseMessageFactoryImpl.make, and that result is
        // what base() returns and what gets registered.
        baseMessageFactory = BaseMessageFactoryImpl.make(syAutoInstance.baseMessageFactoryImpl);
        initRegister = syAutoInstance.initRegister;



        //注册工具类
        SyGlobalUtils.instance().registerUtil(UtilFactory.class, this);
        //获取配置参数
        configParams();
        // Each helper is registered under its interface class; the activity factory goes under
        // SyActivityUtilFactory, not SyActivityFactory.
        SyGlobalUtils.instance().registerUtil(WebRequestFactory.class, webRequestFactory);
        SyGlobalUtils.instance().registerUtil(PermissionFactory.class, permissionFactory);
        SyGlobalUtils.instance().registerUtil(SyActivityUtilFactory.class, syActivityFactory);
        SyGlobalUtils.instance().registerUtil(SystemFactory.class, systemFactory);
        SyGlobalUtils.instance().registerUtil(BaseMessageFactory.class, baseMessageFactory);
        SyGlobalUtils.instance().registerUtil(GsonFactory.class, gsonFactory);
        SyGlobalUtils.instance().registerUtil(AsyncFactory.class, asyncFactory);
        //注册监听器
        SyGlobalUtils.instance().setInitRegister(initRegister);
        //将utilfactory传递到外围
        ChannelMessage.instance().setUtilFactory(this);
        //完成注册的初始化
        for (UtilModule utilModule : syAutoInstance.mapGet(UtilModule.class)) {
            utilModule.constructorInit();
        }
    }

    /**
     * 提供所有的初始化工作
     *
     * @param application 应用对象
     */
    protected void init(Application application) {
        // Stores the application globally before the factories initialize; application() reads it
        // back from there.
        SyGlobalUtils.instance().setApplication(application);
        ConfigParams configParams = configParams();
        webRequestFactory.init(application, configParams);
        configFactory.init(application, configParams);
        // Uses base(), the wrapped message factory, not the raw one from SyAutoInstance.
        base().init(application);
    }



    @Override
    public Application application() {
        return SyGlobalUtils.instance().getApplication();
    }

    @Override
    public WebRequestFactory http() {
        return webRequestFactory;
    }

    @Override
    public PermissionFactory perm() {
        return permissionFactory;
    }

    @Override
    public SyActivityFactory activity() {
        return syActivityFactory;
    }

    @Override
    public BaseMessageFactory base() {
        return baseMessageFactory;
    }

    @Override
    public GsonFactory gson() {
        return gsonFactory;
    }

    @Override
    public SystemFactory system() {
        return systemFactory;
    }

    @Override
    public ConfigFactory config() {
        return configFactory;
    }

    @Override
    public AsyncFactory async() {
        return asyncFactory;
    }

    @Override
    public MetaDataNameFactory metaDataName() {
        // All instances share the one static default meta-data name factory.
        return DEFAULT_META_DATA_NAME_FACTORY;
    }

    @Override
    public void startActivityForResult(Activity activity, Class<?> targetActivity, OnSyActivityResultListener listener) {
        ActUtil.startActivityForResult(activity, targetActivity, listener);
    }

    /**
     * Supplies the config given to SyAutoInstance in the constructor and to the HTTP and config
     * factories in init.
     */
    protected abstract ConfigParams configParams();

}
