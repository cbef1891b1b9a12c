/*
 * Builds one instance of each SDK module from a shared UtilFactory and ConfigParams, then indexes
 * them in two ways. An ordered list holds every module, and the getModelFactory,
 * getApplicationInit and getSyEventCallback methods scan it by runtime type. A map goes from a
 * class to the modules registered under it. Registration runs once, from the constructor, so both
 * collections are filled before any lookup. mapGetForProxy turns a map entry into one callable
 * object, either the sole module or a proxy that forwards each call to every registered module,
 * and caches that object per class.
 */
package com.torritor.sy.auto;

import com.torritor.auto.service.Auto;
import com.torritor.sy.sdk.core.config.ConfigFactory;
import com.torritor.sy.sdk.core.config.InitRegister;
import com.torritor.sy.sdk.core.entity.ConfigParams;
import com.torritor.sy.sdk.core.factory.ModelFactory;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.factory.model.AntiAddiction;
import com.torritor.sy.sdk.core.factory.model.AppExit;
import com.torritor.sy.sdk.core.factory.model.DataReport;
import com.torritor.sy.sdk.core.factory.model.LoginAuth;
import com.torritor.sy.sdk.core.factory.model.Pay;
import com.torritor.sy.sdk.core.factory.model.StimulateAdApi;
import com.torritor.sy.sdk.core.factory.model.Vip;
import com.torritor.sy.sdk.core.fun.SuitAgeRemind;
import com.torritor.sy.sdk.core.fun.SuitAgeRemindEvent;
import com.torritor.sy.sdk.core.fun.SyEventCallback;
import com.torritor.sy.sdk.core.fun.active.SyActiveEvent;
import com.torritor.sy.sdk.core.fun.active.SyActiveImpl;
import com.torritor.sy.sdk.core.fun.anti.addiction.AntiAddictionImpl;
import com.torritor.sy.sdk.core.fun.anti.addiction.SyAntiAddictionEvent;
import com.torritor.sy.sdk.core.fun.apk.update.ApkUpdateEvent;
import com.torritor.sy.sdk.core.fun.apk.update.ApkUpdateModule;
import com.torritor.sy.sdk.core.fun.auth.LoginAuthImpl;
import com.torritor.sy.sdk.core.fun.auth.LoginEvent;
import com.torritor.sy.sdk.core.fun.box.BoxModule;
import com.torritor.sy.sdk.core.fun.box.listener.BoxEvent;
import com.torritor.sy.sdk.core.fun.cloudapp.CloudAppEvent;
import com.torritor.sy.sdk.core.fun.cloudapp.TencentCloudAppImpl;
import com.torritor.sy.sdk.core.fun.error.exce.SyErrorEvent;
import com.torritor.sy.sdk.core.fun.error.exce.SyErrorImpl;
import com.torritor.sy.sdk.core.fun.exit.popup.AppExitEventCallBack;
import com.torritor.sy.sdk.core.fun.exit.popup.AppExitImpl;
import com.torritor.sy.sdk.core.fun.floatball.FloatBall;
import com.torritor.sy.sdk.core.fun.floatball.FloatBallEvent;
import com.torritor.sy.sdk.core.fun.floatball.FloatBallImpl;
import com.torritor.sy.sdk.core.fun.force.gift.ForceGiftFunction;
import com.torritor.sy.sdk.core.fun.force.gift.SyForceGiftEvent;
import com.torritor.sy.sdk.core.fun.init.SdkInfoModel;
import com.torritor.sy.sdk.core.fun.init.SdkInfoModelImpl;
import com.torritor.sy.sdk.core.fun.inner.ad.InnerAdEvent;
import com.torritor.sy.sdk.core.fun.inner.ad.InnerAdModuleImpl;
import com.torritor.sy.sdk.core.fun.pay.PayEventCallback;
import com.torritor.sy.sdk.core.fun.pay.PayImpl;
import com.torritor.sy.sdk.core.fun.red.packets.RedPacketEvent;
import com.torritor.sy.sdk.core.fun.red.packets.RedPackets;
import com.torritor.sy.sdk.core.fun.report.DataReportEvent;
import com.torritor.sy.sdk.core.fun.report.DataReportImpl;
import com.torritor.sy.sdk.core.fun.vip.VipEvent;
import com.torritor.sy.sdk.core.fun.vip.VipModel;
import com.torritor.sy.sdk.core.fun.voucher.VoucherEvent;
import com.torritor.sy.sdk.core.fun.voucher.VoucherImpl;
import com.torritor.sy.sdk.core.http.WebRequestFactoryImpl;
import com.torritor.sy.sdk.core.listener.ApplicationInit;
import com.torritor.sy.sdk.core.listener.UtilModule;
import com.torritor.sy.sdk.core.utils.activity.SyActivityFactory;
import com.torritor.sy.sdk.core.utils.app.msg.BaseMessageFactoryImpl;
import com.torritor.sy.sdk.core.utils.gson.GsonFactoryImpl;
import com.torritor.sy.sdk.core.utils.perm.RequestPermissionImpl;
import com.torritor.sy.sdk.core.utils.sync.AsyncFactoryImpl;
import com.torritor.sy.sdk.core.utils.sys.SystemFactoryImpl;
import com.torritor.sy.sdk.core.utils.wait.queue.WaitQueue;
import com.torritor.sy.sdk.core.utils.wait.queue.WaitQueueEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自动化切片 对象实例
 * 每次有新的类需要统一初始化 都在这里进行注册
 * 目的是为了统一管理
 */
