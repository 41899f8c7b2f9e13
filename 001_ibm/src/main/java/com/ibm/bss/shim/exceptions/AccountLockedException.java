package com.ibm.bss.shim.exceptions;

/**
 * Login refused because the account is not active.
 */
public class AccountLockedException extends AuthenticationException {
    private static final long serialVersionUID = 1L;

    /**
     * An AuthenticationException, so handlers of that type catch it too.
     */
    public AccountLockedException(String message) {
        super(message);
    }
}
