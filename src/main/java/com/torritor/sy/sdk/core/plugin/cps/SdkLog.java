/*
 * Runtime method annotation describing the log report sent when the method runs: a fixed type
 * code, whether the report counts as activation, and an optional Report-to-type table used when
 * the code is -1.
 */
package com.torritor.sy.sdk.core.plugin.cps;

import com.torritor.sy.sdk.core.entity.Report;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 方法执行时向广告后台上报日志（.../sdk/log，见 CpsInvocationHandler）
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SdkLog {

    /**
     * 上报类型，-1 表示按 {@link #reportType()} 匹配 Report 参数
     */
    int value();

    /**
     * 是否激活上报，上报成功后记录已激活
     */
    boolean active() default false;

    ReportType[] reportType() default {};

    /**
     * 角色行为与上报类型的对应
     */
    @interface ReportType {

        Report report();

        int type();
    }
}
