package com.ibm.bss.spi;

/**
 * Resolves an SPI service type ("iNotes", "notes", "notes-mail2", "meetings", "extension") to its server URL prefix.
 */
public interface SpiProvider {

	/**
	 * serviceType is one of the names listed above; the result is a URL prefix.
	 */
	String getServer(String serviceType);
}
