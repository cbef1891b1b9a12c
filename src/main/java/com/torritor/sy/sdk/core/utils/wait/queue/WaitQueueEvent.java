package com.torritor.sy.sdk.core.utils.wait.queue;

import com.torritor.sy.sdk.core.fun.SyEventCallback;

/**
 * 等待队列事件（目前没有事件方法，只做注册）
 */
public interface WaitQueueEvent extends SyEventCallback {
}
