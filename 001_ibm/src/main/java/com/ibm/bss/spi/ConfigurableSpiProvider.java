package com.ibm.bss.spi;

import java.util.HashMap;

public class ConfigurableSpiProvider implements SpiProvider {

	/**
	 * Plain unsynchronized map. Registering a type again replaces its earlier server.
	 */
	private HashMap<String, String> map = new HashMap<String, String>(2);

	@Override
	public String getServer(String serviceType) {
		if (serviceType == null) {
			return null;
		}
		return map.get(serviceType);
	}

	/**
	 * Register an SPI provider at runtime. Not suited for high thread contentious environments
	 * @param serviceType
	 *				Identifier of the SPI
	 * @param server
	 *				the server prefix that is to handle this operation
	 */
	public void registerServer(String serviceType, String server) {
		// Null arguments are dropped silently, so the map never holds nulls. An unknown type gives
		// null from getServer.
		if ((serviceType == null) || (server == null)) {
			return;
		}

		map.put(serviceType, server);
	}
	
}
