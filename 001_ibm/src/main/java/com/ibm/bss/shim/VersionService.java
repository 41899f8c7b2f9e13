/*
 * Holds int model version constants and declares getters for the model version, as an int, and the
 * driver version, as a String.
 */
package com.ibm.bss.shim;

/**
 * IBM BSS version related API.
 * 
 */
public interface VersionService extends BssService {

	public final static int MODEL_VER_2008_11_01 = 19;

	public final static int MODEL_VER_2008_11_10 = 23;

	/**
	 * This name and the next both equal 24, so a version check cannot tell them apart.
	 */
	public final static int MODEL_VER_2008_11_12 = 24;

	public final static int MODEL_VER_2008_11_18 = 24;

	public final static int MODEL_VER_2008_11_19 = 27;

	public final static int MODEL_VER_2008_11_20 = 28;

	public final static int MODEL_VER_2008_11_26 = 31;

	public final static int MODEL_VER_2008_12_03 = 35;

	public final static int MODEL_VER_2008_12_11 = 39;

	public final static int MODEL_VER_2009_01_19 = 53;

	public final static int MODEL_VER_2009_03_12 = 54;

	public final static int MODEL_VER_2009_03_19 = 55;

	public final static int MODEL_VER_MULTIPLE_SUBSCRIPTION = 70;

	public final static int DRIVER_PRE_VERSION_SERVICE = 19;

	/**
	 * Aliases MODEL_VER_2008_12_03, so it equals 35 and changes only if that constant does.
	 */
	public final static int MODEL_VER_CURR = MODEL_VER_2008_12_03;

	/**
	 * Gets model version.
	 * 
	 * @return
	 */
	public int getModelVersion();

	/**
	 * Gets driver version.
	 * 
	 * @return
	 */
	public String getDriverVersion();

}
