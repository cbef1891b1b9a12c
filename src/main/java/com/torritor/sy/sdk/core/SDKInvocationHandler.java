/*
 * Routes calls on an SDK proxy through one dispatcher. Calls declared by ActivityInit first pass
 * through a splash and user-protocol gate. All other calls go straight to the Builder's
 * SdkFactory, whose result is returned, and then fan out to every model factory and extra listener
 * registered under the method's declaring interface. The Builder collects those registrations,
 * both by hand and from the auto instance's map, and hands each registered object to SyGlobalUtils
 * for lifecycle dispatch and to LoadUtilFactory implementers for the shared UtilFactory.
 * GuidanceCheck shows the splash, waits for protocol agreement and then replays the held init
 * call.
 */
package com.torritor.sy.sdk.core;

import android.app.Activity;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.torritor.auto.service.Auto;
import com.torritor.sy.auto.SyAutoInstance;
import com.torritor.sy.sdk.core.entity.SyInitConfig;
import com.torritor.sy.sdk.core.entity.URLType;
import com.torritor.sy.sdk.core.exception.SyFunctionException;
import com.torritor.sy.sdk.core.factory.ActivityLifecycle;
import com.torritor.sy.sdk.core.factory.AnnotationLifecycleImpl;
import com.torritor.sy.sdk.core.factory.ModelFactory;
import com.torritor.sy.sdk.core.factory.SdkFactory;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.fun.SyEventCallback;
import com.torritor.sy.sdk.core.fun.report.ReportEnum;
import com.torritor.sy.sdk.core.listener.ActivityInit;
import com.torritor.sy.sdk.core.listener.ApplicationInit;
import com.torritor.sy.sdk.core.listener.InitCallback;
import com.torritor.sy.sdk.core.listener.LoadUtilFactory;
import com.torritor.sy.sdk.core.plugin.AppMarket;
import com.torritor.sy.sdk.core.utils.ListUtil;
import com.torritor.sy.sdk.core.utils.MapUtil;
import com.torritor.sy.sdk.core.utils.Reflect;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;
import com.torritor.sy.sdk.core.web.third.LoadConfig;
import com.torritor.sy.sdk.core.web.third.ThirdApplicationContainerActivity;
import com.torritor.sy.sdk.plugin.propocol.view.OnUserProtocolResponseListener;
import com.torritor.sy.sdk.plugin.propocol.view.UserProtocolActivity;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SDKInvocationHandler implements InvocationHandler {

    /**
     * Built in the constructor but attached to no activity until registerLifecycle is called, so
     * no lifecycle events are forwarded before then.
     */
    private final LifecycleUtil lifecycleUtil;

    public static final String TAG = "sy-invoke";

    /**
     * 保存用户协议状态的key name
     */
    public static final String USER_PROTOCOL_SP_NAME = "AgreementResult-key-name";

    /**
     * Key inside the USER_PROTOCOL_SP_NAME preferences that splashFinish reads to skip the
     * protocol screen; an absent value counts as not agreed.
     */
    public static final String USER_PROTOCOL_AGREE_KEY = "userAgreementResult";

    /**
     * Set only in the full-screen protocol branch and only when null; both agree and unAgree reset
     * it to null, so a second splashFinish while an answer is pending keeps the first listener and
     * the activity it captured.
     */
    public static OnUserProtocolResponseListener USER_PROTOCOL_CALLBACK;

    /**
     * Turns androidx lifecycle events into ActivityLifecycle calls, passing the most recently
     * registered activity, which is null if it was collected or never registered.
     */
    public static class LifecycleUtil implements LifecycleObserver {
        /**
         * Starts as an empty reference so the callbacks get a null activity rather than failing on
         * a null reference object.
         */
        private WeakReference<FragmentActivity> activityWeakReference = new WeakReference<>(null);
        private final ActivityLifecycle lifecycle;

        public LifecycleUtil(ActivityLifecycle lifecycle) {
            this.lifecycle = lifecycle;
        }

        /**
         * Only the latest activity is kept for the callbacks; this observer is added to the given
         * activity's lifecycle.
         */
        public void register(FragmentActivity context) {
            activityWeakReference = new WeakReference<>(context);
            context.getLifecycle().addObserver(this);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        public void onCreate() {
            // The Bundle argument is always null because the lifecycle event carries no saved
            // state.
            lifecycle.onCreate(activityWeakReference.get(), null);
        }


        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onStart() {
            lifecycle.onStart(activityWeakReference.get());
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        public void onResume() {
            lifecycle.onResume(activityWeakReference.get());
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        public void onPause() {
            lifecycle.onPause(activityWeakReference.get());
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onStop() {
            lifecycle.onStop(activityWeakReference.get());
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            lifecycle.onDestroy(activityWeakReference.get());
        }

    }

    /**
     * Created on the first ActivityInit call and then reused, so its isInit flag persists and its
     * invokeInit always replays the method and arguments of that first call.
     */
    private GuidanceCheck guidanceCheck;

    private final Builder builder;

    private SDKInvocationHandler(Builder builder) {
        this.builder = builder;
        // Auto.proxy is given this handler, so ActivityLifecycle calls made by LifecycleUtil come
        // back into invoke and reach the registered lifecycle factories.
        this.lifecycleUtil = new LifecycleUtil(Auto.proxy(ActivityLifecycle.class, this));

    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
        final Class<?> declaringClass = method.getDeclaringClass();

        Log.v(TAG, "sdk invoke: " + method.getName());
        final Object result;
        if (declaringClass == ActivityInit.class) {
            if (guidanceCheck == null) {
                guidanceCheck = new GuidanceCheck() {
                    @Override
                    void invokeInit() {
                        proxyInvoke(proxy, method, args);
                    }
                };
            }
            // ActivityInit methods run on guidanceCheck instead of the factories, so init only
            // reaches proxyInvoke once the splash and protocol steps call invokeInit.
            result = Reflect.invoke(method, args, guidanceCheck);
        } else {
            result = proxyInvoke(proxy, method, args);
        }

        return result;
    }

    public SyAutoInstance getAutoInstance(){
        return builder.syAutoInstance;
    }

    public <T> T get(Class<T> clazz){
        // Non-interface classes are rejected with a RuntimeException before the auto instance is
        // asked.
        if (!clazz.isInterface()) throw new RuntimeException("入参必须是接口");
        return getAutoInstance().mapGetForProxy(clazz);
    }

    /**
     * Only sdkFactory supplies the return value; the other registrants are called afterwards for
     * side effects and their results are dropped. A SyFunctionException returns null at once and
     * skips the fan-out, while any other Throwable is printed and the fan-out still runs with a
     * null result.
     */
    private Object proxyInvoke(Object proxy, Method method, Object[] args) {
        Object result;
        final Class<?> declaringClass = method.getDeclaringClass();

        try {
            result = Reflect.invokeThrow(method, args, builder.sdkFactory);
        } catch (SyFunctionException ex) {
            return null;
        } catch (Throwable throwable) {
            result = null;
            throwable.printStackTrace();
        }

        // For example, an ActivityLifecycle call reaches the AnnotationLifecycleImpl added by the
        // Builder plus any auto-registered factories for that interface, in registration order.
        if (builder.modelList.keySet().contains(declaringClass)) {
            final List<ModelFactory> factoryList = builder.modelList.get(declaringClass);
            if (ListUtil.isNotEmpty(factoryList))
                for (final ModelFactory factory : factoryList) {
                    Reflect.invoke(method, args, factory);
                }
        }

        // autoRegister fills this map only with ApplicationInit objects, through registerOther.
        if (builder.otherInterList.keySet().contains(declaringClass)) {
            final List<Object> factoryList = builder.otherInterList.get(declaringClass);
            if (ListUtil.isNotEmpty(factoryList))
                for (final Object factory : factoryList) {
                    Reflect.invoke(method, args, factory);
                }

        }


        return result;
    }

    public void registerLifecycle(FragmentActivity context) {
        // Call with the activity whose lifecycle should drive ActivityLifecycle calls.
        this.lifecycleUtil.register(context);
    }


    /**
     * The handler keeps a reference to this Builder rather than copies of its maps, so
     * registrations made after build still affect dispatch. The maps are plain HashMaps.
     */
    public static class Builder {
        private final SdkFactory sdkFactory;

        private final UtilFactory utilFactory;

        private final SyAutoInstance syAutoInstance;

        /**
         * Keyed by the declaring interface; each list keeps insertion order and allows duplicates.
         */
        private final Map<Class<?>, List<ModelFactory>> modelList;

        private final Map<Class<?>, List<Object>> otherInterList;

        public Builder(final SdkFactory sdkFactory, final UtilFactory utilFactory,SyAutoInstance syAutoInstance) {
            this.sdkFactory = sdkFactory;
            this.utilFactory = utilFactory;
            this.syAutoInstance = syAutoInstance;
            modelList = new HashMap<>();
            otherInterList = new HashMap<>();

            final AnnotationLifecycleImpl syLifecycle = new AnnotationLifecycleImpl();
            // The same AnnotationLifecycleImpl goes under both keys, so it receives lifecycle
            // calls and the replayed init call.
            putFactory(ActivityLifecycle.class, syLifecycle);
            putFactory(ActivityInit.class, syLifecycle);
            autoRegister();
        }

        @SuppressWarnings({"rawtypes", "unchecked"})
        public void autoRegister() {
            Map<Class<?>, List<Object>> map = syAutoInstance.getMap();
            for (Map.Entry<Class<?>, List<Object>> entry : map.entrySet()) {
                // 注册类型在运行时才确定，使用原始类型
                Class key = entry.getKey();
                List<Object> value = entry.getValue();
                if (value != null && !value.isEmpty()) {
                    for (Object item : value) {
                        if (item instanceof ModelFactory) {
                            register(key, ((ModelFactory) item));
                            Log.d(TAG, "auto reg model( " + key + " ): " + item.toString());
                        }
                        if (item instanceof SyEventCallback) {
                            registerEvent(key, ((SyEventCallback) item));
                            Log.d(TAG, "auto reg event( " + key + " ): " + item.toString());
                        }

                        SyGlobalUtils.instance().registerLifecycle(item);
                    }
                }
            }

            // registerOther keeps an item only if its own class directly implements
            // ApplicationInit.
            List<ApplicationInit> initList = syAutoInstance.getApplicationInit();
            for (ApplicationInit applicationInit : initList) {
                registerOther(ApplicationInit.class, applicationInit);
                Log.d(TAG, "auto reg other( " + ApplicationInit.class + " ): " + applicationInit.toString());
            }

        }

        /**
         * Null objects are ignored; others are stored for dispatch, offered for lifecycle dispatch
         * and, if LoadUtilFactory, given the UtilFactory.
         */
        public <K extends ModelFactory, V extends K> Builder register(final Class<K> indexClass, final V obj) {
            // 注册
            if (obj == null) return this;

            putFactory(indexClass, obj);

            registerLifecycle(obj);
            Log.w(TAG, "register: loadUtilFactory");
            loadUtilFactory(obj);
            return this;
        }

        @SuppressWarnings("ConstantConditions")
        private void registerOther(final Class<?> other, final Object object) {
            if (object == null) return;
            // getInterfaces returns only interfaces declared directly on the object's class, so
            // one inherited from a superclass or reached through another interface does not count
            // and the object is dropped.
            final Class<?>[] interfaceClsList = object.getClass().getInterfaces();

            // 未实现注册接口的注册不生效
            if (!Arrays.asList(interfaceClsList).contains(other)) return;

            putOtherInner(other, object);

        }

        /**
         * Event callbacks go to the global SyEvent proxy, not to this Builder's maps, so
         * proxyInvoke never calls them.
         */
        public <T extends SyEventCallback, V extends T> Builder registerEvent(final Class<T> other, final V obj) {
            // 注册
            SyGlobalUtils.instance().registerEvent(other, obj);
            registerLifecycle(obj);
            loadUtilFactory(obj);
            return this;
        }

        private void registerLifecycle(Object entity) {
            // 注册生命周期
            SyGlobalUtils.instance().registerLifecycle(entity);
        }

        private void loadUtilFactory(Object entity) {
            // 实现工具接口的，填充工具
            if (entity instanceof LoadUtilFactory) {
                ((LoadUtilFactory) entity).setUtilFactory(utilFactory);
            }
        }

        /**
         * Creates the list for a key on first use, then appends.
         */
        private <K extends ModelFactory, V extends K> void putFactory(final Class<K> indexCls, final V obj) {
            // 标准方法注册，存储到列表中
            List<ModelFactory> temp = modelList.get(indexCls);
            if (temp == null) {
                temp = new ArrayList<>();
                modelList.put(indexCls, temp);
            }

            temp.add(obj);
        }

        private void putOtherInner(final Class<?> other, final Object obj) {
            List<Object> temp = otherInterList.get(other);
            if (temp == null) {
                temp = new ArrayList<>();
                otherInterList.put(other, temp);
            }

            temp.add(obj);
        }


        public SDKInvocationHandler build() {
            return new SDKInvocationHandler(this);
        }
    }


    /**
     * The private constructor limits subclasses to those nested here. getInstance double-checks a
     * volatile field under the class lock and hands out one shared instance whose invokeInit does
     * nothing; the handler builds its own instance instead.
     */
    public abstract static class GuidanceCheck implements ActivityInit {
        private static volatile GuidanceCheck instance;

        public static GuidanceCheck getInstance() {
            if (instance == null) {
                synchronized (GuidanceCheck.class) {
                    if (instance == null) {
                        instance = new GuidanceCheck() {
                            @Override
                            void invokeInit() {
                            }
                        };
                    }
                }
            }
            return instance;
        }

        private GuidanceCheck() {
        }

        abstract void invokeInit();

        /**
         * Set true by splashFinish, so whichever of the splash callback and the timeout runs first
         * wins and the other sees true and skips.
         */
        private volatile boolean isInit = false;

        @Override
        public void init(Activity activity, SyInitConfig syInitConfig, InitCallback initCallback) {
            // With no config the splash defaults to shown.
            boolean syInitConfigSplash = true;

            if (syInitConfig != null) {
                syInitConfigSplash = syInitConfig.isShowSplash();
            }

            // A live app market forces the splash even when the config turns it off.
            if (syInitConfigSplash || AppMarket.isLive()) {
                // 闪页操作
                Log.d(TAG, "init: 执行闪页操作");
                // Whichever of the splash and the helper below comes first finishes the splash.
                isInit = false;
                SyGlobalUtils.event().showSplash(activity, () -> {
                    if (!isInit) {
                        splashFinish(activity);
                    }
                });

                // 闪页超时，辅助init调起
                SyHandler.getUi().postDelayed(() -> {
                    if (!isInit) {
                        Log.d(TAG, "init: 闪页异常，辅助调起初始化");
                        splashFinish(activity);
                    } else {
                        Log.d(TAG, "init: 初始化已经成功，无需辅助");
                    }
                }, 10000);
            } else {

                splashFinish(activity);
            }


            // first_open is 1 when the "sy-active-report-state" flag is false or absent, otherwise
            // 0, and the event is sent as soon as the splash starts, before agreement.
            boolean isActive = SyGlobalUtils.syUtil().activity().globalSP().getBoolean("sy-active-report-state", false);
            int firstOpen = 0;
            if (!isActive) firstOpen = 1;
            SyGlobalUtils.event().gameEvent(activity, ReportEnum.LOGIN_OPEN_APP, MapUtil.builder().put("first_open", firstOpen).build());

        }


        /**
         * Only the exact metadata value "false" skips the protocol; an absent value defaults to
         * "true" and shows it. A stored agreement goes straight to init, otherwise the protocol
         * screen is shown and LOGIN_PERSON_INFO_PROTECT is reported.
         */
        private void splashFinish(final Activity activity) {
            // 闪页完成
            isInit = true;
            String isShowProtocol = SyGlobalUtils.syUtil().getMetaData("SHOW_PROTOCOL", "true");

            // 不显示的时候，直接设置同意
            if ("false".equals(isShowProtocol)) {
                Log.w(TAG, "splashFinish: 1");
                UserProtocolActivity.setAgree(activity, true);
                // 同意之后跳转到init继续处理
                toInit(activity);
            } else {
                Log.w(TAG, "splashFinish: 2");
                // 之前同意过,直接调取init
                if (SyGlobalUtils.syUtil().activity().sp(USER_PROTOCOL_SP_NAME).getBoolean(USER_PROTOCOL_AGREE_KEY, false)) {
                    // 同意之后跳转到init继续处理
                    toInit(activity);
                } else {
                    Log.w(TAG, "splashFinish: 3");
                    // 基层判断
                    if (SyGlobalUtils.config().isFullScreen()) {
                        // In full-screen mode the protection page opens in the web container, and
                        // the answer arrives through the static USER_PROTOCOL_CALLBACK rather than
                        // a listener argument.
                        String protectionUrl = SyGlobalUtils.syUtil().config().webUrl().get(URLType.PERSONAL_INFORMATION_PROTECTION);
                        Log.w(TAG, "protectionUrl: " + protectionUrl);

                        ThirdApplicationContainerActivity.load(activity, new LoadConfig(protectionUrl).setSizeType(LoadConfig.SizeType.NORMAL));
                        if (USER_PROTOCOL_CALLBACK == null) {
                            USER_PROTOCOL_CALLBACK = new OnUserProtocolResponseListener() {
                                @Override
                                public void agree() {
                                    SyGlobalUtils.syUtil().config().setPrivateAgree(true);

                                    // 同意之后跳转到init继续处理
                                    toInit(activity);
                                    USER_PROTOCOL_CALLBACK = null;
                                }

                                @Override
                                public void unAgree() {
                                    SyGlobalUtils.syUtil().exitApp(activity);
                                    USER_PROTOCOL_CALLBACK = null;
                                }
                            };
                        }

                    } else {
                        // The user protocol URL defaults to null, and the private one to a default
                        // address carrying the app key.
                        String userProtocolUrl = SyGlobalUtils.syUtil().getMetaData("WX_PROTOCOL_USER", null);
                        String privateProtocolUrl = SyGlobalUtils.syUtil().getMetaData("WX_PROTOCOL_PRIVATE", "https://h5.sdk-vendor.example/game/info/private?appkey=" + SyGlobalUtils.syUtil().appKey());
                        Log.w(TAG, "wxProtocolPrivate:\n" + privateProtocolUrl);

                        UserProtocolActivity.toSkip(activity, userProtocolUrl, privateProtocolUrl, new OnUserProtocolResponseListener() {
                            @Override
                            public void agree() {
                                SyGlobalUtils.syUtil().config().setPrivateAgree(true);
                                // 同意之后跳转到init继续处理
                                toInit(activity);
                            }

                            @Override
                            public void unAgree() {
                                // 退出应用
                                SyGlobalUtils.syUtil().exitApp(activity);
                            }
                        });
                    }
                    SyGlobalUtils.event().gameEvent(activity, ReportEnum.LOGIN_PERSON_INFO_PROTECT, null);
                }
            }
        }


        /**
         * 去调取init
         */
        public void toInit(Activity activity) {
            Log.i(TAG, "toInit:继续执行init操作 ");

            SyGlobalUtils.syUtil().config().setPrivateAgree(true);
            UserProtocolActivity.setAgree(activity, true);

            // 延迟任务处理
            if (AppMarket.isLive() && "true".equals(SyGlobalUtils.syUtil().getMetaData("WX_LAZY_INIT", "false"))) {
                SyHandler.getUi().postDelayed(this::agreeInvoke, 2000);
            } else {
                // 继续执行init操作
                agreeInvoke();
            }
        }

        private void agreeInvoke() {
            Log.d(TAG, "agreeInvoke: ");
            // For the handler's own instance this replays the held init call through proxyInvoke;
            // for the getInstance one it does nothing.
            invokeInit();
        }
    }


}
