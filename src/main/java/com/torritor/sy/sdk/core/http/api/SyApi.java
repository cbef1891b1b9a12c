/*
 * Declares the Retrofit endpoints the SDK calls for game configuration, user and order checks,
 * activities, vouchers, floating-window content and event tracking. Most methods return a Call
 * wrapping a typed payload in SyResp, which callers unwrap after executing or enqueuing it.
 * thresholdReport and reportActivityShow instead return the raw ResponseBody. Requests mostly
 * travel as POST bodies, while the float reminder and the enterprise WeChat endpoints send GET
 * query parameters.
 */
package com.torritor.sy.sdk.core.http.api;

import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.entity.ClientUrlGroup;
import com.torritor.sy.sdk.core.http.entity.ExitNoticeMessage;
import com.torritor.sy.sdk.core.http.entity.OrderResultMessage;
import com.torritor.sy.sdk.core.http.entity.RPRule;
import com.torritor.sy.sdk.core.http.entity.SdkConfig;
import com.torritor.sy.sdk.core.http.entity.SdkConfigReq;
import com.torritor.sy.sdk.core.http.entity.SyActivityShowReq;
import com.torritor.sy.sdk.core.http.entity.SyActivityShowResp;
import com.torritor.sy.sdk.core.http.entity.SyAntiAddictionReq;
import com.torritor.sy.sdk.core.http.entity.SyAntiAddictionResp;
import com.torritor.sy.sdk.core.http.entity.SyBoxGetAuthCodeReq;
import com.torritor.sy.sdk.core.http.entity.SyBoxGetAuthCodeResp;
import com.torritor.sy.sdk.core.http.entity.SyBubbleConfigReq;
import com.torritor.sy.sdk.core.http.entity.SyBubbleConfigResp;
import com.torritor.sy.sdk.core.http.entity.SyClickMessageReq;
import com.torritor.sy.sdk.core.http.entity.SyClientUrlConfigReq;
import com.torritor.sy.sdk.core.http.entity.SyExitNoticeReq;
import com.torritor.sy.sdk.core.http.entity.SyFloatInfoReq;
import com.torritor.sy.sdk.core.http.entity.SyFloatInfoResp;
import com.torritor.sy.sdk.core.http.entity.SyFloatRemindResp;
import com.torritor.sy.sdk.core.http.entity.SyOrderCheckReq;
import com.torritor.sy.sdk.core.http.entity.SyPacketRuleReq;
import com.torritor.sy.sdk.core.http.entity.SyRedPacketThresholdReq;
import com.torritor.sy.sdk.core.http.entity.SyReportActivityShowReq;
import com.torritor.sy.sdk.core.http.entity.SySuitAgeReq;
import com.torritor.sy.sdk.core.http.entity.SySuitAgeResp;
import com.torritor.sy.sdk.core.http.entity.SyThirdLoginReq;
import com.torritor.sy.sdk.core.http.entity.SyUpdateReportReq;
import com.torritor.sy.sdk.core.http.entity.SyUserCheckReq;
import com.torritor.sy.sdk.core.http.entity.SyVoucherShowListReq;
import com.torritor.sy.sdk.core.http.entity.ThirdLoginMessage;
import com.torritor.sy.sdk.core.http.entity.UserStatusMessage;
import com.torritor.sy.sdk.core.http.entity.VoucherMessage;
import com.torritor.sy.sdk.core.http.entity.WeChatEnterpriseConfigResp;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SyApi {

    /**
     * Deprecated together with thresholdReport; getFloatInfo uses a v2 path under the same
     * /sdkPackets prefix.
     */
    @Deprecated
    @POST("/sdkPackets/rule")
    Call<SyResp<List<RPRule>>> redPacketRule(@Body SyPacketRuleReq req);

    @Deprecated
    @POST("/sdkPackets/thresholdReport")
    Call<ResponseBody> thresholdReport(@Body SyRedPacketThresholdReq req);

    /**
     * Posts to the base event-track path and expects a SyResp with a string payload, whereas
     * reportActivityShow posts to its /extra subpath and gets the unparsed body.
     */
    @POST("/noncore/event-track")
    Call<SyResp<String>> clickSubmit(@Body SyClickMessageReq content);

    @POST("/activity/show")
    Call<SyResp<SyActivityShowResp>> activityShow(@Body SyActivityShowReq param);

    @POST("/noncore/event-track/extra")
    Call<ResponseBody> reportActivityShow(@Body SyReportActivityShowReq param);

    @POST("/user/anti-addiction/beat")
    Call<SyResp<SyAntiAddictionResp>> checkAnti(@Body SyAntiAddictionReq param);

    @POST("/pay/order/show")
    Call<SyResp<OrderResultMessage>> checkOrder(@Body SyOrderCheckReq orderCheckReq);

    @POST("/user/authorize-code")
    Call<SyResp<SyBoxGetAuthCodeResp>> boxGetAuthCode(@Body SyBoxGetAuthCodeReq syBoxGetAuthCodeReq);

    /**
     * The only endpoint here that sends the encrypt-version header, fixed to v1 on every call;
     * appKey is substituted into the URL path and the SdkConfigReq goes in the body.
     */
    @Headers("encrypt-version: v1")
    @POST("/game/info/status/{appKey}")
    Call<SyResp<SdkConfig>> checkThirdSDK(@Path("appKey") String appKey, @Body SdkConfigReq config);

    @POST("/pay/voucher/show/list")
    Call<SyResp<List<VoucherMessage>>> checkVoucher(@Body SyVoucherShowListReq param);

    @POST("/game/notice/exit")
    Call<SyResp<ExitNoticeMessage>> exitNotice(@Body SyExitNoticeReq param);

    @POST("/game/info/suit-age")
    Call<SyResp<SySuitAgeResp>> getSuitAge(@Body SySuitAgeReq param);

    /**
     * The query key is the lowercase appkey, as in wechatEnterpriseSDKConfig; Retrofit leaves out
     * a query parameter whose value is null.
     */
    @GET("/game/sdk-float/remind")
    Call<SyResp<SyFloatRemindResp>> floatRemind(@Query("appkey") String appKey);

    @POST("/third-service/sdk-login-mapper")
    Call<SyResp<ThirdLoginMessage>> thirdLogin(@Body SyThirdLoginReq param);

    @POST("/game/info/game-client-url")
    Call<SyResp<ClientUrlGroup>> gameClientUrl(@Body SyClientUrlConfigReq param);

    @POST("/data/role/level-up")
    Call<SyResp<List<String>>> roleMessageReport(@Body SyUpdateReportReq param);

    @POST("/user/info/status")
    Call<SyResp<UserStatusMessage>> userCheck(@Body SyUserCheckReq param);

    /**
     * Posts to the v2 float-info path; getBubbleConfig and floatRemind fetch the other
     * floating-window data.
     */
    @POST("/sdkPackets/v2/float-info")
    Call<SyResp<SyFloatInfoResp>> getFloatInfo(@Body SyFloatInfoReq param);

    /**
     * 获取直播气泡
     *
     * @param param 参数
     * @return 响应
     */
    @POST("/game/sdk-float/bubble")
    Call<SyResp<SyBubbleConfigResp>> getBubbleConfig(@Body SyBubbleConfigReq param);

    /**
     * Takes appkey, user_id and a caller-computed sign; the user key is spelled differently from
     * wechatEnterpriseChargeSum, which uses userId, so the two query names are not
     * interchangeable.
     */
    @GET("/activity/wechat-enterprise-drainage/detail")
    Call<SyResp<WeChatEnterpriseConfigResp>> wechatEnterpriseSDKConfig(
            @Query("appkey") String appKey,
            @Query("user_id") String userId,
            @Query("sign") String sign
    );

    /**
     * Takes only userId and sign with no appkey, and returns the summed amount as a Double inside
     * SyResp.
     */
    @GET("/order/user/timely/sum-money")
    Call<SyResp<Double>> wechatEnterpriseChargeSum(
            @Query("userId") String userId,
            @Query("sign") String sign
    );
}
