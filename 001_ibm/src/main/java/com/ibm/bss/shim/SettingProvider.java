/*
 * Lets callers ask which BSS back end to use and whether mock or authentication applies.
 */
package com.ibm.bss.shim;

public interface SettingProvider {

	public static final String SHIM_CONFIG_DIR = "bss.shim";

	public boolean useRemote();

	public boolean useMock();

	public boolean isAuthenticationEnabled();

	public String getServerBssCoreBackEnd();
}
