/*
 * Checks the URL, padding, super-root and identity-provider helpers of Utils. The two system
 * properties the test changes are read when the instance is built and written back after each
 * test, or cleared where they were unset, so no later test sees the changes.
 */
package com.ibm.bss.shim.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

public class UtilsTest {

	private final String m_idp = System.getProperty("bss_is_identity_provider");
	private final String m_cav = System.getProperty("feature_cav");

	@After
	public void restoreSettings() {
		restore("bss_is_identity_provider", m_idp);
		restore("feature_cav", m_cav);
	}

	private static void restore(String name, String value) {
		if (value == null) {
			System.clearProperty(name);
		} else {
			System.setProperty(name, value);
		}
	}

	@Test
	public void urlPaddingRootAndIdentityProviderHelpers() {
		// The expected text shows name and value trimmed, with '?' opening the query here but '&'
		// joining it once a query exists.
		assertEquals("https://localhost/a?x=1", Utils.addParameterToUrl("https://localhost/a", " x ", "1 "));
		assertEquals("https://localhost/a?x=1&y=2", Utils.addParameterToUrl("https://localhost/a?x=1", "y", "2"));
		assertTrue(Utils.validateURL("http://localhost/"));
		assertFalse(Utils.validateURL("localhost/http://"));
		assertEquals("000042", Utils.prependChars("42", Utils.PREPENDING_CHAR_ZERO, 6));
		// A value already wider than the width comes back whole, not cut.
		assertEquals("1234567", Utils.prependChars("1234567", Utils.PREPENDING_CHAR_ZERO, 6));
		assertTrue(Utils.isSuperRoot("root-account@ops.example"));

		// the shipped settings: BSS is the identity provider, so CAV is off whatever feature_cav says
		assertTrue(Utils.isBssIdentityProvider());
		System.setProperty("feature_cav", "true");
		assertFalse(Utils.isCAVEnabled());
		System.setProperty("bss_is_identity_provider", "false");
		assertFalse(Utils.isBssIdentityProvider());
		assertTrue(Utils.isCAVEnabled());
	}
}
