/*
 * Unchecked exception for a failed digest calculation, carrying the algorithm's tag in its message
 * plus the underlying cause.
 */
package com.torritor.sy.sdk.core.utils;

import com.torritor.sy.sdk.core.exception.SyException;

/**
 * 摘要计算异常：算法不可用或读取数据失败
 */
public class CalculateException extends SyException {

    public CalculateException(Safe.Type algorithm, Throwable cause) {
        super("计算 " + algorithm.getTag() + " 失败", cause);
    }
}
