package com.ibm.bss.shim.exceptions;

/**
 * An invitation e-mail could not be sent.
 */
public class MailSendException extends BssException {
    private static final long serialVersionUID = 1L;

    /**
     * Extends BssException, not BssCallException, so BssCallException handlers miss it.
     */
    public MailSendException(String message) {
        super(message);
    }
}
