package com.ibm.bss.shim.exceptions;

/**
 * An update lost against a concurrent change of the same entity (version conflict).
 */
public class ConcurrentModificationException extends BssException {
    private static final long serialVersionUID = 1L;

    /**
     * Not a BssCallException; its simple name also clashes with
     * java.util.ConcurrentModificationException.
     */
    public ConcurrentModificationException(String message) {
        super(message);
    }
}
