/*
 * Runtime method annotation telling which money unit, fen or yuan, a channel method expects its
 * amount in.
 */
package com.torritor.sy.sdk.core.plugin.cps;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 渠道方法要求的金额单位，默认分
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MoneyType {

    /**
     * Required: the annotation itself declares no default unit.
     */
    Type value();

    enum Type {
        /**
         * 分
         */
        RMB_FENG,
        /**
         * 元
         */
        RMB_YUAN
    }
}
