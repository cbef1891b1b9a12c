/*
 * Kept at runtime so register can find it by reflection. The method may be private, and dispatch
 * fills its parameters by type.
 */
package com.torritor.lib.jsbridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 页面调用原生的处理方法：value 为页面调用时使用的名称，由 {@link SyWebView#register} 扫描注册
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SyHandler {
    String value();
}
