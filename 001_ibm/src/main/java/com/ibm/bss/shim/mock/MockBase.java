/*
 * Keeps the factory and settings handed to the constructor in protected fields for subclasses to
 * use.
 */
package com.ibm.bss.shim.mock;

import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.SettingProvider;

public class MockBase {
	protected SettingProvider _settings;
	protected BssFactory _factory;
	
	protected MockBase(BssFactory factory, SettingProvider settings) {
		_settings = settings;
		_factory = factory;
	}
}
