/*
 * Unchecked SyException that carries only a message and takes no cause.
 */
package com.torritor.sy.sdk.core.exception;

public class SyIoException extends SyException {
    public SyIoException(String msg) {
        super(msg);
    }
}
