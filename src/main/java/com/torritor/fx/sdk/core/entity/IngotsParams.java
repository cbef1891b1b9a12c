/*
 * Write-only holder of a game-currency spend record with camelCase fields. The setters return
 * nothing, so each value is set in a separate statement.
 */
package com.torritor.fx.sdk.core.entity;

/**
 * 游戏内货币消耗参数
 */
public class IngotsParams {
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    /**
     * type and the three counts are ints, so any of them left unset stays 0.
     */
    private int type;
    private int tradeCount;
    private int remainCount;
    private String itemName;
    private int itemCount;
    private String tradeDesc;
    /**
     * tradeTime is a plain string, and this class neither parses nor validates it.
     */
    private String tradeTime;

    /**
     * Matches getRole_id on the game-side IngotsParams. The other ten fields pair up the same way,
     * for example getTrade_count with setTradeCount.
     */
    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTradeCount(int tradeCount) {
        this.tradeCount = tradeCount;
    }

    public void setRemainCount(int remainCount) {
        this.remainCount = remainCount;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setTradeDesc(String tradeDesc) {
        this.tradeDesc = tradeDesc;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }
}
