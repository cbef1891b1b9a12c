/*
 * Web payment page built on WebFragment. Before the page loads it queues init and payInit calls to
 * the page and registers the app-market observer; the page then calls back through ORDER_CREATED
 * and PAY_FINISHED. Both finishing paths, payFinished and the app-market payResult, report to
 * PayActivity.result and then call finish, and because that result is delivered once, the later
 * cancel from PayActivity.onDestroy has no effect.
 */
package com.torritor.sy.sdk.core.web.pay;

import android.text.TextUtils;
import android.util.Log;

import com.torritor.lib.jsbridge.SyHandler;
import com.torritor.lib.jsbridge.proxy.SyCallHandler;
import com.torritor.lib.jsbridge.register.ToJson;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.URLType;
import com.torritor.sy.sdk.core.fun.auth.Result;
import com.torritor.sy.sdk.core.fun.pay.PayInfo;
import com.torritor.sy.sdk.core.plugin.AppMarket;
import com.torritor.sy.sdk.core.plugin.am.ThirdPayResultListener;
import com.torritor.sy.sdk.core.utils.activity.ActUtil;
import com.torritor.sy.sdk.core.web.SDKWebView;
import com.torritor.sy.sdk.core.web.SyWebInit;
import com.torritor.sy.sdk.core.web.WebFragment;
import com.torritor.sy.sdk.core.web.login.CallApi;
import com.torritor.sy.sdk.core.web.pay.entity.OrderInfo;
import com.torritor.sy.sdk.core.web.pay.entity.PayFinishInfo;

/**
 * H5 支付页：加载后把初始化参数与支付参数发给页面；页面创建订单、支付完成时回调原生
 */
public class PayFragment extends WebFragment implements ThirdPayResultListener {
    public static final String TAG = "sy-pay-web";
    /**
     * 页面 → 原生：订单已创建，数据为 OrderInfo
     */
    public static final String ORDER_CREATED = "registCreateOrderFunction";
    /**
     * 页面 → 原生：支付完成，数据为 PayFinishInfo
     */
    public static final String PAY_FINISHED = "registPayFinishFunction";

    @Override
    protected String webUrl() {
        // The pay URL comes from the config's URL map under URLType.PAY.
        return SyGlobalUtils.config().webUrl().get(URLType.PAY);
    }

    @Override
    protected void loadBefore(SDKWebView sdkWebView, CallApi callApi) {
        // Called before loadUrl, so per WebFragment these calls are queued until the page is
        // ready.
        PayWebApi payApi = sdkWebView.create(PayWebApi.class);
        payApi.init(SyWebInit.make(getActivity()));
        // PayInfo comes from the arguments PayActivity copied from its intent extras.
        payApi.payInit(ActUtil.getSerializable(PayInfo.class, getArguments()));
        // 第三方SDK平台 e.q《AppMarket》内购
        sdkWebView.register(AppMarket.singleInstance().payWebObserver(this, sdkWebView, this));
    }

    @SyHandler(ORDER_CREATED)
    public void orderCreated(@ToJson OrderInfo orderInfo) {
        Log.d(TAG, "orderCreated: " + SyGlobalUtils.syUtil().toJson(orderInfo));
        // An order without an order_info block is only logged, not recorded.
        if (orderInfo != null && orderInfo.getOrderInfo() != null) {
            SyGlobalUtils.event().createOrder(orderInfo);
        }
    }

    @SyHandler(PAY_FINISHED)
    public void payFinished(@ToJson PayFinishInfo info) {
        Log.d(TAG, "payFinished: " + SyGlobalUtils.syUtil().toJson(info));
        // A null info still ends as success below; only the order reporting is skipped.
        if (info != null) {
            SyGlobalUtils.event().paySuccessOrder(info.getOrderSn());
            SyGlobalUtils.event().sendOrderPayFinishUploadReport(info.getOrderSn());
            // The VIP popup appears only when the page sent a non-empty VIP link.
            if (!TextUtils.isEmpty(info.getVipLink())) {
                SyGlobalUtils.event().vipShowPopup(requireContext(), info);
            }
        }
        // Reported before finish so the listener is already cleared when PayActivity.onDestroy
        // tries to report a cancel.
        PayActivity.result(Result.SUCCESS, "支付成功");
        finish();
    }

    /**
     * 应用市场内购结果
     */
    public void payResult(Result result, String msg) {
        // Same ending as payFinished but passes the market's own result and message through
        // unchanged, e.g. a failure stays a failure.
        PayActivity.result(result, msg);
        finish();
    }

    /**
     * 支付页：原生调用页面的接口
     */
    interface PayWebApi {
        /**
         * The SyCallHandler names are the handler names on the page side and must match what the
         * page registers.
         */
        @SyCallHandler("init")
        void init(SyWebInit init);

        @SyCallHandler("payInit")
        void payInit(PayInfo payInfo);
    }
}
