/*
 * Common parent of the login failures; as a BssCallException, any handler of that also catches
 * these.
 */
package com.ibm.bss.shim.exceptions;

/**
 * Base of the authentication failures.
 */
public class AuthenticationException extends BssCallException {
    private static final long serialVersionUID = 1L;

    public AuthenticationException(String message) {
        super(message);
    }
}