public final class SyAutoInstance {

    /**
     * 所有对象集合
     */
    private final List<Object> objects = new ArrayList<>();


    /**
     * 同类型一样的对象
     */
    private final Map<Class<?>, List<Object>> objectsMap = new HashMap<>();

    /**
     * 对象代理
     */
    private final Map<Class<?>, Object> objectsProxyMap = new HashMap<>();


    /**
     * Each module is created once in the constructor. The list and the map hold these same
     * instances, so a module reached through its field and through a class lookup is the same
     * object with the same state.
     */
    public final ConfigFactory configFactory;
    public final InitRegister initRegister;
    public final SuitAgeRemind suitAgeRemind;
    public final SdkInfoModelImpl sdkInfoModelImpl;
    public final VipModel vipModel;
    public final BoxModule boxModule;
    public final ApkUpdateModule apkUpdateModule;
    public final AntiAddictionImpl antiAddictionImpl;
    public final InnerAdModuleImpl innerAdModuleImpl;
    public final LoginAuthImpl loginAuthImpl;
    public final PayImpl payImpl;
    public final TencentCloudAppImpl tencentCloudAppImpl;
    public final RedPackets redPackets;
    public final VoucherImpl voucherImpl;
    public final FloatBallImpl floatBallImpl;
    public final AppExitImpl appExitImpl;
    public final DataReportImpl dataReportImpl;
    public final SyActiveImpl syActiveImpl;
    public final ForceGiftFunction forceGiftFunction;
    public final SyErrorImpl syErrorImpl;
    public final WaitQueue waitQueue;
    public final GsonFactoryImpl gsonFactoryImpl;
    public final BaseMessageFactoryImpl baseMessageFactoryImpl;
    public final RequestPermissionImpl requestPermissionImpl;
    public final SyActivityFactory syActivityFactory;
    public final SystemFactoryImpl systemFactoryImpl;
    public final AsyncFactoryImpl asyncFactoryImpl;
    public final WebRequestFactoryImpl webRequestFactoryImpl;


