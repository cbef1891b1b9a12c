/*
 * Retrofit definition of the SDK's HTTP endpoints: access-version lookup, post-OAuth login report,
 * role upload and creation, and two order-creation calls. Each method sends a form-encoded POST
 * whose field names come from @Field and returns a Call the caller must execute or enqueue. create
 * and createWithTimeout build an implementation bound to one host through AppUtil, the second with
 * a short timeout used while falling back across hosts.
 */
package com.torritor.fx.sdk.core.api;

import com.torritor.fx.sdk.core.utils.AppUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface Api {
    /**
     * ApiManager calls this on each host attempt with os fixed to "android"; timestamp and sign
     * arrive already computed. The leading slash makes Retrofit resolve the path from the host
     * root, dropping any path in the base URL.
     */
    @FormUrlEncoded
    @POST("/api/v1/game/access/v/c")
    Call<Resp<AccessVersionResp>> accessVersion(
            @Field("xx_game_id") String xxGameId,
            @Field("ip") String ip,
            @Field("timestamp") String timestamp,
            @Field("sign") String sign,
            @Field("os") String os
    );

    /**
     * oauth 授权后
     *
     * @param channelId
     * @param xxGameId
     * @param uniqueFlag
     * @param userId
     * @param ip
     * @param deviceId
     * @param deviceInfo
     * @param extInfo
     * @param timestamp
     * @param sign
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v1/user/login/oauth/after/c")
    Call<Resp<Object>> oauthAfter(
            @Field("channel_id") String channelId,
            @Field("xx_game_id") String xxGameId,
            @Field("unique_flag") String uniqueFlag,
            @Field("user_id") String userId,
            @Field("ip") String ip,
            @Field("device_id") String deviceId,
            @Field("device_info") String deviceInfo,
            @Field("ext_info") String extInfo,
            @Field("timestamp") String timestamp,
            @Field("sign") String sign
    );

    @FormUrlEncoded
    @POST("/oauth/user")
    Call<Resp<String>> roleUpload(
            @Field("device_id") String deviceId,
            @Field("user_id") String userId,
            @Field("channel") String channel,
            @Field("xx_game_id") String xxGameId,
            @Field("imei") String imei,
            @Field("oaid") String oaid,
            @Field("sign") String sign
    );

    // 创建角色
    @POST("/user/roleCreate")
    @FormUrlEncoded
    Call<Resp<String>> roleCreate(
            @Field("xx_game_id") String xxGameId,
            @Field("user_id") String userId,
            @Field("channel_id") String channelId,
            @Field("role_id") String roleId,
            @Field("role_name") String roleName,
            @Field("server_id") String serverId,
            @Field("server_name") String serverName,
            @Field("level") Integer level,
            @Field("guild") String guild,
            @Field("money") BigDecimal money
    );

    @FormUrlEncoded
    @POST("/pay/pay")
    Call<Resp<PayResponse>> pay(
            @Field("user_id") String userId,
            @Field("channel_id") String channelId,
            @Field("xx_game_id") String xxGameId,
            @Field("notify_url") String notifyUrl,
            @Field("product_id") String productId,
            @Field("total_fee") String totalFee,
            @Field("app_role_id") String appRoleId,
            @Field("app_order_id") String appOrderId,
            @Field("server_id") String serverId,
            @Field("server_name") String serverName,
            @Field("app_role_name") String appRoleName,

            @Field("tp") String tp,
            @FieldMap HashMap<String,String> otherParams
    );
    /**
     * Returns a raw Map, so the caller interprets the body; Gson turns JSON numbers in such an
     * untyped map into Double, e.g. 6 becomes 6.0.
     */
    @FormUrlEncoded
    @POST("/api/v1/create/order/c")
    Call<Resp<Map>> payNew(
            @Field("channel_id") String channelId,
            @Field("xx_game_id") String xxGameId,
            @Field("user_id") String userId,

            @Field("server_id") String serverId,
            @Field("server_name") String serverName,
            @Field("app_order_id") String appOrderId,
            @Field("app_role_id") String appRoleId,
            @Field("app_role_name") String appRoleName,
            @Field("total_fee") String totalFee,
            @Field("notify_url") String notifyUrl,
            @Field("device_info") String deviceInfo,
            @Field("product_id") String productId,

            @Field("tp") String tp,
            @Field("ext_info") String extInfo,
            @Field("timestamp") String timestamp,
            @Field("sign") String sign
    );

    /**
     * Uses AppUtil's default client; host becomes the base URL that the slash-prefixed paths above
     * are resolved against.
     */
    static Api create(String host) {
        return AppUtil.makeRetrofit(host)
                .create(Api.class);
    }
    /**
     * Short-timeout client so a slow host can be abandoned quickly during host fallback: 200 ms
     * (makeRetrofitWithTimeout takes milliseconds).
     */
    static Api createWithTimeout(String host){
        // Builds a new Retrofit instance per call; ApiManager creates one for each host attempt.
        return AppUtil.makeRetrofitWithTimeout(host,200)
                .create(Api.class);
    }
}
