/*
 * Gson model of the access-version response: game id, version number and two host lists read from
 * the "sdk1" and "sdk2" keys, each wrapping a "domain_list" string array. The game id and version
 * setters return this for chaining.
 */
package com.torritor.fx.sdk.core.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AccessVersionResp {

    @SerializedName("game_id")
    private String xxGameId;
    @SerializedName("ver")
    private int version;
    @SerializedName("sdk1")
    private HostList oldHostList;
    @SerializedName("sdk2")
    private HostList newHostList;

    public String getXxGameId() {
        return xxGameId;
    }

    public AccessVersionResp setXxGameId(String xxGameId) {
        this.xxGameId = xxGameId;
        return this;
    }

    public int getVersion() {
        return version;
    }

    public AccessVersionResp setVersion(int version) {
        this.version = version;
        return this;
    }

    public HostList getOldHostList() {
        return oldHostList;
    }

    public void setOldHostList(HostList oldHostList) {
        this.oldHostList = oldHostList;
    }

    public HostList getNewHostList() {
        return newHostList;
    }

    public void setNewHostList(HostList newHostList) {
        this.newHostList = newHostList;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing AccessVersionResp; hostList
     * stays null when "domain_list" is absent from the JSON.
     */
    public class HostList {
        @SerializedName("domain_list")

        private List<String> hostList;

        public void setHostList(List<String> hostList) {
            this.hostList = hostList;
        }

        public List<String> getHostList() {
            return hostList;
        }
    }
}
