/*
 * Checked exception for failed validation, so callers of Verify.verify must catch it or declare
 * it.
 */
package com.torritor.android.lib.util.verify;

/**
 * 参数校验不通过
 */
public class VerifyException extends Exception {

    private final String errorMsg;

    public VerifyException(String errorMsg) {
        super(errorMsg);
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
