/*
 * Declares Retrofit POST endpoints that report game and player events under the /data path: role
 * creation page and success, server list page, entering the game, generic game events, tutorial
 * completion, activation and exceptions. Every method returns a Call of the raw ResponseBody, so
 * callers get no parsed SyResp and must read or discard the body themselves.
 */
package com.torritor.sy.sdk.core.http.api;

import com.torritor.sy.sdk.core.http.entity.SyActiveReq;
import com.torritor.sy.sdk.core.http.entity.SyExceptionReq;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The map-based methods send their key/value pairs unchanged as the request body, while tutorial
 * completion and activation share the SyActiveReq body type.
 */
public interface LogApi {
    /**
     * 角色创建页曝光上报接口
     *
     * @param data key,value 对应接口文档中的各个参数
     */
    @POST("/data/role-create-page")
    Call<ResponseBody> reportRoleCreatePage(@Body Map<String, String> data);

    /**
     * 上报服务器列表页接口
     *
     * @param data key,value 对应接口文档中的各个参数
     */
    @POST("/data/server-page")
    Call<ResponseBody> reportServerPage(@Body Map<String, String> data);

    /**
     * 角色创建成功上报接口
     *
     * @param data key,value 对应接口文档中的各个参数
     */
    @POST("/data/role-create-succeed")
    Call<ResponseBody> reportRoleCreateSuccess(@Body Map<String, String> data);


    /**
     * 进入游戏上报接口
     */
    @POST("/data/enter-game")
    Call<ResponseBody> reportEnterGame(@Body HashMap<String, String> data);

    /**
     * 通用事件上报接口
     */
    @POST("/data/game-event")
    Call<ResponseBody> reportDataGameEvent(@Body HashMap<String, String> data);

    /**
     * 新手引导完成上报接口
     *
     * @param data    信息
     */
    @POST("/data/tutorial-finish")
    Call<ResponseBody> reportTutorialFinish(@Body SyActiveReq data);

    /**
     * 激活接口
     *
     * @param act 激活参数实体类
     */
    @POST("/data/attribute")
    Call<ResponseBody> active(@Body SyActiveReq act);

    /**
     * 异常信息上报接口
     *
     * @param exceptionReq      信息
     */
    @POST("/data/exception")
    Call<ResponseBody> throwErr(@Body SyExceptionReq exceptionReq);
}
