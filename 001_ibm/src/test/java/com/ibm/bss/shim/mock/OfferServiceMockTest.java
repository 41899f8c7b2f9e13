/*
 * Checks the offer service of the mock BSS on the shipped fixtures: catalogs by list, by name and
 * by id, an offering found by part number together with its family, the offers of the store
 * catalog, and the prices of an offering. Every count, name and amount expected here is that of
 * the shipped fixtures.
 */
package com.ibm.bss.shim.mock;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.util.List;

import org.junit.Test;

import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.OfferService;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.offer.Catalog;
import com.ibm.bss.shim.dto.offer.Offer;
import com.ibm.bss.shim.dto.offer.OfferingPrice;
import com.ibm.bss.shim.dto.offer.ProductOffering;

/**
 * Offers and catalogs of the mock BSS, on the shipped fixtures.
 */
public class OfferServiceMockTest {

	private final OfferService svc = BssFactory.instanceForTest(new MockSettingProvider()).offer();

	@Test
	public void catalogsOfferingsOffersAndFamilies() throws Exception {
		// There are two fixture catalogs: the one named by Catalog.MASTER has the short name
		// Master, and the one fetched with storeId is Store.
		assertEquals(2, svc.getCatalogList(null).size());
		assertEquals("Master", svc.getCatalogFromName(Catalog.MASTER).getShortName());
		EntityId storeId = EntityId.n(2);
		assertEquals("Store", svc.getCatalog(storeId, null).getShortName());

		// The offering with part number D08SMLL links to its family by id and to exactly one offer
		// in the store catalog; that offer's price id is then looked up under the offering's id.
		ProductOffering offering = svc.getOfferingByPartNumber("D08SMLL");
		assertEquals("Mail Essentials 15", svc.getOffering(offering.getEntityId(), null).getShortDescription());
		assertEquals("ME", svc.getOfferingFamily(offering.getOfferingFamilyId(), null).getShortName());
		assertEquals(1, svc.getOfferingFamilyList(null).size());

		assertEquals(3, svc.getOfferList(storeId, null).size());
		List<Offer> offers = svc.getOfferListByOffering(storeId, offering.getEntityId(), null);
		assertEquals(1, offers.size());
		Offer offer = svc.getOffer(storeId, offers.get(0).getEntityId(), null);
		assertEquals(offering.getEntityId(), offer.getOfferingId());
		OfferingPrice price = svc.getPrice(offering.getEntityId(), offer.getOfferingPriceId(), null);
		// compareTo is used instead of BigDecimal.equals so that scale does not matter: 5.00 and 5
		// compare as 0, but equals would tell them apart.
		assertEquals(0, new BigDecimal("5.00").compareTo(price.getAmount()));
	}

	@Test
	public void priceListHoldsThePricesOfTheOffering() throws Exception {
		// the price index read "OfferingPriceId", which prices never carry
		ProductOffering offering = svc.getOfferingByPartNumber("D08SNLL");
		// The price list of D08SNLL holds its single price, which carries the offering's id and
		// the amount 8.00.
		List<OfferingPrice> prices = svc.getPriceList(offering.getEntityId(), null);
		assertEquals(1, prices.size());
		assertEquals(offering.getEntityId(), prices.get(0).getOfferingId());
		assertEquals(0, new BigDecimal("8.00").compareTo(prices.get(0).getAmount()));
	}
}
