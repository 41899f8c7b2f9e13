/*
 * Subclass of BssCallException with no state of its own; its constructors forward a message, a
 * message and cause, or a BssErrorInfo.
 */
package com.ibm.bss.shim.exceptions;

public class BssConnectionException extends BssCallException {
    private static final long serialVersionUID = 1L;

    public BssConnectionException(String message) {
        super(message);
    }

    public BssConnectionException(String message, Throwable cause) {
        super(message, cause);
    }
    public BssConnectionException(BssErrorInfo bssErrorInfo) {
        super(bssErrorInfo);
    }
}
