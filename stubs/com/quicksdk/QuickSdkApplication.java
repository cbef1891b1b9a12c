/*
 * Stand-in for QuickSDK (another company's sign-in and billing SDK, not to be had here): the members this
 * program calls, answering at once on the caller's thread. No network.
 */
package com.quicksdk;

import android.app.Application;

/** The SDK's application base class; the real one only logs. */
public class QuickSdkApplication extends Application {
}
