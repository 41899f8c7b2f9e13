/*
 * Looks catalogs up by name in the mock database's catalog table: findToReturnByName and
 * findByName both find their catalog, and a name no catalog has gives null.
 */
package com.ibm.bss.shim.mock.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.dto.offer.Catalog;
import com.ibm.bss.shim.mock.MockSettingProvider;

public class CatalogTableTest {

	@Test
	public void catalogsAreFoundByName() {
		// the name index was never registered: every look-up by name failed
		CatalogTable table = BssFactory.instanceForTest(new MockSettingProvider()).getMockDb().catalogTable();
		assertEquals(Catalog.MASTER_ID, table.findToReturnByName("Master", null).getEntityId());
		// The Store catalog's id reads as the string "2" through asString.
		assertEquals("2", table.findByName("Store").getEntityId().asString());
		assertNull(table.findByName("eCommerce"));
	}
}
