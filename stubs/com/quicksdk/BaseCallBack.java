/*
 * Stand-in for QuickSDK (another company's sign-in and billing SDK, not to be had here): the members this
 * program calls, answering at once on the caller's thread. No network.
 */
package com.quicksdk;

public abstract class BaseCallBack {
    public abstract void onSuccess(Object... objects);

    public abstract void onFailed(Object... objects);
}
