/*
 * Fixed-answer settings: always remote, never mock, and authentication always on; only the server
 * address varies, and it comes from the constructor.
 */
package com.ibm.bss.shim;

public class SettingProviderRemoteBss implements SettingProvider {
	/**
	 * Stored as given, so a null argument comes back from getServerBssCoreBackEnd.
	 */
	private final String remoteBssServer;

	public SettingProviderRemoteBss(String remoteBssServer) {
		this.remoteBssServer = remoteBssServer;
	}

	@Override
	public String getServerBssCoreBackEnd() {
		return remoteBssServer;
	}

	@Override
	public boolean isAuthenticationEnabled() {
		return true;
	}

	@Override
	public boolean useMock() {
		return false;
	}

	@Override
	public boolean useRemote() {
		return true;
	}

}
