/*
 * Holds the logged-in player's id, name and token, each filled through its own setter.
 */
package com.prinodor.lssuedsdk.bean.info;

/**
 * 登录玩家信息
 */
public class PlayerInfo {
    private String playerId;
    private String playerName;
    private String token;

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
