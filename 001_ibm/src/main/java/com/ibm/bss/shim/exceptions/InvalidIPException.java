package com.ibm.bss.shim.exceptions;

/**
 * Refused because the caller's IP address is outside the organization's allowed ranges.
 */
public class InvalidIPException extends BssCallException {
    private static final long serialVersionUID = 1L;

    /**
     * A BssCallException, so general BSS call handlers catch it.
     */
    public InvalidIPException(String message) {
        super(message);
    }
}
