/*
 * Kept at runtime so the create proxy can read it. A method without it uses its own Java name as
 * the page handler name.
 */
package com.torritor.lib.jsbridge.proxy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 原生调用页面的接口方法：value 为页面注册的处理名称，接口由 SyWebView.create 生成代理
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SyCallHandler {
    String value();
}
