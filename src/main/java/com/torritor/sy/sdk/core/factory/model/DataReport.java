package com.torritor.sy.sdk.core.factory.model;

import android.app.Activity;

import com.torritor.sy.sdk.core.entity.Report;
import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.factory.ModelFactory;

/**
 * @decs: 数据上报数据类型
 */
public interface DataReport extends ModelFactory {

    /**
     * 数据上报
     *
     * @param message     用户信息
     * @param roleMessage 角色信息
     */
    void reportedData(Report message, RoleMessage roleMessage);

    /**
     * 权限检查后调用
     */
    default void activeForPermCheck(Activity activity) {
    }

    /**
     * sdk激活
     */
    default void sdkActive(Activity activity) {
    }
}
