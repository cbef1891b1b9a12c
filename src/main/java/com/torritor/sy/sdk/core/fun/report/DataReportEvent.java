/*
 * Defines the reporting contract: gameEvent and floatBallReport each take a Context, a ReportEnum
 * key and a map of extra fields, and implementers also keep a role message that callers can read
 * or clear.
 */
package com.torritor.sy.sdk.core.fun.report;

import android.app.Activity;
import android.content.Context;

import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.fun.SyEventCallback;

import java.util.Map;

/**
 * 数据上报
 */
public interface DataReportEvent extends SyEventCallback {
    /**
     * 事件上报
     */
    void gameEvent(Context context, ReportEnum reportEnum, Map<String, Object> map);

    /**
     * The default body is empty, so only implementers that need this hook have to override it.
     */
    default void activeForPermCheck(Activity activity) {

    }

    /**
     * 事件上报
     */
    void floatBallReport(Context context, ReportEnum reportEnum, Map<String, Object> map);

    /**
     * get role message
     */
    RoleMessage getRoleMessage();

    void clearRoleMessage();
}
