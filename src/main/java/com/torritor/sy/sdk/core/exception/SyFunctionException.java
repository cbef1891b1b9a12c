/*
 * Unchecked SDK exception derived from SyException, so any handler for SyException or
 * RuntimeException also catches it; its constructors only forward message and cause.
 */
package com.torritor.sy.sdk.core.exception;

public class SyFunctionException extends SyException {
    public SyFunctionException() {
    }

    public SyFunctionException(String message) {
        super(message);
    }

    public SyFunctionException(String message, Throwable cause) {
        super(message, cause);
    }

    public SyFunctionException(Throwable cause) {
        super(cause);
    }
}
