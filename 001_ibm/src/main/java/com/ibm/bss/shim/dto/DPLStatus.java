/*
 * Three string constants, PASSED, FAILED and UNDER_REVIEW, for comparing or storing a status
 * value.
 */
package com.ibm.bss.shim.dto;

/**
 * Customer DPL Status values
 *
 */
public class DPLStatus {
	
	public static final String PASSED = "PASSED";
	public static final String FAILED = "FAILED";
	public static final String UNDER_REVIEW = "UNDER_REVIEW";

}
