/*
 * Builds a host entry from a string map and orders entries by their numeric sort key. The
 * constructor passes each URL value through AppUtil.hostOverride before storing it. compareTo
 * falls back through name, host list, new host and host when sort keys are missing.
 */
package com.torritor.fx.sdk.core.entity;

import com.torritor.fx.sdk.core.utils.AppUtil;

import java.util.Map;
import java.util.Objects;

public class HostConfig implements Comparable<HostConfig> {

    public HostConfig(Map<String, String> map) {
        this.host = AppUtil.hostOverride(map.get("FX_SERVER"));
        this.newHost = AppUtil.hostOverride(map.get("FX_NEW_SERVER"));
        this.name = map.get("CONFIG_NAME");
        this.hostList = AppUtil.hostOverride(map.get("FX_HOST_URLS"));
        // A missing sort key throws NullPointerException and a non-numeric one throws
        // NumberFormatException, so the map must carry it; for example, "2" becomes 2.
        this.sort = Integer.parseInt(Objects.requireNonNull(map.get("sort")));
    }

    private String host;
    private String newHost;
    private String name;
    private String hostList;
    private Integer sort;

    public String getHost() {
        return this.host;
    }

    public String getNewHost(){
        return this.newHost;
    }

    public String getHostList() {
        return this.hostList;
    }

    public HostConfig setHost(String host) {
        this.host = host;
        return this;
    }

    @Override
    public int compareTo(HostConfig o) {
        // With sort 1 and 3, the first entry sorts earlier. Each later branch applies only when
        // both sides have that field.
        if (this.sort != null && o.sort != null) {
            return this.sort.compareTo(o.sort);
        } else if (this.name != null && o.name != null) {
            return this.name.compareTo(o.name);
        } else if (this.hostList != null && o.hostList != null) {
            return this.hostList.compareTo(o.hostList);
        }else if (this.newHost != null && o.newHost != null) {
            return this.newHost.compareTo(o.newHost);
        }
        return this.host.compareTo(o.host);
    }
}
