package com.torritor.sy.sdk.core.listener;

/**
 * 打开游戏支付页监听（SDK 目前不使用）
 */
public interface OpenGamePayPageListener {
}
