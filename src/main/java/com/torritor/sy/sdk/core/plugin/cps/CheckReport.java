/*
 * Runtime method annotation that names the check to ask the ad backend for before a channel
 * report. Each enum constant carries that backend's numeric type code.
 */
package com.torritor.sy.sdk.core.plugin.cps;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 渠道上报前先向广告后台检查是否允许上报（见 CpsInvocationHandler）
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CheckReport {

    ReportType value();

    /**
     * 上报检查类型，值为广告后台的类型编码
     */
    enum ReportType {
        /**
         * 不检查，等激活检查成功后直接上报
         */
        NONE(-1),
        /**
         * 激活
         */
        ACTIVE(1),
        /**
         * 注册
         */
        REGISTER(2),
        /**
         * 登录
         */
        LOGIN(3),
        /**
         * 支付
         */
        PAY(4);

        /**
         * Backend type code, returned unchanged by getValue(). For example, PAY gives 4, while
         * NONE's -1 marks the case where no check is made.
         */
        private final int value;

        ReportType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
