/*
 * Checked exception type whose four constructors pass their arguments unchanged to the matching
 * BssException constructors, including one taking a BssErrorInfo.
 */
package com.ibm.bss.shim.exceptions;

public class BssCallException extends BssException {
    private static final long serialVersionUID = 1L;

    public BssCallException() {
        super();
    }

    public BssCallException(String message) {
        super(message);
    }

    public BssCallException(String message, Throwable cause) {
        super(message, cause);
    }

    public BssCallException(BssErrorInfo bssErrorInfo) {
        super(bssErrorInfo);
    }
}
