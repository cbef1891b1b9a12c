/*
 * Stand-in for QuickSDK (another company's sign-in and billing SDK, not to be had here): the members this
 * program calls, answering at once on the caller's thread. No network.
 */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/** Sign-in: each login signs in a new user made from a counter; role reports are recorded. */
public class User {
    private static final User INSTANCE = new User();

    private final AtomicInteger users = new AtomicInteger();
    /** Role reports received, in order; the flag of each is in {@link #createFlags}. */
    public final List<GameRoleInfo> roleInfos = new CopyOnWriteArrayList<>();
    public final List<Boolean> createFlags = new CopyOnWriteArrayList<>();

    public static User getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        int n = users.incrementAndGet();
        QuickSDK.getInstance().loginNotifier.onSuccess(new UserInfo("qk" + n, "token-qk" + n, "player" + n));
    }

    /** Signs the user out; the game hears of it only when it registered a logout notifier. */
    public void logout(Activity activity) {
        if (QuickSDK.getInstance().logoutNotifier != null) {
            QuickSDK.getInstance().logoutNotifier.onSuccess();
        }
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
        roleInfos.add(roleInfo);
        createFlags.add(isCreate);
    }
}
