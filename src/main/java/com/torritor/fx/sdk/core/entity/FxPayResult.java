/*
 * Four payment outcomes: NONE alongside success, failure and cancel.
 */
package com.torritor.fx.sdk.core.entity;

/**
 * 支付结果
 */
public enum FxPayResult {
    SUCCESS, FAILURE, CANCEL, NONE
}
