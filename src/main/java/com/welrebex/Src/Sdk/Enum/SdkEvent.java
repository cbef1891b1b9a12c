/*
 * Names of the events an SDK sends to the game's listener, each paired with a text payload.
 */
package com.welrebex.Src.Sdk.Enum;

/**
 * SDK 通知游戏的事件
 */
public enum SdkEvent {
    onCreateSuccess, initSuccess, initFail, loginSuccess, loginFail, cancelLogin, logout,
    paySuccess, payFail, payCancel, exit
}
