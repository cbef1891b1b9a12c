/*
 * Checked I/O exception for HTTP failures; it extends IOException, not SyException, so a catch of
 * SyException never receives it.
 */
package com.torritor.sy.sdk.core.exception;

import java.io.IOException;

public class SyHttpIoException extends IOException {
    public SyHttpIoException() {
    }

    public SyHttpIoException(String message) {
        super(message);
    }

    public SyHttpIoException(String message, Throwable cause) {
        super(message, cause);
    }

    public SyHttpIoException(Throwable cause) {
        super(cause);
    }
}
