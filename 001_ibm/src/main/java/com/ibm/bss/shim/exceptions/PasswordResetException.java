package com.ibm.bss.shim.exceptions;

import com.ibm.bss.shim.dto.EntityId;

/**
 * Used to indicate that a password has expired, and must be reset.
 */
public class PasswordResetException extends AuthenticationException {
    private static final long serialVersionUID = 1L;
    private EntityId userId;

    /**
     * The user whose password must be reset. It is stored as given; nothing here rejects a null
     * id.
     */
    public PasswordResetException(EntityId userId, String message) {
        super(message);
        this.userId = userId;
    }

    public EntityId getUserId() {
        return userId;
    }
}
