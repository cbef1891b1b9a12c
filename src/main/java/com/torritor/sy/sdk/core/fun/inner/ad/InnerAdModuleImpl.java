/*
 * Runs rewarded ads: it checks login and network, asks the server for an order number via
 * pangolinBegin, and hands that number to the inner ad plugin to preload or play. The volatile
 * orderSn field holds one cached order for a preloaded ad that has not been shown yet;
 * preloadStimulateAd sets it and the listener registered in the constructor clears it.
 * showStimulateAd plays the cached order when one exists, otherwise it fetches a fresh order
 * first. The plugin must be initialized through init(Application) or the initActivity hook before
 * loadInnerAd sends anything.
 */
package com.torritor.sy.sdk.core.fun.inner.ad;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.torritor.sy.sdk.core.entity.RequestParams;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.factory.model.StimulateAdApi;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.ReqServer;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.listener.ApplicationInit;
import com.torritor.sy.sdk.core.plugin.ad.StimulateAd;
import com.torritor.sy.sdk.core.plugin.ad.StimulateAdPlugin;
import com.torritor.sy.sdk.core.plugin.inner.ad.InnerAD;
import com.torritor.sy.sdk.core.plugin.inner.ad.InnerAdPlugin;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifeType;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifecycle;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;

import retrofit2.Call;

/**
 * 广告模块 接口实现
 */
public class InnerAdModuleImpl implements StimulateAdApi, ApplicationInit, InnerAdEvent {

    public static final String TAG = "sy-inner-ad";
    private final StimulateAdPlugin adPlugin;
    private final InnerAdPlugin innerAdPlugin;
    private final UtilFactory utilFactory;
    /**
     * 广告缓存订单号
     */
    private volatile String orderSn;

    public InnerAdModuleImpl(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
        this.adPlugin = StimulateAd.singleInstance();
        this.innerAdPlugin = InnerAD.singleInstance();
        this.orderSn = null;
        // Any load result the plugin reports clears the cache, whatever order number it carries,
        // because removeCacheOrder ignores its argument.
        innerAdPlugin.registerAdLoadResultListener(this::removeCacheOrder);
    }

    @Override
    public void init(Application application) {
        innerAdPlugin.init(application);
    }

    @SyLifecycle(SyLifeType.initActivity)
    public void init(Activity activity) {
        Log.w(TAG, "头条广告init start");
        innerAdPlugin.init(activity);
    }

    @Override
    public void showStimulateAd(Activity activity, RequestParams params, OnInnerAdPlayFinishListener onInnerAdPlayFinishListener) {
        // 安全校验：登录
        if (utilFactory.config().isLogin()) {
            // Overwrites any caller-supplied user id on params with the logged-in id, so the
            // server order belongs to the current user.
            params.setUserId(String.valueOf(utilFactory.config().getUserId()));
            // Failures such as no network or not logged in reach only listeners that implement
            // OnInnerAdPlayOnReloadListener; plain listeners are told nothing.
            utilFactory.system().checkNetWork(isNetwork -> {
                if (!isNetwork) {
                    Log.d(TAG, "showStimulateAd: 没有网络");
                    if (onInnerAdPlayFinishListener instanceof OnInnerAdPlayOnReloadListener) {
                        ((OnInnerAdPlayOnReloadListener) onInnerAdPlayFinishListener).onFailure(OnInnerAdPlayOnReloadListener.Error.NOT_NETWORK);
                    }
                } else {
                    // 无缓存则去调起
                    if (isCache()) {
                        // The cached order is read but not cleared here; it stays until the
                        // plugin's listener calls removeCacheOrder.
                        showStimulateAdForSDK(activity, params, orderSn, onInnerAdPlayFinishListener);
                    } else {
                        // With no cache, a fresh order is requested and played at once without
                        // being recorded, so it never becomes the cached order.
                        loadInnerAd(activity, params, ((activity1, params1, orderSn) -> showStimulateAdForSDK(activity1, params1, orderSn, onInnerAdPlayFinishListener)));
                    }
                }
            });
        } else {
            if (onInnerAdPlayFinishListener instanceof OnInnerAdPlayOnReloadListener) {
                ((OnInnerAdPlayOnReloadListener) onInnerAdPlayFinishListener).onFailure(OnInnerAdPlayOnReloadListener.Error.NOT_LOGIN);
            }
            Log.d(TAG, "showStimulateAd: 还未登录");
        }
    }

    @Override
    public void preloadStimulateAd(Activity activity, RequestParams params) {
        // A preload is skipped while a cached order is still unconsumed, instead of replacing it.
        if (isCache()) {
            Log.d(TAG, "preloadStimulateAd: 已有缓存还未消耗，" + orderSn);
        } else {
            if (utilFactory.config().isLogin()) {
                params.setUserId(String.valueOf(utilFactory.config().getUserId()));
                loadInnerAd(activity, params, (lActivity, lParams, lOrderSn) -> {
                    Log.d(TAG, String.format("preloadStimulateAd: 去缓存 :%s  orderSn: %s", lParams.getAdCodeId(), lOrderSn));
                    // Recording before preload means a show request arriving meanwhile already
                    // sees the cache and plays this order.
                    recordCacheOrder(lOrderSn);
                    innerAdPlugin.preload(lActivity, lParams, lOrderSn);
                });
            } else {
                Log.d(TAG, "preloadStimulateAd: 还未登录");
            }
        }
    }

    private boolean isInit() {
        return innerAdPlugin.isInit();
    }

    private boolean isInstance() {
        return InnerAD.isInstance();
    }

