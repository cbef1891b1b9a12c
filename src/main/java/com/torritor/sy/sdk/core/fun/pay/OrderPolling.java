/*
 * Keeps a LitePal row for each created order and polls the server until it learns the order was
 * paid, then reports the payment to Cps once. createOrder saves a row with status 0.
 * selectOrderInfo picks recent unpaid rows and queryOrder asks the server about each; it runs
 * every 60 seconds on the scheduler or at once through checkOrder. A paid answer moves the row to
 * status 1 on the handler. invokePaySuccessMessage then moves it to status 2 and sends the Cps
 * report, guarded by the in-memory reportOrderSet.
 */
package com.torritor.sy.sdk.core.fun.pay;

import android.util.Log;

import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.fun.pay.db.DbOrderInfo;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.entity.OrderResultMessage;
import com.torritor.sy.sdk.core.http.entity.SyOrderCheckReq;
import com.torritor.sy.sdk.core.plugin.Cps;
import com.torritor.sy.sdk.core.plugin.cps.CpsPaySuccessInfo;
import com.torritor.sy.sdk.core.utils.Utils;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;
import com.torritor.sy.sdk.core.web.login.SyUserInfo;
import com.torritor.sy.sdk.core.web.pay.entity.OrderInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.litepal.LitePal;

import retrofit2.Call;

public class OrderPolling {
    public static final String TAG = "sy-pay-poll";
    private final UtilFactory utilFactory;
    private final ScheduledExecutorService scheduledExecutorService;
    /**
     * Status updates after a paid response and every Cps report run as tasks posted to this
     * handler, not on the network callback.
     */
    private final SyHandler handler;
    /**
     * Null until startPolling runs; done once the schedule is cancelled or a run throws.
     */
    private ScheduledFuture<?> scheduledFuture;

    /**
     * 已上报过的 orderSn
     */
    private final Set<String> reportOrderSet = new HashSet<>();

    public OrderPolling(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
        scheduledExecutorService = utilFactory.async().getScheduled();
        handler = utilFactory
            .async()
            .newAsyncHandler("order-poll-handler");
    }

    public void startPolling() {
        // Schedules only when no poll exists or the last one has finished. A throwing run stops a
        // fixed-rate schedule and marks its future done, so a later call can restart polling,
        // while a live poll is left alone.
        if (scheduledFuture == null || scheduledFuture.isDone()) {
            Log.d(TAG, "startPolling: 启用");
            // First round after 2 seconds, then one every 60 seconds.
            scheduledFuture = scheduledExecutorService.scheduleAtFixedRate(this::selectOrderInfo,
                2,60,
                TimeUnit.SECONDS);
        } else {
            Log.d(TAG, "startPolling: 早已启用");
        }
    }

    /** 取合适的订单列表来查询订单状态 */
    private void selectOrderInfo() {
        // Without a login there is no user id or token for the query, so the round is skipped.
        if (!utilFactory.config().isLogin()) {
            return;
        }
        // The window runs from 15 minutes before the start of today to the end of today, e.g. from
        // 23:45 yesterday, so orders placed just before midnight are still checked after the day
        // changes.
        Utils.SyDate beginTime = Utils.date().beginOfDay()
            .offsetMinute(-15);
        Utils.SyDate endTime = Utils.date().endOfDay();
        Log.d(TAG, "check Order: " + beginTime + "<==>" + endTime);
        // Only status 0 rows with a check count of at most 15 are picked, oldest first. queryOrder
        // raises the count before each query, so a row starting at 0 is queried at most 16 times.
        List<DbOrderInfo> infoList = LitePal.where("createTime > ? and createTime < ? and status = 0 and checkCount <= 15",
            String.valueOf(beginTime.getTime()), String.valueOf(endTime.getTime()))
            .order("createTime")
            .find(DbOrderInfo.class);
        Log.d(TAG, "检测到本地有 " + infoList.size() + " 条订单未支付成功");
        for (DbOrderInfo orderInfo : infoList) {
            queryOrder(orderInfo);
        }
    }

