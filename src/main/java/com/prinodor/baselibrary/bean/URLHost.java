/*
 * Supplies a server host string through its single host() method.
 */
package com.prinodor.baselibrary.bean;

/**
 * 服务器地址提供者
 */
public interface URLHost {
    String host();
}
