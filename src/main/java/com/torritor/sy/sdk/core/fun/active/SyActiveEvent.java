/*
 * Operations of the activity module: recording shown flash page ids, checking a role's activity
 * configuration, and opening the corp WeChat page.
 */
package com.torritor.sy.sdk.core.fun.active;

import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.fun.SyEventCallback;

import java.util.Set;

public interface SyActiveEvent extends SyEventCallback {

    Set<String> getShowFlashIds();

    void setAlreadyShowFlashId(String id);

    void checkActiveConfig(RoleMessage roleMessage);

    void showCorpWechat();
}
