/*
 * Pay module that checks the login and the payment parameters before opening the payment page. It
 * forwards order bookkeeping to an OrderPolling that exists only when Cps is live. The lifecycle
 * annotations start polling on create and run an extra check on resume. After a successful payment
 * it marks the order paid locally and may show a corporate WeChat prompt, depending on the user's
 * total charges.
 */
package com.torritor.sy.sdk.core.fun.pay;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.torritor.android.lib.util.verify.Verify;
import com.torritor.android.lib.util.verify.VerifyException;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.SDKConfigType;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.factory.model.Pay;
import com.torritor.sy.sdk.core.listener.SDKInterfaceCallback;
import com.torritor.sy.sdk.core.listener.UtilModule;
import com.torritor.sy.sdk.core.plugin.Cps;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifeType;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifecycle;
import com.torritor.sy.sdk.core.web.login.SyUserInfo;
import com.torritor.sy.sdk.core.web.pay.PayActivity;
import com.torritor.sy.sdk.core.web.pay.entity.OrderInfo;

public class PayImpl implements Pay, PayEventCallback, UtilModule {
    public static final String TAG = "sy-pay";
    private final UtilFactory utilFactory;
    private OrderPolling orderPolling;

    public PayImpl(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    @Override
    public void constructorInit() {
        // When Cps is not live, orderPolling stays null and every method that delegates to it does
        // nothing.
        if (Cps.isLive()) {
            orderPolling = new OrderPolling(utilFactory);
        } else {
            orderPolling = null;
        }
    }

    @Override
    public void pay(Activity activity, PayInfo payInfo, PayResultListener payResultListener) {
        // Without a login there is no access token to attach, so the user is told and no payment
        // starts.
        if (!utilFactory.config().isLogin()) {
            Toast.makeText(activity, "尚未登录，请在登录后发起支付", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // Invalid parameters are logged with the verifier's message and shown as a toast
            // instead of opening the payment page.
            Verify.verify(payInfo);
        } catch (VerifyException e) {
            Log.e(TAG, "pay: " + e.getErrorMsg(), e);
            Toast.makeText(activity, "支付参数异常，请查看日志", Toast.LENGTH_SHORT).show();
            return;
        }

        SyUserInfo userInfo = utilFactory.config().getUserInfo();
        // The logged-in user's token is copied into payInfo before PayActivity receives it.
        payInfo.setAccessToken(userInfo.getAccessToken());
        PayActivity.pay(activity, payInfo, payResultListener);
    }

    @Override
    @SyLifecycle(SyLifeType.onCreate)
    public void payStartPolling() {
        if (orderPolling != null) {
            orderPolling.startPolling();
        }
    }

    @SyLifecycle(SyLifeType.onResume)
    public void checkOrder(Activity activity) {
        if (orderPolling != null) {
            orderPolling.checkOrder();
        }
    }

    @Override
    public void checkYesterdayOrder() {

    }

    @Override
    public void createOrder(OrderInfo orderInfo) {
        if (orderPolling != null) {
            orderPolling.createOrder(orderInfo);
        }
    }

    @Override
    public void sendOrderPayFinishUploadReport(String orderSn) {
        if (orderPolling != null) {
            orderPolling.sendPaySuccessMessage(orderSn);
        }
    }

    @Override
    public void paySuccessOrder(String orderSn) {
        if (orderPolling != null) {
            orderPolling.paySuccessOrder(orderSn);
        }
        // The prompt needs two checks: this first config check, then a second check on the user's
        // charge total, which must also be above zero.
        boolean isFirstShow = SyGlobalUtils.config().sdkConfig().checkPaySuccessCorpWechatFirst();
        if (isFirstShow) {
            // 累计充值
            SyGlobalUtils.config().sdkConfig().getUserChargeSumMoney(String.valueOf(utilFactory.config().getUserId()), new SDKInterfaceCallback<Double>() {
                @Override
                public void done(Double sumMoney) {
                    if(sumMoney>0){
                        boolean isSecondShow = SyGlobalUtils.config().sdkConfig().checkPaySuccessCorpWechatSecond(sumMoney);
                        if (isSecondShow) {
                            SyGlobalUtils.config().sdkConfig().setCurrentShowActivityRuleJson(SDKConfigType.PAY_SUCCESS);
                            // showCorpWechat is run through uiThread rather than on the callback's
                            // thread.
                            SyGlobalUtils.syUtil().uiThread(()->{
                                SyGlobalUtils.event().showCorpWechat();
                            });
                        }
                    }
                }
            });
        }
    }
}
