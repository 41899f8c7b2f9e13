package com.ibm.bss.shim.exceptions;

/**
 * Login refused: the credentials are not valid.
 */
public class NotAuthorizedException extends AuthenticationException {
    private static final long serialVersionUID = 1L;

    /**
     * An AuthenticationException, like AccountLockedException; catching that base handles both.
     */
    public NotAuthorizedException(String message) {
        super(message);
    }
}
