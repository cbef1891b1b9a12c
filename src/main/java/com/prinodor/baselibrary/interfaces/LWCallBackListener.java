/*
 * Generic two-outcome callback, where T is the payload type that onSuccess receives.
 */
package com.prinodor.baselibrary.interfaces;

/**
 * 游戏侧结果回调：成功带数据，失败带错误码与说明
 */
public interface LWCallBackListener<T> {
    void onSuccess(T data);

    void onFailure(int code, String msg);
}
