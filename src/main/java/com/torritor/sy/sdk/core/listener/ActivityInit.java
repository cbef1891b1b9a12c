/*
 * Because it extends ModelFactory, an implementation is a model as well as the receiver of the
 * game Activity, the init config and a completion callback.
 */
package com.torritor.sy.sdk.core.listener;

import android.app.Activity;

import com.torritor.sy.sdk.core.entity.SyInitConfig;
import com.torritor.sy.sdk.core.factory.ModelFactory;

/**
 * 游戏主 Activity 初始化
 */
public interface ActivityInit extends ModelFactory {

    void init(Activity activity, SyInitConfig config, InitCallback callback);
}
