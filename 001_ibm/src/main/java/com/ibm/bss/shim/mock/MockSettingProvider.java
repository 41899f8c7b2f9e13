/*
 * Returns each SettingProvider value straight from a public field, so a setting changes by
 * assigning that field before it is read.
 */
package com.ibm.bss.shim.mock;

import com.ibm.bss.shim.SettingProvider;

public class MockSettingProvider implements SettingProvider {

	public String serverBssCoreBackEnd = "https://mock.server";
	/**
	 * Defaults pick the mock, with remote use and authentication off.
	 */
	public boolean useRemote = false;
	public boolean useMock = true;
	public boolean isAuthenticationEnabled = false;
	
	@Override
	public String getServerBssCoreBackEnd() {
		return serverBssCoreBackEnd;
	}

	@Override
	public boolean useMock() {
		return useMock;
	}
	@Override
	public boolean useRemote() {
		return useRemote;
	}

	@Override
	public boolean isAuthenticationEnabled() {
		return isAuthenticationEnabled;
	}

}
