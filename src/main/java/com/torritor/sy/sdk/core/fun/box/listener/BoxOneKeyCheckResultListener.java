package com.torritor.sy.sdk.core.fun.box.listener;

/**
 * 盒子一键登录检查结果
 */
public interface BoxOneKeyCheckResultListener {

    /**
     * @param oneKeyLogin true 使用一键登录结果，false 使用普通登录
     */
    void useWxLogin(boolean oneKeyLogin);
}
