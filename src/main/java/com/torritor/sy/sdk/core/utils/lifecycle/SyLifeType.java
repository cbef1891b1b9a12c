/*
 * Events a module can subscribe to with @SyLifecycle; Lifecycle keys its method table by these
 * constants.
 */
package com.torritor.sy.sdk.core.utils.lifecycle;

/**
 * {@link SyLifecycle} 标注的生命周期事件
 */
public enum SyLifeType {
    onCreate,
    onStart,
    onResume,
    onPause,
    onStop,
    onRestart,
    onDestroy,
    onNewIntent,
    onActivityResult,
    onRequestPermissionsResult,
    onConfigurationChanged,
    onBackPressed,
    /**
     * 游戏主 Activity 初始化
     */
    initActivity
}
