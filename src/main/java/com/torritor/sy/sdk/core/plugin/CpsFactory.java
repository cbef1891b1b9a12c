package com.torritor.sy.sdk.core.plugin;

import android.app.Activity;

import com.torritor.sy.sdk.core.entity.Report;
import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.factory.model.DataReport;
import com.torritor.sy.sdk.core.http.entity.AdSDKPayReportResp;
import com.torritor.sy.sdk.core.plugin.cps.AbstractCpsFactory;
import com.torritor.sy.sdk.core.plugin.cps.CheckReport;
import com.torritor.sy.sdk.core.plugin.cps.CpsLoginSuccess;
import com.torritor.sy.sdk.core.plugin.cps.CpsPayOrdersInfo;
import com.torritor.sy.sdk.core.plugin.cps.CpsPaySuccessInfo;
import com.torritor.sy.sdk.core.plugin.cps.CpsRegisterSuccess;
import com.torritor.sy.sdk.core.plugin.cps.SdkLog;

import java.math.BigDecimal;
import java.util.Map;

/**
 * CPS 渠道归因上报接口，实现类需带 {@link com.torritor.auto.service.channel.Cps} 注解
 */
public interface CpsFactory extends SdkExpendFactory, DataReport {

    /**
     * 日志标记
     */
    String tag();

    /**
     * 激活上报
     */
    void active(Activity activity);

    /**
     * 注册成功
     */
    void registerSuccess(CpsRegisterSuccess cpsRegisterSuccess);

    /**
     * 登录成功
     */
    void loginSuccess(CpsLoginSuccess cpsLoginSuccess);

    /**
     * 退出登录
     */
    void logoutEvent();

    /**
     * 支付成功（金额单位：分）
     */
    void paySuccess(CpsPaySuccessInfo cpsPaySuccessInfo);

    /**
     * 下单
     */
    void payOrders(CpsPayOrdersInfo cpsPayOrdersInfo);

    /**
     * 退出应用
     */
    void exit();

    /**
     * oaid 拦截
     */
    boolean oaidIntercept(OaidIntercept oaidIntercept);

    /**
     * 渠道上报检查
     *
     * @param channel 渠道
     * @param type    上报类型
     * @param price   金额（元）
     * @param orderSn 订单号
     */
    void checkChannelReport(int channel, CheckReport.ReportType type, BigDecimal price, String orderSn, AbstractCpsFactory.ReportListener listener);

    /**
     * 开始补单
     */
    void patchOrder();

    /**
     * 上报广告接口
     */
    void reportAd(Integer type, Integer channelType, String orderSn, Map<String, String> content, SdkLog sdkLog);

    /**
     * 补单给渠道
     */
    void patchOrder2Cps(AdSDKPayReportResp.BaseOrderInfo baseOrderInfo);

    /**
     * 上报内容
     */
    Map<String, String> getContent(int type,
                                   CpsLoginSuccess loginSuccess,
                                   CpsRegisterSuccess registerSuccess,
                                   CpsPaySuccessInfo paySuccessInfo,
                                   Report report,
                                   RoleMessage roleMessage);

    /**
     * oaid 拦截回调
     */
    interface OaidIntercept {
    }
}
