package com.ibm.bss.shim.dto;

public class CurrencyType{
	/**
	 * values for the currency attribute
	 */
	public static final String USD = "USD";
	/**
	 * Plain strings, not an enum, so stored values must match exactly.
	 */
	public static final String CDN = "CDN";

}
