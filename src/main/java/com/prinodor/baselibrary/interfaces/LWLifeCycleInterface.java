package com.prinodor.baselibrary.interfaces;

import com.torritor.fx.sdk.core.listener.ActivityLifecycle;

/**
 * 游戏侧的 Activity 生命周期转发，与发行 SDK 的 ActivityLifecycle 相同
 */
public interface LWLifeCycleInterface extends ActivityLifecycle {
}
