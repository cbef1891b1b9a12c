/*
 * Defines a lookup of named debug configurations and their sortable entry type. Config orders
 * first by its sort string when both sides have one, and otherwise by its config string.
 */
package com.torritor.sy.sdk.core.listener;

import java.util.List;

public interface DebugConfig {

    Config getConfig(String aliasName);

    Config getConfig();

    void setConfig(String config);

    List<Config> getDebugConfigSet();


    class Config implements Comparable<Config> {
        private String aliasName, config, sort;

        public String getAliasName() {
            return aliasName;
        }

        public Config setAliasName(String aliasName) {
            this.aliasName = aliasName;
            return this;
        }

        public String getConfig() {
            return config;
        }

        public Config setConfig(String config) {
            this.config = config;
            return this;
        }

        public String getSort() {
            return sort;
        }

        public Config setSort(String sort) {
            this.sort = sort;
            return this;
        }

        @Override
        public String toString() {
            // %S upper-cases the formatted output, so alias dev with config a prints DEV(a), and a
            // null alias prints NULL(a).
            return String.format("%S(%s)", aliasName, config);
        }

        @Override
        public int compareTo(Config o) {
            // Both sorts are needed; otherwise the configs are compared.
            if (sort != null && o.sort != null) {
                // String comparison is lexicographic, so sort 10 comes before sort 9.
                return sort.compareTo(o.sort);
            }
            // Reached when either sort is null; this call then requires both config values to be
            // non-null, or it throws NullPointerException.
            return config.compareTo(o.config);
        }
    }


}
