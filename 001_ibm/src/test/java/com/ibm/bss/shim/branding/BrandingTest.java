/*
 * Exercises the default BrandingManager and BrandAttributesUtils. Branding data is saved per
 * vendor id under a runtime-data folder redirected to target/test-runtimedata, and the offering
 * URLs are derived from that branding, from the offering's own attributes and from the locale.
 * setUp also signs in a user, whose e-mail the manager records as modifiedBy on save; tearDown
 * restores the folder property and signs the user out.
 */
package com.ibm.bss.shim.branding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.branding.runtimedata.BrandingManagerRuntimeDataImpl;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.offer.ProductOffering;
import com.ibm.bss.shim.util.BrandAttributesUtils;

import filters.auth.AuthHelper;
import filters.auth.methods.helpers.User;

public class BrandingTest {

	private static final String ROOT = BrandingManagerRuntimeDataImpl.RUNTIMEDATA_FS_PATH_PROP;
	private String m_root;

	@Before
	public void setUp() {
		m_root = System.getProperty(ROOT);
		System.setProperty(ROOT, new File("target/test-runtimedata").getAbsolutePath());
		AuthHelper.setCurrentUser(new User("51", null, "brander@funkyorg.com", null, null, null, null));
	}

	@After
	public void tearDown() {
		if (m_root == null) {
			System.clearProperty(ROOT);
		} else {
			System.setProperty(ROOT, m_root);
		}
		AuthHelper.setCurrentUser(null);
	}

	private static BrandAttributeSetList attribute(String name, String type, String value) {
		BrandAttributeSetList attribute = new BrandAttributeSetList();
		attribute.setName(name);
		attribute.setType(type);
		attribute.setAttrValue(value);
		return attribute;
	}

	@Test
	public void savesAndReadsBackAVendorsBranding() throws Exception {
		BrandingData data = new BrandingData();
		data.setProductName("Old Mail");
		data.setBrandAttributeList(Arrays.asList(attribute("bss__store", "BOOLEAN", "true")));

		BrandingManager manager = BrandingManagerFactory.getDefaultBrandingManager();
		manager.saveBrandingData(data, EntityId.n(7001L));
		data.setProductName("Funky Mail");
		// The second save for the same vendor replaces the first, so the read gives the new
		// product name with the single attribute.
		manager.saveBrandingData(data, EntityId.n(7001L));

		BrandingData read = manager.getBrandingData(EntityId.n(7001L));
		assertEquals("Funky Mail", read.getProductName());
		assertEquals("brander@funkyorg.com", read.getModifiedBy());
		assertNotEquals("undefined", read.getLastModified());
		List<BrandAttributeSetList> attributes = read.getBrandAttributeList();
		assertEquals(1, attributes.size());
		assertEquals("bss__store", attributes.get(0).getName());
		// The BOOLEAN attribute, stored as the text true, reads back as a boolean.
		assertTrue(attributes.get(0).getBooleanAttribute());
	}

	@Test
	public void urlsComeFromOfferingBrandingAndToggles() throws Exception {
		BrandingData brand = new BrandingData();
		brand.setDashboardURL("https://localhost/dash");
		brand.setSupportURL("https://localhost/help");
		brand.setBrandAttributeList(Arrays.asList(attribute("bss__store", "STRING", "s1"),
				attribute("bss__coremetrics_promo_code", "STRING", "P1"),
				attribute("bss__parature_login_id", "STRING", "L1")));
		// the fixture offering's vendor: the mock's root vendor
		BrandingManagerFactory.getDefaultBrandingManager().saveBrandingData(brand, EntityId.n(10L));

		ProductOffering offering = BssFactory.instance().offer().getOfferingByPartNumber("D08SMLL");
		// The offering name me15 becomes the last path segment of the buy and upgrade URLs.
		offering.setOfferingAttributeValue("bss__scw_offering_name", "me15");

		assertEquals("https://localhost/dash", BrandAttributesUtils.getServiceDashBoardUrl(offering));
		// The store and promo code come from the branding attributes, and the locale fr_CA turns
		// into lang=fr-ca and cc=ca.
		assertEquals("https://localhost/buy/me15?store=s1&promo=P1&lang=fr-ca&cc=ca",
				BrandAttributesUtils.getServiceBuyUrl(offering, "fr_CA"));
		// With a null locale the upgrade URL falls back to lang=en-us and carries no country code
		// or promo code, but it does carry the trial code T1.
		assertEquals("https://localhost/upgrade/me15?trial=T1&store=s1&lang=en-us",
				BrandAttributesUtils.getServiceUpgradeUrl(offering, "T1", null));
		assertEquals("https://localhost/help", BrandAttributesUtils.getSupportUrl(offering));
		assertEquals("https://localhost/marketplace", BrandAttributesUtils.getHomeURL(offering));

		// the offering's own attributes win over the branding file
		offering.setOfferingAttributeValue("bss__dashboard", "https://localhost/me15");
		// Setting a support product group switches the support URL to the support page with the
		// login id L1 from the branding file.
		offering.setOfferingAttributeValue("bss_support__product_group", "mail");
		assertEquals("https://localhost/me15", BrandAttributesUtils.getServiceDashBoardUrl(offering));
		assertEquals("https://localhost/support?login=L1", BrandAttributesUtils.getSupportUrl(offering));
		offering.setOfferingAttributeValue("bss__dashboard", "localhost/me15");
		// A dashboard value without a scheme gives null rather than the branding file's dashboard
		// URL.
		assertNull(BrandAttributesUtils.getServiceDashBoardUrl(offering));
	}
}
