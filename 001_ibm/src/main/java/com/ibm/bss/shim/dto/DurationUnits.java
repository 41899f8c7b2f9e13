package com.ibm.bss.shim.dto;

/**
 * Provides values to be used for TermDurationUnits.
 *
 */
public class DurationUnits {
	/**
	 * values for the duration units.
	 */
	

	public static final String DAYS = "DAYS";
	/**
	 * Plain strings, not an enum, so TermDurationUnits must match exactly.
	 */
	public static final String YEARS = "YEARS";
	public static final String MONTHS = "MONTHS";	


}
