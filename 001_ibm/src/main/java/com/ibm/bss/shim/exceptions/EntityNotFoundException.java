package com.ibm.bss.shim.exceptions;

/**
 * The requested entity (customer, subscriber, order, token, ...) does not exist.
 */
public class EntityNotFoundException extends BssCallException {
    private static final long serialVersionUID = 1L;

    /**
     * RemoteBase raises this for HTTP 404; it is a BssCallException.
     */
    public EntityNotFoundException(String message) {
        super(message);
    }
}