    /**
     * Every field is assigned before objectsInit runs, because registration reads these fields;
     * running it earlier would register null entries.
     */
    public SyAutoInstance(UtilFactory utilFactory, ConfigParams configParams) {
        this.configFactory = new ConfigFactory(utilFactory, configParams);
        this.initRegister = new InitRegister(utilFactory);
        this.suitAgeRemind = new SuitAgeRemind(utilFactory);
        this.sdkInfoModelImpl = new SdkInfoModelImpl(utilFactory);
        this.vipModel = new VipModel(utilFactory);
        this.boxModule = new BoxModule(utilFactory);
        this.apkUpdateModule = new ApkUpdateModule(utilFactory);
        this.antiAddictionImpl = new AntiAddictionImpl(utilFactory);
        this.innerAdModuleImpl = new InnerAdModuleImpl(utilFactory);
        this.loginAuthImpl = new LoginAuthImpl(utilFactory);
        this.payImpl = new PayImpl(utilFactory);
        this.tencentCloudAppImpl = new TencentCloudAppImpl(utilFactory);
        this.redPackets = new RedPackets(utilFactory);
        this.voucherImpl = new VoucherImpl(utilFactory);
        this.floatBallImpl = new FloatBallImpl(utilFactory);
        this.appExitImpl = new AppExitImpl(utilFactory);
        this.dataReportImpl = new DataReportImpl(utilFactory);
        this.syActiveImpl = new SyActiveImpl(utilFactory);
        this.forceGiftFunction = new ForceGiftFunction(utilFactory);
        this.syErrorImpl = new SyErrorImpl(utilFactory);
        // WaitQueue and GsonFactoryImpl take no arguments. Only ConfigFactory and
        // WebRequestFactoryImpl also receive the ConfigParams.
        this.waitQueue = new WaitQueue();
        this.gsonFactoryImpl = new GsonFactoryImpl();
        this.baseMessageFactoryImpl = new BaseMessageFactoryImpl(utilFactory);
        this.requestPermissionImpl = new RequestPermissionImpl(utilFactory);
        this.syActivityFactory = new SyActivityFactory(utilFactory);
        this.systemFactoryImpl = new SystemFactoryImpl(utilFactory);
        this.asyncFactoryImpl = new AsyncFactoryImpl(utilFactory);
        this.webRequestFactoryImpl = new WebRequestFactoryImpl(utilFactory, configParams);
        objectsInit(utilFactory, configParams);
    }


    /**
     * Fills the ordered list first and then the class map. requestPermissionImpl, asyncFactoryImpl
     * and webRequestFactoryImpl are added only to the list and are never put under a class, so
     * mapGet cannot return them.
     */
    private void objectsInit(UtilFactory utilFactory, ConfigParams configParams) {
        // This order matches the field order and is the order in which the three type scans at the
        // end of the class return their matches.
        objects.add(configFactory);
        objects.add(initRegister);
        objects.add(suitAgeRemind);
        objects.add(sdkInfoModelImpl);
        objects.add(vipModel);
        objects.add(boxModule);
        objects.add(apkUpdateModule);
        objects.add(antiAddictionImpl);
        objects.add(innerAdModuleImpl);
        objects.add(loginAuthImpl);
        objects.add(payImpl);
        objects.add(tencentCloudAppImpl);
        objects.add(redPackets);
        objects.add(voucherImpl);
        objects.add(floatBallImpl);
        objects.add(appExitImpl);
        objects.add(dataReportImpl);
        objects.add(syActiveImpl);
        objects.add(forceGiftFunction);
        objects.add(syErrorImpl);
        objects.add(waitQueue);
        objects.add(gsonFactoryImpl);
        objects.add(baseMessageFactoryImpl);
        objects.add(requestPermissionImpl);
        objects.add(syActivityFactory);
        objects.add(systemFactoryImpl);
        objects.add(asyncFactoryImpl);
        objects.add(webRequestFactoryImpl);
        // One class can collect several modules. UtilModule ends up with eight entries, starting
        // with configFactory and ending with systemFactoryImpl, in the order of these calls, and
        // that order decides whose result a proxy returns.
        put(UtilModule.class, configFactory);
        put(UtilModule.class, initRegister);
        put(SuitAgeRemindEvent.class, suitAgeRemind);
        put(SdkInfoModel.class, sdkInfoModelImpl);
        // One module can also sit under several classes; vipModel is registered under both
        // VipEvent and Vip.
        put(VipEvent.class, vipModel);
        put(Vip.class, vipModel);
        put(BoxEvent.class, boxModule);
        put(ApkUpdateEvent.class, apkUpdateModule);
        put(AntiAddiction.class, antiAddictionImpl);
        put(UtilModule.class, antiAddictionImpl);
        put(SyAntiAddictionEvent.class, antiAddictionImpl);
        put(InnerAdEvent.class, innerAdModuleImpl);
        put(StimulateAdApi.class, innerAdModuleImpl);
        put(LoginAuth.class, loginAuthImpl);
        put(LoginEvent.class, loginAuthImpl);
        put(UtilModule.class, payImpl);
        put(PayEventCallback.class, payImpl);
        put(Pay.class, payImpl);
        put(CloudAppEvent.class, tencentCloudAppImpl);
        put(RedPacketEvent.class, redPackets);
        put(VoucherEvent.class, voucherImpl);
        put(UtilModule.class, floatBallImpl);
        put(FloatBall.class, floatBallImpl);
        put(FloatBallEvent.class, floatBallImpl);
        put(AppExit.class, appExitImpl);
        put(AppExitEventCallBack.class, appExitImpl);
        put(DataReport.class, dataReportImpl);
        put(DataReportEvent.class, dataReportImpl);
        put(SyActiveEvent.class, syActiveImpl);
        put(SyForceGiftEvent.class, forceGiftFunction);
        put(SyErrorEvent.class, syErrorImpl);
        put(WaitQueueEvent.class, waitQueue);
        put(UtilModule.class, gsonFactoryImpl);
        put(UtilFactory.class, baseMessageFactoryImpl);
        put(UtilModule.class, syActivityFactory);
        put(ApplicationInit.class, syActivityFactory);
        put(UtilModule.class, systemFactoryImpl);
    }

