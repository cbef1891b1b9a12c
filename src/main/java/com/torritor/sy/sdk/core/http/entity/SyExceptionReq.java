package com.torritor.sy.sdk.core.http.entity;

/**
 * 异常信息上报请求体（/data/exception，无调用方）
 */
public class SyExceptionReq {
}
