package com.ibm.bss.spi;

import com.ibm.config.shared.SharedSettings;

import java.util.HashMap;

/**
 * A default / reference service SPI provider.
 * 
 * Used to load a configuration based on SharedSettings.
 * Customers will most likely want to implement their own {@link SpiProvider}.
 */
public final class SharedSettingsSpiProvider implements SpiProvider {
	
	private static final String	INOTES_SPI_URL			= "yun_mail_spi";
	private static final String	NOTES_SPI_URL			= "notes_mail_spi";
	private static final String	NOTES_TEST_SPI_URL		= "notes_mail2_spi";
	private static final String	MEETINGS_SERVER_URL		= "meetings_be";

	private static final String	EXTENSION_SERVICE_URL		= "servicemenu-extensions";

	private HashMap<String, String> map;
	
	/**
	 * Read only while the constructor fills the map.
	 */
	SharedSettings settings = SharedSettings.getInstance();
	
	/**
	 * Default provider. Should not need to construct more than 1 per JVM.
	 */
	SharedSettingsSpiProvider() {
		super();
		// Keys are the serviceType values getServer accepts. Values are looked up once here, so
		// later changes to the settings are not seen.
		map = new HashMap<String, String>(5);
		map.put("iNotes", settings.getServer(INOTES_SPI_URL));
		map.put("notes", settings.getServer(NOTES_SPI_URL));
		map.put("notes-mail2", settings.getServer(NOTES_TEST_SPI_URL));
		map.put("meetings", settings.getServer(MEETINGS_SERVER_URL));

		// Unlike the other entries, this comes from the shared service URL rather than a server
		// setting.
		map.put("extension", settings.getSharedServiceURL(EXTENSION_SERVICE_URL));
	}

	/* (non-Javadoc)
	 * @see com.ibm.bss.spi.SpiProvider#getServer(java.lang.String)
	 */
	@Override
	public String getServer (String serviceType) {
		// A null type returns null without a map lookup.
		if (serviceType == null) {
			return null;
		}
		return map.get(serviceType);
	}
	
}
