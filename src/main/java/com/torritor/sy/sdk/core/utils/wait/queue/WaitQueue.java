package com.torritor.sy.sdk.core.utils.wait.queue;

/**
 * 等待队列模块，注册到事件代理中
 */
public class WaitQueue implements WaitQueueEvent {
}
