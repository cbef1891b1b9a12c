/*
 * Describes a debug environment that can be switched: the current Config, the list of choices and
 * a platform name. setConfig takes the choice as plain text.
 */
package com.torritor.fx.sdk.core.listener;

import java.util.List;

/**
 * 调试环境配置：当前配置、可选配置列表与平台名（仅 Debug 包提供实现）
 */
public interface DebugConfig {

    Config getConfig();

    void setConfig(String config);

    List<Config> getDebugConfigSet();

    String platformName();

    class Config {
        private String aliasName, config;

        public String getAliasName() {
            return aliasName;
        }

        public String getConfig() {
            return config;
        }

        @Override
        public String toString() {
            // %S upper-cases the alias, so alias "test" with config "x" prints TEST(x).
            return String.format("%S(%s)", aliasName, config);
        }
    }
}
