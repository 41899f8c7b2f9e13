/*
 * Declares a single SPI call that returns service menu extensions built from the given inputs, and
 * that may throw BssCallException.
 */
package com.ibm.bss.spi;

import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.spi.dto.MenuExtension;

import java.util.ArrayList;

/**
 * SPI for service menu extensions.
 */
public interface ExtensionService extends SpiService {

	ArrayList<MenuExtension> getServiceMenuExtensions(String xmlInputString, String xsdPath, String methods, String actions) throws BssCallException;

}
