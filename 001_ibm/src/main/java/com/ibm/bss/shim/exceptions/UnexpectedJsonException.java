/*
 * Unchecked wrapper for a JSONException raised where the JSON was expected to parse. Each
 * constructor logs the new exception at error level at once, so the failure is recorded even if a
 * caller catches it.
 */
package com.ibm.bss.shim.exceptions;

import com.ibm.bss.json.JSONException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This exception is thrown when JSON should have parsed properly, but did not.
 */
public class UnexpectedJsonException extends IllegalStateException {
    private static final long serialVersionUID = 1L;
    private static final Logger LOG = LoggerFactory.getLogger(UnexpectedJsonException.class.getName());

    public UnexpectedJsonException(JSONException e) {
        super("Should not have failed JSON operation", e);
        LOG.error(getMessage(), this);
    }

    public UnexpectedJsonException(JSONException e, String badJson) {
        // The whole input string follows a newline in the message, so a long payload lengthens the
        // log entry.
        super("Should not have failed JSON operation, badJson:\n" + badJson, e);
        LOG.error(getMessage(), this);
    }

}
