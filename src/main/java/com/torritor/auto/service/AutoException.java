/*
 * Unchecked exception, so it passes through proxy calls without having to be declared.
 */
package com.torritor.auto.service;

/**
 * 代理调用异常：接口方法没有注册实现等
 */
public class AutoException extends RuntimeException {

    public AutoException(String message) {
        super(message);
    }
}
