/*
 * Holds one authorization code string, readable only through its getter.
 */
package com.torritor.sy.sdk.core.fun.box.entity;

public class BoxAuthBean {
    private String authorizationCode;

    public String getAuthorizationCode() {
        return authorizationCode;
    }
}