    private void queryOrder(final DbOrderInfo orderInfo) {
        SyUserInfo userInfo = utilFactory.config().getUserInfo();
        Integer userId = userInfo.getUserId();
        String accessToken = userInfo.getAccessToken();
        String appKey = utilFactory.base().appKey();
        // The count is written before the request goes out, so a failed or unanswered request
        // still uses up one check.
        new DbOrderInfo()
            .setCheckCount(orderInfo.getCheckCount() + 1)
            .update(orderInfo.getId());
        Call<SyResp<OrderResultMessage>> call =
            utilFactory.http().sy().checkOrder(
                new SyOrderCheckReq()
                .setUserId(userId)
                .setAccessToken(accessToken)
                .setAppKey(appKey)
                .setOrderSn(orderInfo.getOrderSn())
        );
        EntityCallback.execute(call, new EntityCallback<SyResp<OrderResultMessage>>() {
            @Override
            public void onResponse(SyResp<OrderResultMessage> body) throws Exception {
                OrderResultMessage message = body.getContent();
                // Missing content or pay status leaves the row at status 0 for a later round, as
                // does any pay status other than 1.
                if (message == null || message.getPayStatus() == null) {
                    return;
                }

                if (1 == message.getPayStatus()) {
                    handler.post(() -> {
                        // The row is read again on the handler, so a response for an order already
                        // past status 0 is dropped. Such an order may have been moved by an
                        // earlier response or by paySuccessOrder.
                        DbOrderInfo info = LitePal.where(
                            "orderSn = ? and status = ?",
                            orderInfo.getOrderSn(),
                            "0"
                        ).findFirst(DbOrderInfo.class);
                        if (info == null) {
                            return;
                        }
                        new DbOrderInfo()
                            .setStatus(1)
                            .update(orderInfo.getId());
                        // Posted after the status is set to 1, so the report task finds the row
                        // with that status.
                        sendPaySuccessMessage(orderInfo.getOrderSn());
                    });
                }
            }
        });
    }

    public void sendPaySuccessMessage(String orderSn) {
        handler.post(() -> invokePaySuccessMessage(orderSn, 1, 1));
    }

    /**
     * Marks the first row with this order number as paid without reporting it. Any exception is
     * caught and printed, including the one raised when no row matches.
     */
    public void paySuccessOrder(String orderSn) {
        try {
            DbOrderInfo info = LitePal
                .where("orderSn = ? ", orderSn)
                .findFirst(DbOrderInfo.class);
            info.setStatus(1)
                .update(info.getId());
            Log.d(TAG, "paySuccessOrder: 设置 订单 " + orderSn + " 支付成功");
        } catch (Exception e ){
            e.printStackTrace();
        }
    }

    /**
     * Moves the matching row to status 2 before the duplicate check, so the row drops out of later
     * status 1 lookups even when its report was already sent. reportOrderSet is only touched by
     * tasks on handler and is lost when the object goes away.
     */
    private void invokePaySuccessMessage(String orderSn, int time, int status) {
        // When Cps is not live the row stays at status 1 and nothing is reported.
        if (!Cps.isLive()) {
            return;
        }

        DbOrderInfo info = LitePal
            .where("orderSn = ? and status = ?", orderSn, String.valueOf(status))
            .findFirst(DbOrderInfo.class);
        if (info == null) {
            return;
        }
        new DbOrderInfo().setStatus(2).update(info.getId());
        if (reportOrderSet.contains(orderSn)) {
            return;
        }
        reportOrderSet.add(orderSn);
        Cps.singleInstance().paySuccess(new CpsPaySuccessInfo(info));
    }

    /**
     * Saves a status 0 row stamped with the current time; its order number comes from the bean's
     * YwOrderSn. The save result is only logged.
     */
    public void createOrder(OrderInfo orderInfo) {
        DbOrderInfo info = new DbOrderInfo();
        OrderInfo.OrderInfoBean infoBean = orderInfo.getOrderInfo();
        info.setStatus(0);
        info.setUserId(orderInfo.getUid());
        info.setOrderSn(infoBean.getYwOrderSn());
        info.setCreateTime(Utils.date());
        info.setPayType(orderInfo.getPayType());
        info.setProduct(infoBean.getProduct());
        info.setExchangeRate(infoBean.getExchangeRate());
        info.setAppRoleName(infoBean.getAppRoleName());
        info.setAppRoleId(infoBean.getAppRoleId());
        info.setTotalFee(infoBean.getTotalFee());
        info.setProductId(infoBean.getProductId());
        info.setServerId(infoBean.getServerId());
        info.setBody(infoBean.getBody());
        info.setNotifyUrl(infoBean.getNotifyUrl());
        boolean save = info.save();
        Log.d(TAG, "createOrder: 保存" + save);
    }

    /**
     * 检测订单
     */
    public void checkOrder() {
        // Runs one poll round on the handler right away, outside the 60 second schedule.
        handler.post(this::selectOrderInfo);
    }
}
