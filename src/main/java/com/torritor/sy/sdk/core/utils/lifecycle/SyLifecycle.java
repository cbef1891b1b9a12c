/*
 * Runtime method marker read by Lifecycle, which finds it only on public methods.
 */
package com.torritor.sy.sdk.core.utils.lifecycle;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注在模块的公开方法上，对应的生命周期事件发生时调用；方法无参数，或只有一个接收 Activity 的参数
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SyLifecycle {
    /**
     * The single event for which the annotated method is invoked.
     */
    SyLifeType value();
}
