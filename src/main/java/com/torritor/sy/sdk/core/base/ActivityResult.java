/*
 * Immutable pair of a result code and the Serializable class of the entity returned with it. Both
 * are fixed in the constructor and only read afterwards.
 */
package com.torritor.sy.sdk.core.base;

import java.io.Serializable;

/**
 * Activity 返回结果的描述：结果码与随结果返回的实体类型
 */
public class ActivityResult<T extends Serializable> {

    private final int resultCode;
    private final Class<T> resultClass;

    public ActivityResult(int resultCode, Class<T> resultClass) {
        this.resultCode = resultCode;
        this.resultClass = resultClass;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Class<T> getResultClass() {
        return resultClass;
    }
}
