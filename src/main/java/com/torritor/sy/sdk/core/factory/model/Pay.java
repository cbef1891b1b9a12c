/*
 * Starts one payment for the given order details. The outcome goes to the listener passed with the
 * call, not to a return value.
 */
package com.torritor.sy.sdk.core.factory.model;

import android.app.Activity;

import com.torritor.sy.sdk.core.factory.ModelFactory;
import com.torritor.sy.sdk.core.fun.pay.PayInfo;
import com.torritor.sy.sdk.core.fun.pay.PayResultListener;

/**
 * 支付
 */
public interface Pay extends ModelFactory {

    void pay(Activity activity, PayInfo info, PayResultListener resultListener);
}
