/*
 * One method that receives the Application object.
 */
package com.torritor.sy.sdk.core.listener;

import android.app.Application;

/**
 * Application 初始化；不是 ModelFactory，只分发给直接实现它的对象
 */
public interface ApplicationInit {

    void init(Application application);
}
