/*
 * Checked exception at the base of the shim's failures. Only the BssErrorInfo constructor sets
 * bssErrorInfo, so getBssErrorInfo answers null for exceptions built any other way.
 */
package com.ibm.bss.shim.exceptions;

/**
 * Base of the shim's failures; keeps the error information the BSS answered with, if any.
 */
public class BssException extends Exception {
    private static final long serialVersionUID = 1L;
    private BssErrorInfo bssErrorInfo;

    public BssException() {
        super();
    }

    public BssException(String message) {
        super(message);
    }

    public BssException(String message, Throwable cause) {
        super(message, cause);
    }

    public BssException(BssErrorInfo bssErrorInfo) {
        // The message is the code, a colon and the BSS response message, falling back to the error
        // message when that is null: code C with no response message gives "C: " followed by the
        // error message.
        super(bssErrorInfo.getBssMessageCode() + ": "
                + (bssErrorInfo.getBssResponseMessage() != null ? bssErrorInfo.getBssResponseMessage() : bssErrorInfo.getErrorMessage()));
        this.bssErrorInfo = bssErrorInfo;
    }

    public BssErrorInfo getBssErrorInfo() {
        return bssErrorInfo;
    }
}
