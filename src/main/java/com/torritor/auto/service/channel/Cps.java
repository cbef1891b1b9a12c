/*
 * Class annotation kept at runtime, carrying two int channel settings that are 0 unless given and
 * can be read through reflection.
 */
package com.torritor.auto.service.channel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注在 CPS 插件类上：上报检查渠道与 SDK 日志渠道类型
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Cps {
    int checkReportChannel() default 0;

    int sdkLogChannelType() default 0;
}
