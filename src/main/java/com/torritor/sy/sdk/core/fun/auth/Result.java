/*
 * Outcome kinds shared by the login and payment callbacks.
 */
package com.torritor.sy.sdk.core.fun.auth;

/**
 * 登录、支付结果
 */
public enum Result {
    SUCCESS,
    FAILURE,
    CANCEL,
    NONE,
    NOT_NETWORK
}
