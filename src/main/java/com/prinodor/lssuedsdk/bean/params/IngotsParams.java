/*
 * Read-only carrier of a game-currency spend record whose fields use snake_case names. The same
 * eleven values appear as camelCase setters on the IngotsParams class in
 * com.torritor.fx.sdk.core.entity.
 */
package com.prinodor.lssuedsdk.bean.params;

/**
 * 游戏内货币消耗参数
 */
public class IngotsParams {
    private String role_id;
    private String role_name;
    private String server_id;
    private String server_name;
    /**
     * type, trade_count, remain_count and item_count are primitives, so any of them left unset
     * reads as 0 rather than null.
     */
    private int type;
    private int trade_count;
    private int remain_count;
    private String item_name;
    private int item_count;
    private String trade_desc;
    private String trade_time;

    public String getRole_id() {
        return role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public String getServer_id() {
        return server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public int getType() {
        return type;
    }

    public int getTrade_count() {
        return trade_count;
    }

    public int getRemain_count() {
        return remain_count;
    }

    public String getItem_name() {
        return item_name;
    }

    public int getItem_count() {
        return item_count;
    }

    public String getTrade_desc() {
        return trade_desc;
    }

    public String getTrade_time() {
        return trade_time;
    }
}
