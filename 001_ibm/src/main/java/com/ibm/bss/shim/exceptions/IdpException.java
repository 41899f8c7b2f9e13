package com.ibm.bss.shim.exceptions;

/**
 * Unexpected failure talking to the identity provider.
 */
public class IdpException extends BssException {
    private static final long serialVersionUID = 1L;

    /**
     * Not a BssCallException; the underlying failure is kept as the cause.
     */
    public IdpException(String message, Throwable cause) {
        super(message, cause);
    }
}
