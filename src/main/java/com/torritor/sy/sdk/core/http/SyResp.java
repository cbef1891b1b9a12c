package com.torritor.sy.sdk.core.http;

import com.google.gson.annotations.SerializedName;

/**
 * SY 服务通用响应：ret 为 1 表示成功，501~504 表示登录失效，content 为业务数据
 */
public class SyResp<T> {
    @SerializedName("ret")
    private Integer ret;
    @SerializedName("msg")
    private String msg;
    @SerializedName("content")
    private T content;

    public Integer getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getContent() {
        return content;
    }

    public void setContent(T content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "SyResp{ret=" + ret + ", msg='" + msg + "', content=" + content + "}";
    }
}