    private void showStimulateAdForSDK(Activity activity, RequestParams params, String orderSn, OnInnerAdPlayFinishListener onInnerAdPlayFinishListener) {
        innerAdPlugin.loadRewardAdVideo(activity, params, orderSn, onInnerAdPlayFinishListener);
    }

    private Integer getSDKType() {
        return innerAdPlugin.sdkTypeId();
    }

    /**
     * Checks run in order and stop at the first failure, which is only logged through showToast.
     * The request goes out only after all checks pass, and checkCallback fires only for server
     * status 1. For example, a reward amount of 0 passes, while -1 or null stops the flow.
     */
    public void loadInnerAd(Activity activity, RequestParams params, LoadAdBeforeCheckCallback checkCallback) {
        // 安全校验
        // 0.检查 SDK 是否配置
        if (!isInstance()) {
            showToast(activity, "未配置 内置广告 SDK插件");
            return;
        }
        // 1.检查是否登录
        if (!utilFactory.config().isLogin()) {
            showToast(activity, "未登录");
            return;
        }
        // 2.检测广告Id
        if (TextUtils.isEmpty(params.getAdCodeId())) {
            showToast(activity, "必须配置广告Id");
            return;
        }
        // 3.检测奖励配置
        if (TextUtils.isEmpty(params.getRewardName()) || params.getRewardAmount() == null || params.getRewardAmount() < 0) {
            showToast(activity, "必须配置奖励名称和数量");
            return;
        }
        // 4.检查是否初始化
        if (!isInit()) {
            showToast(activity, "需要初始化后才可以调起");
            return;
        }
        String appKey = utilFactory.base().appKey();
        if (TextUtils.isEmpty(appKey)) {
            showToast(activity, "请在清单文件中配置 SY_APP_KEY 后重试");
            return;
        }
        // 5.调用后台 广告Id
        SyInnerAdReq req = new SyInnerAdReq()
                .setAppKey(appKey)
                .setUserId(params.getUserId())
                .setRoleId(params.getRoleId())
                .setRoleName(params.getRoleName())
                .setServerNum(params.getServerId())
                .setServerName(params.getServerName())
                .setLocationId(params.getAdCodeId())
                .setChannelId(utilFactory.base().channelId())
                .setCpTradeSn(params.getCpTradeSn())
                .setType(getSDKType());
        Log.d(TAG, "loadInnerAd request: " + utilFactory.gson().toJson(req));
        // The request uses the SY_SERVER base URL and is sent asynchronously, with the reply
        // delivered to the EntityCallback below.
        Call<SyResp<SyInnerAdResp>> pangolinBegin = utilFactory.http().create(ReqServer.SY_SERVER, InnerAdApi.class).pangolinBegin(req);
        pangolinBegin.enqueue(new EntityCallback<SyResp<SyInnerAdResp>>() {
            @Override
            public void onResponse(SyResp<SyInnerAdResp> body) throws Exception {
                Log.d(TAG, "onResponse: " + utilFactory.gson().toJson(body));
                SyInnerAdResp pangolinResp = body.getContent();
                // A ret of 0 counts as an error: the body is only logged, and neither
                // checkCallback nor the user hears anything.
                if (body.getRet() == 0) {
                    Log.e(TAG, "onResponse: 请求异常：" + utilFactory.gson().toJson(body));
                    return;
                }
                //1=表示可展示广告,2=达到次数,3=已达充值标准
                Integer status = pangolinResp.getStatus();
                String orderSn = pangolinResp.getOrderSn();
                // Only status 1 passes the server's order number on. Statuses 2 and 3 show a toast
                // and end the flow without playing, and any other value is only logged.
                switch (status) {
                    case 1:
                        checkCallback.checkResult(activity, params, orderSn);
                        break;
                    case 2:
                        toast("今日领取次数已达上限，请明天再来。");
                        break;
                    case 3:
                        toast("您的累计充值已达标，为您自动跳过广告，请直接领取奖励。");
                        break;
                    default:
                        Log.e(TAG, "异常数据：" + utilFactory.gson().toJson(body));
                }
            }

            void toast(String msg) {
                // Posting through SyHandler's UI handler creates the Toast on the main thread,
                // whatever thread the callback runs on.
                SyHandler.getUi().post(() -> Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onFailure(Call<SyResp<SyInnerAdResp>> call, Throwable t) {
                super.onFailure(call, t);
                // The call to super keeps the base callback's own failure handling before the user
                // sees the toast.
                toast("调起失败");
            }
        });
    }

    private void showToast(Activity activity, String msg) {
        // Only logs the message, under a showStimulateAd label; nothing appears on screen, so
        // validation failures in loadInnerAd are visible only in the log.
        Log.w(TAG, "showStimulateAd: " + msg);
    }

    @Override
    public void innerAdShowDebugView(Activity activity) {
        innerAdPlugin.showDebugView(activity);
    }

    /**
     * 记录缓存的订单号
     *
     * @param newOrderSn orderSn
     */
    private void recordCacheOrder(String newOrderSn) {
        // Replaces any earlier cached order number without checking whether it was played.
        orderSn = newOrderSn;
        Log.d(TAG, "recordCacheOrder: 缓存广告：" + newOrderSn);
    }

    /**
     * The argument is only logged; the cache is cleared even when it differs from the stored
     * order.
     */
    private void removeCacheOrder(String orderSn) {
        Log.d(TAG, String.format("recordCacheOrder: 缓存广告 %s 已播放", orderSn));
        this.orderSn = null;
    }

    /**
     * 是否缓存
     *
     * @return true 有缓存
     */
    private boolean isCache() {
        // A null or empty orderSn both mean no cache.
        return !TextUtils.isEmpty(orderSn);
    }

}
