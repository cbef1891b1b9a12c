/*
 * Re-sends payment orders that the ad backend lists for re-reporting to the CPS channel, one order
 * at a time. startPatch schedules a one-second tick that first asks the backend for orders, at
 * most once per stored interval and only when logged in with auto-report on. The same tick then
 * hands the oldest stored order to cpsFactory.patchOrder2Cps, at most once per its own interval.
 * Pending orders, both intervals and the auto-report switch live in one SharedPreferences file, so
 * progress survives restarts; the order list is stored as Gson JSON and written by both steps
 * under this object's lock.
 */
package com.torritor.sy.sdk.core.plugin.cps;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.entity.AdResp;
import com.torritor.sy.sdk.core.http.entity.AdSDKPayReportResp;
import com.torritor.sy.sdk.core.plugin.CpsFactory;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;

public class CpsPatchOrder {
    public static final String TAG = "sy-cps-PayAgain";
    private boolean isAutoReport;
    private UtilFactory utilFactory;
    private Integer userId;
    private String channel;
    private String appkey;
    /**
     * Epoch seconds of the last backend query and the last channel patch; starting at zero lets
     * the first eligible tick do both.
     */
    private long lastReqAdTime;
    private long last2CpsTime;

    private SharedPreferences sp;
    private final CpsFactory cpsFactory;
    private ScheduledFuture<?> patchFuture;
    private ScheduledExecutorService scheduled;
    /**
     * Applies when no AD_AUTO_ADSERVER_TIME value is stored.
     */
    private static final int adPatch2AdServerDefaultTime = 60 * 60;//表示从广告后台查询补报订单 的默认时间

    /**
     * Applies until a backend response stores AD_PATCH_CPS_INTERVAL_TIME.
     */
    private static final int adPatch2CpsDefaultTime = 5 * 60;//表示补充给渠道的默认间隔时间 五分钟一次
    private Integer adAutoReport2AdServerTime = 0;
    private Integer adPatch2CPSIntervalTime = 0;

    public CpsPatchOrder(CpsFactory cpsFactory, UtilFactory utilFactory) {
        this.cpsFactory = cpsFactory;
        this.utilFactory = utilFactory;
        // Every key used here shares this one preference file, which clearAdPatchSP wipes
        // entirely.
        this.sp = SyGlobalUtils.syUtil().activity().sp(AbstractCpsFactory.AD_PAY_AGAIN_KEY);
        Log.w(TAG, "CpsPayAgain: isAutoReport-->" + isAutoReport);
        if (this.scheduled == null) {
            scheduled = SyGlobalUtils.syUtil().async().getScheduled();
        }
    }

