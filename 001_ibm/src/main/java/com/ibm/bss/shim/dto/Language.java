/*
 * Holds two uppercase language code strings as shared interface constants.
 */
package com.ibm.bss.shim.dto;

public interface Language {

    public static final String EN = "EN";
    public static final String FR = "FR";

}
