/*
 * Default methods make implementers intercept channel lookup and report an empty channel string
 * unless they override either one.
 */
package com.torritor.sy.sdk.core.listener;

public interface ChannelIntercept extends LoadUtilFactory {


    /**
     * 是否拦截渠道信息获取
     *
     * @return 默认true拦截
     */
    default boolean interceptChannelGet() {
        return true;
    }

    /**
     * 获取拦截通道
     *
     * @return 默认返回空字符串
     */
    default String channel() {
        return "";
    }

}
