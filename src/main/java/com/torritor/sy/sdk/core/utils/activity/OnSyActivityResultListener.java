/*
 * Receives the result code and the data Intent of an Activity that was started for a result.
 */
package com.torritor.sy.sdk.core.utils.activity;

import android.content.Intent;

/**
 * startActivityForResult 的结果回调
 */
public interface OnSyActivityResultListener {

    void forResult(int resultCode, Intent data);
}
