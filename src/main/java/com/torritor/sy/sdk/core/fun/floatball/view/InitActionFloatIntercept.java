package com.torritor.sy.sdk.core.fun.floatball.view;

/**
 * 悬浮球视图首次创建时的回调，用于追加监听与气泡配置
 */
public interface InitActionFloatIntercept {
    void intercept(ActionFloatView floatView);
}
