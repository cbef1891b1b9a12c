package com.wx.fx.core.interfaces;

import com.prinodor.baselibrary.interfaces.LWCallBackListener;

/**
 * 游戏侧结果回调（LWCallBackListener 的别名）
 */
public interface CallBackListener extends LWCallBackListener<Object> {
}
