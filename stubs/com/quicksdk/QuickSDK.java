/*
 * Stand-in for QuickSDK (another company's sign-in and billing SDK, not to be had here): the members this
 * program calls, answering at once on the caller's thread. No network.
 */
package com.quicksdk;

import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

/** Holds the notifiers the game registers; the other classes answer through them. */
public class QuickSDK {
    private static final QuickSDK INSTANCE = new QuickSDK();

    public InitNotifier initNotifier;
    public LoginNotifier loginNotifier;
    public LogoutNotifier logoutNotifier;
    public PayNotifier payNotifier;
    public ExitNotifier exitNotifier;
    public SwitchAccountNotifier switchAccountNotifier;
    private volatile boolean showExitDialog = true;

    public static QuickSDK getInstance() {
        return INSTANCE;
    }

    public void setInitNotifier(InitNotifier notifier) {
        initNotifier = notifier;
    }

    public void setLoginNotifier(LoginNotifier notifier) {
        loginNotifier = notifier;
    }

    public void setLogoutNotifier(LogoutNotifier notifier) {
        logoutNotifier = notifier;
    }

    public void setPayNotifier(PayNotifier notifier) {
        payNotifier = notifier;
    }

    public void setExitNotifier(ExitNotifier notifier) {
        exitNotifier = notifier;
    }

    public void setSwitchAccountNotifier(SwitchAccountNotifier notifier) {
        switchAccountNotifier = notifier;
    }

    /** For a test only: whether the channel has an exit dialog of its own (it has, unless a test says not). */
    public void setShowExitDialog(boolean showExitDialog) {
        this.showExitDialog = showExitDialog;
    }

    /** With the channel's exit dialog, exit goes through Sdk.exit; without it the game shows its own. */
    public boolean isShowExitDialog() {
        return showExitDialog;
    }
}
