/*
 * Sits as the dynamic-proxy handler in front of a CPS channel factory, forwarding each proxied
 * call to the factory's public method of the same name and adding reporting around it. Annotations
 * on the factory class (Cps) and on the matched method (CheckReport, SdkLog, MoneyType) choose the
 * path. CheckReport calls are cleared through checkChannelReport first, then forwarded with a
 * possibly rewritten payment price. Other calls are forwarded directly, and SdkLog calls are then
 * reported through reportAd. The two volatile flags and the queue are shared across calls, so type
 * -1 calls made while a check request is pending wait for its response.
 */
package com.torritor.sy.sdk.core.plugin.cps;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.torritor.auto.service.channel.Cps;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.Report;
import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.http.entity.AdReportCheckMessage;
import com.torritor.sy.sdk.core.plugin.CpsFactory;
import com.torritor.sy.sdk.core.plugin.PluginUtil;
import com.torritor.sy.sdk.core.utils.MapUtil;
import com.torritor.sy.sdk.core.utils.Utils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class CpsInvocationHandler implements InvocationHandler {
    public static final String TAG = "sy-cps";

    private final CpsFactory cpsFactory;
    /**
     * Becomes true only when a check response arrives for a method whose SdkLog is active. Once
     * set, calls whose CheckReport type is -1 are forwarded at once with a zero price and no check
     * request.
     */
    private volatile boolean isInit = false;
    /**
     * True from the moment a check request is sent until its listener runs. While it is true and
     * isInit is false, type -1 calls are queued instead of dropped.
     */
    private volatile boolean isReportRequesting = false;
    /**
     * Holds type -1 calls deferred until the next check response; the listener drains it on
     * whatever thread delivers that response.
     */
    private ConcurrentLinkedQueue<Runnable> invokeQueue = new ConcurrentLinkedQueue<>();

    public CpsInvocationHandler(CpsFactory cpsFactory) {
        this.cpsFactory = cpsFactory;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Object result = null;
        // The Cps annotation must be on the factory's concrete class; its two ints select the
        // check channel and the log channel type.
        final Class<?> clazz = cpsFactory.getClass();
        //获取CPS渠道的平台
        final Cps cpsAnnotation = clazz.getAnnotation(Cps.class);
        final int checkReportChannel = cpsAnnotation.checkReportChannel();
        final int logChannelType = cpsAnnotation.sdkLogChannelType();

        // 渠道实现类中对应的方法，用于读取注解
        final Method declaredMethod = clazz.getMethod(method.getName(), method.getParameterTypes());
        final CheckReport checkReport = declaredMethod.getAnnotation(CheckReport.class);
        final SdkLog sdkLog = declaredMethod.getAnnotation(SdkLog.class);
        // Without a MoneyType annotation the source price is treated as RMB_FENG; the chosen type
        // drives both the forwarded price and the log payload.
        MoneyType.Type type = MoneyType.Type.RMB_FENG;
        final MoneyType moneyType = declaredMethod.getAnnotation(MoneyType.class);
        if (moneyType != null) {
            type = moneyType.value();
        }

        if (checkReport != null) {
            final CheckReport.ReportType value = checkReport.value();
            int reportType = value.getValue();
            BigDecimal price = BigDecimal.ZERO;
            // Only the first CpsPaySuccessInfo argument supplies the price and order number;
            // without one, the price stays zero and orderSn is the literal text "null".
            String orderSn = "null";
            // A call with no arguments has a null args array, which is read as no arguments.
            for (Object arg : args != null ? args : new Object[0]) {
                if (arg instanceof CpsPaySuccessInfo) {
                    price = ((CpsPaySuccessInfo) arg).getPrice();
                    orderSn = ((CpsPaySuccessInfo) arg).getOrderSn();
                    break;
                }
            }

            // Effectively final copy, so the queued lambda and the listener can capture it.
            final MoneyType.Type finalType = type;

            try {
                // Type -1 skips the channel check: the call is forwarded with canReport 1 and a
                // zero price, so cpsInvoke keeps the caller's price, or only divides it by 100 for
                // RMB_YUAN.
                if (reportType == -1) {
                    if (!isInit) {
                        // Not yet initialised: wait for a pending check if one is in flight;
                        // otherwise the call is only logged and never forwarded.
                        if (isReportRequesting) {
                            Log.d(TAG, String.format("invoke(%s): 等待初始化成功", method.getName()));
                            invokeQueue.add(() -> {
                                Log.d(TAG, String.format("invoke(%s): 初始化成功去执行", method.getName()));
                                AdReportCheckMessage data = new AdReportCheckMessage();
                                data.setCanReport(1).setPrice(BigDecimal.ZERO);
                                cpsInvoke(method, args, data, finalType);
                            });
                        } else {
                            Log.d(TAG, String.format("invoke(%s): 上报初始化失败", method.getName()));
                        }
                    } else {
                        AdReportCheckMessage data = new AdReportCheckMessage();
                        data.setCanReport(1).setPrice(BigDecimal.ZERO);
                        cpsInvoke(method, args, data, type);
                    }
                } else {
                    // The check request carries the price divided by 100 to four decimals,
                    // half-up: 1999 becomes 19.9900. A null price is sent as zero.
                    BigDecimal priceYuan = price == null ? BigDecimal.ZERO : price.divide(BigDecimal.valueOf(100), 4, RoundingMode.HALF_UP);
                    // Set before the request, so type -1 calls arriving meanwhile are queued
                    // rather than dropped.
                    isReportRequesting = true;
                    // The forwarded call happens inside the listener, possibly later and on
                    // another thread, so for CheckReport methods the proxy call returns null
                    // rather than the factory's return value.
                    cpsFactory.checkChannelReport(checkReportChannel, value, priceYuan, orderSn, new AbstractCpsFactory.ReportListener() {
                        @Override
                        public void report(AdReportCheckMessage data) {
                            // Cleared first, so type -1 calls arriving after this response are no
                            // longer queued behind it.
                            isReportRequesting = false;
                            if (sdkLog != null && sdkLog.active()) {
                                Log.d(TAG, "init access ");
                                isInit = true;
                            }
                            // The triggering call is forwarded before any queued ones, then the
                            // queue is drained in insertion order; a failing runnable is logged
                            // and the rest still run.
                            cpsInvoke(method, args, data, finalType);
                            if (!invokeQueue.isEmpty()) {
                                Log.d(TAG, "invoke: 初始化成功 有等待事件，去执行 ");
                                try {
                                    Runnable poll;
                                    while ((poll = invokeQueue.poll()) != null) {
                                        try {
                                            poll.run();
                                        } catch (Exception e) {
                                            Log.w(TAG, "invoke: ", e);
                                        }
                                    }
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // Methods without CheckReport run synchronously, and their return value is what
                // the proxy returns; if reflection fails, the error is printed and null is
                // returned.
                result = makeMethodInvoke(method, args);
            } catch (InvocationTargetException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        if (sdkLog != null) {
            int sdkReportLogType = sdkLog.value();
            String orderSn = "null";
            CpsLoginSuccess cpsLoginSuccess = null;
            CpsRegisterSuccess cpsRegisterSuccess = null;
            CpsPaySuccessInfo cpsPaySuccessInfo = null;
            Report cpsReport = null;
            RoleMessage roleMessage = null;
            Map<String, String> payMoneyMap = new HashMap<>();

            // The scan stops at the first argument of any of these five types, so at most one of
            // them is set and the rest stay null.
            for (Object arg : args != null ? args : new Object[0]) {
                if (arg instanceof CpsLoginSuccess) {
                    cpsLoginSuccess = (CpsLoginSuccess) arg;
                    break;
                } else if (arg instanceof CpsRegisterSuccess) {
                    cpsRegisterSuccess = (CpsRegisterSuccess) arg;
                    break;
                } else if (arg instanceof CpsPaySuccessInfo) {
                    // Cloned so that the unit conversion below does not change the caller's
                    // object, which the CheckReport path may also be forwarding.
                    cpsPaySuccessInfo = Utils.cloneByStream((CpsPaySuccessInfo) arg);
                    BigDecimal price = cpsPaySuccessInfo.getPrice();
                    orderSn = ((CpsPaySuccessInfo) arg).getOrderSn();
                    //这里需要处理 moneyType 主要用于计算金额的来源
                    if (type == MoneyType.Type.RMB_YUAN) {//表示来源是元，因此需要更新金额
                        if (price != null) {
                            // Example: with RMB_YUAN a price of 1999 is logged as 19.9900, while
                            // original_fen below keeps the unconverted 1999 from the caller's
                            // object.
                            cpsPaySuccessInfo.setPrice(price.divide(BigDecimal.valueOf(100), 4, RoundingMode.HALF_UP));
                            Log.d(TAG, "sdk/log 修改金额为元 " + cpsPaySuccessInfo.getPrice());
                        } else {
                            cpsPaySuccessInfo.setPrice(BigDecimal.ZERO);
                            Log.e(TAG, "上报金额 null 异常 ");
                        }
                    }

                    // sy_pay_msg is put first, so a key of the same name returned by getContent
                    // replaces it.
                    payMoneyMap.put("sy_pay_msg", SyGlobalUtils.syUtil().toJson(MapUtil.<String, String>builder()
                            .put("type", type == MoneyType.Type.RMB_YUAN ? "元:" : "分")
                            .put("value", String.valueOf(cpsPaySuccessInfo.getPrice()))
                            .put("original_fen", String.valueOf(((CpsPaySuccessInfo) arg).getPrice()))
                            .build()));

                    break;
                } else if (arg instanceof Report) {
                    cpsReport = (Report) arg;
                    break;
                } else if (arg instanceof RoleMessage) {
                    roleMessage = (RoleMessage) arg;
                    break;
                }
            }

            try {
                // A failure while building the content is printed, and reporting continues with
                // whatever is already in the map.
                Map<String, String> content = cpsFactory.getContent(sdkReportLogType, cpsLoginSuccess, cpsRegisterSuccess, cpsPaySuccessInfo, cpsReport, roleMessage);
                payMoneyMap.putAll(content);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A SdkLog value of -1 means the log type depends on the Report argument. It is looked
            // up in reportType by identity; if no entry matches, or no Report was passed, nothing
            // is reported.
            if (sdkReportLogType == -1) {
                SdkLog.ReportType[] reportType = sdkLog.reportType();
                if (cpsReport != null) {
                    for (SdkLog.ReportType aType : reportType) {
                        if (cpsReport == aType.report()) {
                            sdkReportLogType = aType.type();
                            Log.d(cpsFactory.tag(), "(sdk/log)角色行为 " + sdkReportLogType + " 上报");
                            break;
                        }
                    }
                }
                if (sdkReportLogType == -1) {
                    return result;
                }
            }

            Log.d(cpsFactory.tag(), String.format("AD上报: channelType:%d type:%d orderSn:%s method:%s", logChannelType, sdkLog.value(), orderSn, method.getName()));
            // The resolved type, not sdkLog.value(), is the one passed to reportAd.
            cpsFactory.reportAd(sdkReportLogType, logChannelType, orderSn, payMoneyMap, sdkLog);
        }
        return result;
    }

    /**
     * 反射调用
     */
    private Object makeMethodInvoke(Method method, Object[] args) throws InvocationTargetException, IllegalAccessException {
        // Targets the factory instance; the checked reflection exceptions propagate to the
        // callers, each of which prints them.
        return PluginUtil.makeMethodInvoke(cpsFactory, method, args);
    }

    /**
     * 调用对应平台
     */
    private void cpsInvoke(Method method, Object[] args, AdReportCheckMessage data, final MoneyType.Type originType) {
        try {
            Object[] invokeArgs = args;
            final BigDecimal price = data.getPrice();
            // doubleValue serves only the sign test; the BigDecimal itself is what gets assigned.
            if (price != null && price.doubleValue() > 0) {
                invokeArgs = argsFindPayBeanAndReplace(args, cpsPaySuccessInfo -> {
                    BigDecimal moneyValue = price;
                    if (originType == MoneyType.Type.RMB_FENG) {
                        // 说明是元，需要转分
                        moneyValue = moneyValue.multiply(BigDecimal.valueOf(100));
                    }
                    cpsPaySuccessInfo.setPrice(moneyValue);
                    return cpsPaySuccessInfo;
                });
            } else {
                if (originType == MoneyType.Type.RMB_YUAN) {
                    invokeArgs = argsFindPayBeanAndReplace(args, cpsPaySuccessInfo -> {
                        BigDecimal money = cpsPaySuccessInfo.getPrice();
                        if (money != null) {
                            cpsPaySuccessInfo.setPrice(money.divide(BigDecimal.valueOf(100), 4, RoundingMode.HALF_UP));
                            Log.d(TAG, "渠道方要求 修改金额为元 " + money);
                        } else {
                            cpsPaySuccessInfo.setPrice(BigDecimal.ZERO);
                            Log.e(TAG, "上报金额 null 异常 ");
                        }
                        return cpsPaySuccessInfo;
                    });
                }
            }
            Log.d(cpsFactory.tag(), "report media " + method.getName());
            if (invokeArgs != null && invokeArgs.length > 0) {
                for (Object invokeArg : invokeArgs) {
                    // Android context, activity, view and fragment objects are logged by class
                    // name only instead of being serialised with Gson.
                    if (isSpecialObject(invokeArg)) {
                        Log.d(TAG, "invokeArgs: " + invokeArg.getClass());
                    } else {
                        Log.d(TAG, "invokeArgs: " + SyGlobalUtils.syUtil().gson().toJson(invokeArg));
                    }
                }
            }
            makeMethodInvoke(method, invokeArgs);
        } catch (InvocationTargetException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies args; the first CpsPaySuccessInfo is replaced by a modified clone, the other arguments
     * are passed on as they are.
     */
    private Object[] argsFindPayBeanAndReplace(Object[] args,
                                               OnFindPaySuccessInfoBean onFindPaySuccessInfoBean) {
        // The array copy is shallow, so only the replaced slot differs from the caller's array;
        // the callback works on a stream clone, leaving the original bean unchanged.
        Object[] invokeArgs = args.clone();
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof CpsPaySuccessInfo) {
                CpsPaySuccessInfo cpsPaySuccessInfo = (CpsPaySuccessInfo) args[i];
                CpsPaySuccessInfo cloneByStream = Utils.cloneByStream(cpsPaySuccessInfo);
                Object find = onFindPaySuccessInfoBean.find(cloneByStream);
                // A null from the callback falls back to the unmodified clone.
                if (find != null) {
                    invokeArgs[i] = find;
                } else {
                    invokeArgs[i] = cloneByStream;
                }
                break;
            }
        }
        return invokeArgs;
    }

    private boolean isSpecialObject(Object o) {
        // Null counts as not special, so null arguments go to the Gson branch when logged.
        if (o == null) {
            return false;
        }

        return o instanceof Activity
                || o instanceof Context
                || o instanceof View
                || o instanceof Fragment;
    }

    /**
     * Receives the cloned pay bean; returning null keeps the clone, while any other value takes
     * its slot in the forwarded arguments.
     */
    public interface OnFindPaySuccessInfoBean {
        Object find(CpsPaySuccessInfo cloneByStream);
    }
}
