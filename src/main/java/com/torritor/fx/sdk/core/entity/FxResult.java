/*
 * Four login outcomes: UNKNOWN alongside success, failure and cancel.
 */
package com.torritor.fx.sdk.core.entity;

/**
 * 登录结果
 */
public enum FxResult {
    SUCCESS, FAILURE, CANCEL, UNKNOWN
}
