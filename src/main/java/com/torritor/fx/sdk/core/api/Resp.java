/*
 * Generic response envelope holding a status code, a message and typed content, read through
 * getters only.
 */
package com.torritor.fx.sdk.core.api;

/**
 * 发行服务器的统一响应：ret 为 1 表示成功，msg 为说明，content 为数据
 */
public class Resp<T> {
    private int ret;
    private String msg;
    private T content;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public T getContent() {
        return content;
    }
}
