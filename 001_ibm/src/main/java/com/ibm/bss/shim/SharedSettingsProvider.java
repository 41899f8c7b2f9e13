/*
 * Reads BSS settings from the shared settings instance, fetched once when the object is built;
 * each boolean is true only when its property is present and reads "true", and a missing property
 * gives false.
 */
package com.ibm.bss.shim;

import com.ibm.config.shared.SharedSettings;

public class SharedSettingsProvider implements SettingProvider {

	private static final String PROP_USE_WDP = "wdp_bss";
	private static final String PROP_USE_MOCK = "bssui_shim_mock";
	private static final String SERVER_BSS_CORE_BE = "wdp_bss_be";
	SharedSettings _settings = SharedSettings.getInstance();

	@Override
	public String getServerBssCoreBackEnd() {
		return _settings.getServer(SERVER_BSS_CORE_BE);
	}

	@Override
	public boolean useMock() {
		String useMockValue = _settings.getProperty(PROP_USE_MOCK);
		// The comparison is case-sensitive, so "TRUE" turns mock off, unlike
		// isAuthenticationEnabled below, which ignores case.
		return useMockValue != null && useMockValue.equals("true");
	}

	@Override
	public boolean useRemote() {
		String useWDPValue = _settings.getProperty(PROP_USE_WDP);
		return useWDPValue != null && useWDPValue.equals("true");
	}

	@Override
	public boolean isAuthenticationEnabled() {
		String tamProperty = _settings.getProperty("wdp_authentication_enabled");
		return tamProperty != null && tamProperty.equalsIgnoreCase("true");
	}

}
