/*
 * Stand-in for QuickSDK (another company's sign-in and billing SDK, not to be had here): the members this
 * program calls, answering at once on the caller's thread. No network.
 */
package com.quicksdk;

/** Extra channel configuration: the stand-in has none. */
public class Extend {
    private static final Extend INSTANCE = new Extend();

    public static Extend getInstance() {
        return INSTANCE;
    }

    public String getExtrasConfig(String key) {
        return null;
    }
}
