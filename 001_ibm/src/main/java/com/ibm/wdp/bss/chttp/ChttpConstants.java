/*
 * Names of the HTTP headers that carry a message id and URL.
 */
package com.ibm.wdp.bss.chttp;

public class ChttpConstants {
    public static final String MESSAGE_ID_HEADER = "x-message-id";
    public static final String MESSAGE_URLD_HEADER = "x-message-url";
}
