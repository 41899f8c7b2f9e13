/*
 * Checks RootVendorDataHandler and CavVendorManager on the mock BSS. They answer which root vendor
 * id goes with a vendor URN and back, whether a customer belongs to the root vendor, and which
 * catalogs a vendor offers for a flow type. They also map an offering's vendor URN to a vendor id.
 * The handler is built either with the current user set through AuthHelper or with a subscriber id
 * and an optional vendor, and the user is cleared after each test so it does not carry into other
 * tests.
 */
package com.ibm.bss.shim.rootvendor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.member.Customer;
import com.ibm.bss.shim.dto.offer.ProductOffering;
import com.ibm.bss.shim.dto.vendor.Vendor;
import com.ibm.bss.shim.mock.Fix;
import com.ibm.bss.shim.mock.MockSettingProvider;

import filters.auth.AuthHelper;
import filters.auth.methods.helpers.User;

public class RootVendorDataHandlerTest {

	@After
	public void forgetUser() {
		AuthHelper.setCurrentUser(null);
	}

	@Test
	public void answersRootVendorIdsUrnsCustomersAndCatalogs() throws Exception {
		BssFactory factory = BssFactory.instance();
		// With the fixture user as the current user, the handler maps LL to 10.
		AuthHelper.setCurrentUser(new User(Fix.SUB_USER_ENT_ID.asString(), null, null, null, null, null, null));
		RootVendorDataHandler handler = new RootVendorDataHandler(null, true);
		assertEquals("10", handler.getRootVendorId("LL"));

		// the live file is cached under the id of the actual LL vendor
		Vendor ll = new Vendor();
		ll.setURN("LL");
		ll.setVendorType(Vendor.TYPE.SELLER);
		ll.overrideId(EntityId.n(11L));
		// Given the LL vendor built above, the handler maps LL to 11 and 11 back to LL, while the
		// id 999 maps to no URN.
		handler = new RootVendorDataHandler(Fix.SUB_USER_ENT_ID, ll);
		assertEquals("11", handler.getRootVendorId("LL"));
		assertEquals("LL", handler.getRootVendorUrn("11"));
		assertNull(handler.getRootVendorUrn("999"));

		Customer primary = factory.customer().getCustomer(Fix.CUST_PRIMARY_ENT_ID, null);
		// The primary customer belongs to the root vendor and the other fixture customer does not.
		// Setting the first account's vendor to the LL vendor keeps primary a root-vendor
		// customer, and 999 makes it not one.
		assertTrue(handler.isRootVendorCustomer(primary));
		assertFalse(handler.isRootVendorCustomer(factory.customer().getCustomer(Fix.CUST_IBM_ENT_ID, null)));
		primary.accounts().get(0).setVendorId(EntityId.n(11L));
		assertTrue(handler.isRootVendorCustomer(primary));
		primary.accounts().get(0).setVendorId(EntityId.n(999L));
		assertFalse(handler.isRootVendorCustomer(primary));

		// Catalogs per flow type come from the cached vendor 11: csrTrial gives Master and dsw
		// gives Store.
		assertEquals(Arrays.asList("Master"), handler.getCatalogList("11", "csrTrial"));
		// an unknown vendor gets nothing and leaves the cached vendors alone
		assertNull(handler.getCatalogList("999", "dsw"));
		assertEquals(Arrays.asList("Store"), handler.getCatalogList("11", "dsw"));
		// a flow type the file does not map is fetched from the BSS and returned
		assertEquals(Arrays.asList("Master"), handler.getCatalogList("11", "sow"));
	}

	@Test
	public void aSubscribersRootVendorComesFromTheMock() throws Exception {
		BssFactory.instance();
		// No vendor is given here, so the root vendor, 10, comes from the subscriber's data in the
		// mock; for it, dsw gives Store and isv gives Master.
		RootVendorDataHandler handler = new RootVendorDataHandler(Fix.SUB_USER_ENT_ID, null);
		assertEquals("10", handler.getRootVendorId("LL"));
		assertEquals(Arrays.asList("Store"), handler.getCatalogList("10", "dsw"));
		assertEquals(Arrays.asList("Master"), handler.getCatalogList("10", "isv"));
	}

	@Test
	public void cavVendorManagerMapsVendorIdAndUrn() throws Exception {
		BssFactory factory = BssFactory.instanceForTest(new MockSettingProvider());
		ProductOffering offering = factory.offer().getOfferingByPartNumber("D08SMLL");
		// The XT vendor URN is stored on the D08SMLL offering through updateOffering before the
		// manager is obtained from the same factory.
		offering.setVendorURN("XT");
		factory.offer().updateOffering(offering);

		CavVendorManager cav = CavVendorManager.getInstance(factory);
		// getVendorURN takes a vendor id and a part number, and getVendorId maps XT to 12, CSI to
		// null and LL to 10.
		assertEquals("XT", cav.getVendorURN("12", "D08SMLL"));
		assertEquals("12", cav.getVendorId("XT"));
		assertNull(cav.getVendorId("CSI"));
		assertEquals("10", cav.getVendorId("LL"));
	}
}
