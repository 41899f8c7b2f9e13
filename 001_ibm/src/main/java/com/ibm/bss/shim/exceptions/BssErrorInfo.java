/*
 * Mutable holder of four error strings: a message code, a response message and a user action, all
 * prefixed BSS, plus a general error message. Values come from the four-argument constructor or
 * from setters, and any field never set stays null. Instances are handed to the BssErrorInfo
 * constructors of BssCallException and its subclass.
 */
package com.ibm.bss.shim.exceptions;

public class BssErrorInfo {

    private String bssMessageCode;
    private String bssResponseMessage;
    private String bssUserAction;
    private String errorMessage;

    /**
     * Leaves every field null; callers fill them through the setters.
     */
    public BssErrorInfo() {}

    public BssErrorInfo(String bssMessageCode, String bssResponseMessage, String bssUserAction, String errorMessage) {
        this.bssMessageCode = bssMessageCode;
        this.bssResponseMessage = bssResponseMessage;
        this.bssUserAction = bssUserAction;
        this.errorMessage = errorMessage;
    }

    public String getBssMessageCode() {
        return bssMessageCode;
    }

    public String getBssResponseMessage() {
        return bssResponseMessage;
    }

    public String getBssUserAction() {
        return bssUserAction;
    }

    public void setBssMessageCode(String bssMessageCode) {
        this.bssMessageCode = bssMessageCode;
    }

    public void setBssResponseMessage(String bssResponseMessage) {
        this.bssResponseMessage = bssResponseMessage;
    }

    public void setBssUserAction(String bssUserAction) {
        this.bssUserAction = bssUserAction;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

}
