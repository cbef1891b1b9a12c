package com.torritor.sy.sdk.core.fun.red.packets;

import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.fun.SyEventCallback;

/**
 * 红包事件（已停用）
 */
public interface RedPacketEvent extends SyEventCallback {

    void checkRedPacketRule(RoleMessage roleMessage);

    void report(RoleMessage roleMessage);
}