    /**
     * Returns the live map, not a copy, so a caller's changes to it are seen by mapGet and
     * mapGetForProxy.
     */
    public Map<Class<?>, List<Object>> getMap() {
        return objectsMap;
    }

    /**
     * Creates the list for a class on first use and appends afterwards, so registering the same
     * pair twice stores it twice.
     */
    private void put(Class<?> c, Object object) {
        List<Object> objectList = objectsMap.get(c);
        if (objectList == null) {
            objectList = new ArrayList<>();
            objectsMap.put(c, objectList);
        }
        objectList.add(object);
    }

    /**
     * 获取实现类
     */
    public <T> List<T> mapGet(Class<T> c) {
        // Unchecked cast of the stored list. A class that was never passed to put yields null
        // rather than an empty list.
        return (List<T>) objectsMap.get(c);
    }

    /**
     * 获取对象代理
     * 如果多个对象绑定这个接口 则代理执行时 多个实现类执行 多个实现都会收到回调
     * 返回值取第一个实现的结果
     */
    public <T> T mapGetForProxy(Class<T> c) {
        // The result is built once per class and then reused from objectsProxyMap, so later calls
        // with the same class return the same object.
        Object o = objectsProxyMap.get(c);
        if (o == null) {
            List<T> list = mapGet(c);
            // With exactly one registered module, the module itself is returned and no proxy is
            // built; with several, a forwarding object is made.
            if (list.size() == 1) {
                o = list.get(0);
            } else {
                // The handler calls the same method with the same arguments on every module in the
                // list, in registration order. For example, one call through the UtilModule proxy
                // reaches all eight modules.
                o = Auto.proxy(c, (proxy, method, args) -> {
                    Object r = null;
                    if (!list.isEmpty()) {
                        for (int i = 0; i < list.size(); i++) {
                            T t = list.get(i);
                            // Only the first module's return value is kept, so for UtilModule the
                            // caller gets configFactory's result, and the other modules' results
                            // are discarded.
                            if (i == 0) {
                                r = Auto.methodInvoke(t, method, args);
                            } else {
                                Auto.methodInvoke(t, method, args);
                            }
                        }
                    }
                    return r;
                });
            }
            objectsProxyMap.put(c, o);
        }
        return (T) o;
    }


    /**
     * 获取模型工厂 用于注册
     */
    public List<ModelFactory> getModelFactory() {
        // Checks every module's runtime type in registration order and builds a new list on each
        // call, so the caller may change the result freely.
        List<ModelFactory> list = new ArrayList<>();
        for (Object o : objects) {
            if (o instanceof ModelFactory) {
                list.add((ModelFactory) o);
            }
        }
        return list;
    }

    /**
     * 获取所有 ApplicationInit 实现
     */
    public List<ApplicationInit> getApplicationInit() {
        // Uses the same runtime-type scan, so a module that implements ApplicationInit is found
        // even if it was never put under ApplicationInit.class in the map.
        List<ApplicationInit> list = new ArrayList<>();
        for (Object o : objects) {
            if (o instanceof ApplicationInit) {
                list.add((ApplicationInit) o);
            }
        }
        return list;
    }

    /**
     * 获取所有 SyEventCallback 实现
     */
    public List<SyEventCallback> getSyEventCallback() {
        // No module is put under SyEventCallback.class in the map, so this scan is the only lookup
        // here that collects the modules implementing it.
        List<SyEventCallback> list = new ArrayList<>();
        for (Object o : objects) {
            if (o instanceof SyEventCallback) {
                list.add((SyEventCallback) o);
            }
        }
        return list;
    }
}