    /**
     * 向广告后台请求需要补充的订单集合
     */
    private void reqAdPatchOrder() {
        if (!this.utilFactory.config().isLogin()) {
            Log.e(TAG, "cpsPatchOrder: 未登录");
            return;
        }
        // Re-read on every attempt, so a switch-off stored by a backend response takes effect on a
        // later tick; an unset key counts as on.
        isAutoReport = sp.getBoolean(AbstractCpsFactory.AD_AUTO_REPORT, true);
        if (!isAutoReport) {
            Log.e(TAG, "adPatchOrder: 未收到开启轮询广告接口的请求");
            return;
        }
        long nowTime = TimeUtils.getNowMills() / 1000;
        adAutoReport2AdServerTime = sp.getInt(AbstractCpsFactory.AD_AUTO_ADSERVER_TIME, adPatch2AdServerDefaultTime);
        // Example: with the one-hour default and a last query at 1000 s, ticks before 4600 s
        // return here.
        if (nowTime - lastReqAdTime < adAutoReport2AdServerTime) {
            return;
        }
        Log.i(TAG, "查询ad后台中需要补报的订单");
        // Stamped before the request is sent, so a failed request also waits a full interval
        // before the next one.
        lastReqAdTime = nowTime;
        userId = SyGlobalUtils.config().getUserId();
        channel = SyGlobalUtils.syUtil().base().channelId();
        appkey = SyGlobalUtils.syUtil().appKey();
        Log.w(TAG, "reqAdPatchOrder: uid->" + userId + "--channel->" + channel + "->" + appkey);
        Call<AdResp<AdSDKPayReportResp>> call = utilFactory.http().adPatch().patchOrderList(String.valueOf(userId), channel, appkey);
        call.enqueue(new EntityCallback<AdResp<AdSDKPayReportResp>>() {
            @Override
            public void onResponse(AdResp<AdSDKPayReportResp> body) throws Exception {
                Log.i(TAG, "onResponse: " + GsonUtils.toJson(body));
                Integer adPatchInterval = body.getData().getInterval();
                // The backend's interval becomes the spacing, in seconds, between channel patches
                // in startPatchOrder2CPS.
                sp.edit().putInt(AbstractCpsFactory.AD_PATCH_CPS_INTERVAL_TIME, adPatchInterval).apply();
                List<AdSDKPayReportResp.BaseOrderInfo> newPatchOrderList = body.getData().getList();
                if (body.getData().getAutoReport() != null) {
                    sp.edit().putBoolean(AbstractCpsFactory.AD_AUTO_REPORT, body.getData().getAutoReport()).apply();
                }
                // The ticker thread rewrites the same stored list; one of the two at a time.
                synchronized (CpsPatchOrder.this) {
                    // New orders are appended after the stored ones, so orders already waiting are
                    // patched first; an empty response leaves the stored list untouched.
                    if (newPatchOrderList.size() > 0) {
                        List<AdSDKPayReportResp.BaseOrderInfo> patchOrderListFromSp = getPatchOrderListFromSp();
                        if (patchOrderListFromSp.size() > 0) {//如果缓存里面的补报订单 大于0，表示还有订单没有被补完
                            for (AdSDKPayReportResp.BaseOrderInfo baseOrderInfo : newPatchOrderList) {
                                patchOrderListFromSp.add(baseOrderInfo);//合并两个list 并存进SP
                            }
                            updatePatchOrderList2Sp(patchOrderListFromSp);
                        } else {
                            updatePatchOrderList2Sp(newPatchOrderList);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AdResp<AdSDKPayReportResp>> call, Throwable t) {
                super.onFailure(call, t);
                Log.e(TAG, "cpsPatchOrder onFailure: " + t);
            }
        });
    }

    /**
     * 更新SP中存储的补报订单集合
     *
     * @param patchOrderList 需要更新的补报订单列表
     */
    private void updatePatchOrderList2Sp(List<AdSDKPayReportResp.BaseOrderInfo> patchOrderList) {
        Log.i(TAG, "updatePatchOrderList2Sp: 更新Sp中存储的OrderList");
        String patchOrderStr = new Gson().toJson(patchOrderList);
        sp.edit().putString(AbstractCpsFactory.AD_PATCH_ORDER_LIST, patchOrderStr).apply();
    }

    /**
     * 从Sp中拿到保存的补报订单集合
     *
     * @return 需要补报的订单集合
     */
    private List<AdSDKPayReportResp.BaseOrderInfo> getPatchOrderListFromSp() {
        // Unreadable stored JSON is treated as an empty list. That fallback is immutable, while
        // the list Gson builds is an ArrayList, so callers add or remove only after checking the
        // size.
        String patchOrderStrInSP = sp.getString(AbstractCpsFactory.AD_PATCH_ORDER_LIST, "");
        if (TextUtils.isEmpty(patchOrderStrInSP)) {
            return Collections.emptyList();
        } else {
            try {
                //字符串 转换为 集合
                Type typeList = new TypeToken<List<AdSDKPayReportResp.BaseOrderInfo>>() {
                }.getType();
                return new Gson().fromJson(patchOrderStrInSP, typeList);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                return Collections.emptyList();
            }
        }
    }

    /**
     * 聚合sdk 每隔一段时间只补充一次订单
     */
    public synchronized void startPatchOrder2CPS() {
        // Returns before touching last2CpsTime, so ticks with nothing pending do not use up the
        // interval.
        if (getPatchOrderListFromSp().size() < 1) return;
        adPatch2CPSIntervalTime = sp.getInt(AbstractCpsFactory.AD_PATCH_CPS_INTERVAL_TIME, adPatch2CpsDefaultTime);
        long now2CpsTime = TimeUtils.getNowMills() / 1000;
        // Example: with the five-minute default, a patch at 2000 s blocks further patches until
        // 2300 s.
        if (now2CpsTime - last2CpsTime < adPatch2CPSIntervalTime) {
            Log.e(TAG, "Cps补报间隔时间为" + (now2CpsTime - last2CpsTime) + "秒 \n间隔未到，不预放行");
            return;
        }
        last2CpsTime = now2CpsTime;
        Log.w(TAG, "startPatchOrder2CPS");
        List<AdSDKPayReportResp.BaseOrderInfo> patchOrderListFromSp = getPatchOrderListFromSp();
        if (patchOrderListFromSp.size() > 0) {
            // The head order is removed and the shortened list stored once patchOrder2Cps returns,
            // so the next eligible tick moves on to the following order.
            AdSDKPayReportResp.BaseOrderInfo baseOrderInfo = patchOrderListFromSp.get(0);
            cpsFactory.patchOrder2Cps(baseOrderInfo);
            patchOrderListFromSp.remove(0);
        }
        updatePatchOrderList2Sp(patchOrderListFromSp);
        Log.i(TAG, "patch order one time \n" +
                " 还有->" + patchOrderListFromSp.size() + "->条订单待补报");
    }

    /**
     * 清除 补偿订单逻辑 中设计到的SP
     */
    private void clearAdPatchSP() {
        // Removes every key in this preference file: the pending orders, both intervals and the
        // auto-report switch.
        sp.edit().clear().apply();
    }

    public void startPatch() {
        if (scheduled == null) {
            scheduled = utilFactory.async().getScheduled();
        }
        // A periodic task stops for good if a run throws, leaving its future done; this check lets
        // a later startPatch schedule a fresh task instead of adding a duplicate.
        if (patchFuture == null || patchFuture.isDone()) {
            Log.d(TAG, "startReport: 创建patchFuture");
            // The one-second period only sets how often the two rate-limited steps are checked;
            // their own stored intervals decide when each one acts.
            patchFuture = scheduled.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    reqAdPatchOrder();
                    startPatchOrder2CPS();
                }
            }, 0, 1000, TimeUnit.MILLISECONDS);
        }
    }
}
