/*
 * Stand-in for QuickSDK (another company's sign-in and billing SDK, not to be had here): the members this
 * program calls, answering at once on the caller's thread. No network.
 */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import java.util.concurrent.atomic.AtomicInteger;

/** Billing: unpaid unless a test's own call to setPaid(true) says the player paid. */
public class Payment {
    private static final Payment INSTANCE = new Payment();

    private final AtomicInteger orders = new AtomicInteger();
    private volatile boolean paid;

    public static Payment getInstance() {
        return INSTANCE;
    }

    /** For a test only: whether the next payments go through. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void pay(Activity activity, OrderInfo order, GameRoleInfo roleInfo) {
        if (paid) {
            QuickSDK.getInstance().payNotifier.onSuccess("qk-order-" + orders.incrementAndGet(),
                    order.getCpOrderID(), order.getExtrasParams());
        } else {
            QuickSDK.getInstance().payNotifier.onFailed(order.getCpOrderID(), "未支付", "");
        }
    }
}
