/*
 * Serves offer-catalog calls from in-memory tables taken from a MockDb at construction: catalogs,
 * catalog entries, offerings, offers, prices and offering families. Reads go through each table's
 * getToReturn, tableScanForReturn or findToReturnBy lookups, and several overloads drop their
 * catalog id or request context, passing null instead. Writes insert with
 * DbTable.OWNER_IS_CURRENT, update from the entity passed in, or delete by id, so a row created
 * here is visible to later reads on the same table through this object. Offer lists are built by
 * querying the offer table and then keeping only offers whose catalog id equals the one requested.
 * Some operations throw UnsupportedOperationException, and the rest return constants.
 */
package com.ibm.bss.shim.mock;

import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.OfferService;
import com.ibm.bss.shim.SettingProvider;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.RequestContext;
import com.ibm.bss.shim.dto.offer.Catalog;
import com.ibm.bss.shim.dto.offer.CatalogEntry;
import com.ibm.bss.shim.dto.offer.Offer;
import com.ibm.bss.shim.dto.offer.OfferingAttribute;
import com.ibm.bss.shim.dto.offer.OfferingFamily;
import com.ibm.bss.shim.dto.offer.OfferingPrice;
import com.ibm.bss.shim.dto.offer.ProductOffering;
import com.ibm.bss.shim.dto.offer.ServiceProduct;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.exceptions.ConcurrentModificationException;
import com.ibm.bss.shim.mock.db.CatalogEntryTable;
import com.ibm.bss.shim.mock.db.CatalogTable;
import com.ibm.bss.shim.mock.db.DbTable;
import com.ibm.bss.shim.mock.db.MockDb;
import com.ibm.bss.shim.mock.db.OfferTable;
import com.ibm.bss.shim.mock.db.OfferingFamilyTable;
import com.ibm.bss.shim.mock.db.OfferingTable;
import com.ibm.bss.shim.mock.db.PriceTable;

import java.util.ArrayList;
import java.util.List;

public class OfferServiceMock extends MockBase implements OfferService
{
	/**
	 * Handles to the MockDb's tables, fixed at construction. Every read and write in this class
	 * goes through one of them, and they are never replaced.
	 */
	private final CatalogTable _catalogTable;
	private final CatalogEntryTable _catalogEntryTable;
	private final OfferingTable _offeringTable;
	private final OfferTable _offerTable;
	private final PriceTable _priceTable;
	private final OfferingFamilyTable _offeringFamilyTable;
	
	public OfferServiceMock(BssFactory factory, MockDb db, SettingProvider settings)
	{
		super(factory, settings);
		_catalogTable = db.catalogTable();
		_catalogEntryTable = db.catalogEntryTable();
		_offeringTable = db.offeringTable();
		_offerTable = db.offerTable();
		_priceTable = db.priceTable();
		_offeringFamilyTable = db.offeringFamilyTable();
	}
	
	
	/**
	 * Not declared by OfferService. It gives the same result as getCatalogFromName, which resolves
	 * the name to an id first.
	 */
	public Catalog getOfferingCatalog(String catalogName) throws BssCallException
    {
        return getCatalogFromName(catalogName);
    }


	/* (non-Javadoc)
	 * @see com.ibm.bss.shim.OfferService#getCatalog(com.ibm.bss.shim.dto.EntityId, com.ibm.bss.shim.dto.RequestContext)
	 */
	@Override
	public Catalog getCatalog(EntityId catalogId, RequestContext context)
			throws BssCallException
	{
		// Forwards the caller's context to the table, unlike getCatalogFromName, which calls this
		// with null.
		return _catalogTable.getToReturn(catalogId, context);
	}

	/* (non-Javadoc)
	 * @see com.ibm.bss.shim.OfferService#getCatalogFromName(java.lang.String)
	 */
	@Override
	public Catalog getCatalogFromName(String name) throws BssCallException
	{
		// Converts the name to an id with Catalog.mapNameToId and looks it up with no request
		// context. Any rule for turning a name into an id therefore lives in Catalog, not here.
		return getCatalog(Catalog.mapNameToId(name), null);
	}


	/* (non-Javadoc)
	 * @see com.ibm.bss.shim.OfferService#getCatalogFromURN(java.lang.String)
	 */
	@Override
	public Catalog getCatalogFromURN(String URN) throws BssCallException
	{
		// The URN is not consulted, and the result is a newly constructed Catalog rather than a
		// table row.
		return new Catalog();
	}


	/* (non-Javadoc)
	 * @see com.ibm.bss.shim.OfferService#getOffer(com.ibm.bss.shim.dto.EntityId, com.ibm.bss.shim.dto.EntityId, com.ibm.bss.shim.dto.RequestContext)
	 */
	@Override
	public Offer getOffer(EntityId catalogId, EntityId offerId,
			RequestContext context) throws BssCallException
	{
		// The catalog id and context are ignored, and the offer is found by its own id alone. An
		// offer stored under a different catalog is still returned.
		return getOffer(offerId);
	}


	/* (non-Javadoc)
	 * @see com.ibm.bss.shim.OfferService#getOffer(com.ibm.bss.shim.dto.EntityId)
	 */
	@Override
	public Offer getOffer(EntityId offerId) throws BssCallException
	{
		return _offerTable.getToReturn(offerId, null);
	}

	/* (non-Javadoc)
	 * @see com.ibm.bss.shim.OfferService#getOffer(com.ibm.bss.shim.dto.EntityId, com.ibm.bss.shim.dto.RequestContext)
	 */
	@Override
	public Offer getOffer(EntityId offerId, RequestContext context)
			throws BssCallException
	{
		// The context argument is not passed on; like the one-argument overload, the lookup runs
		// with a null context.
		return _offerTable.getToReturn(offerId, null);
	}


	/* (non-Javadoc)
	 * @see com.ibm.bss.shim.OfferService#getOfferList(com.ibm.bss.shim.dto.EntityId, com.ibm.bss.shim.dto.RequestContext)
	 */
	@Override
	public List<Offer> getOfferList(EntityId catalogId, RequestContext context)
			throws BssCallException
	{
		// Scans every offer visible under the context, then keeps those whose catalog id equals
		// the requested one. With offers in catalogs A, B and A, asking for A yields the first and
		// third in scan order. An empty table or no match gives an empty list, not null.
		Iterable<Offer> fullList = _offerTable.tableScanForReturn(context);
		List<Offer> filteredList = new ArrayList<Offer>();
		for(Offer offer : fullList)
		{
			if(offer.getCatalogId().equals(catalogId))
			{
				filteredList.add(offer);
			}
		}
		return filteredList;
	}

	/* (non-Javadoc)
	 * @see com.ibm.bss.shim.OfferService#getOfferListByOffering(com.ibm.bss.shim.dto.EntityId, com.ibm.bss.shim.dto.EntityId, com.ibm.bss.shim.dto.RequestContext)
	 */
	@Override
	public List<Offer> getOfferListByOffering(EntityId catalogId,
			EntityId offeringId, RequestContext context) throws BssCallException
	{
		// The table narrows by offering id first. The catalog check below then drops offers of
		// that offering that sit in another catalog, so both ids must match.
		Iterable<Offer> fullList = _offerTable.findToReturnByOfferingId(offeringId, context);
		List<Offer> filteredList = new ArrayList<Offer>();
		for(Offer offer : fullList)
		{
			if(offer.getCatalogId().equals(catalogId))
			{
				filteredList.add(offer);
			}
		}
		return filteredList;
	}


	/* (non-Javadoc)
	 * @see com.ibm.bss.shim.OfferService#getOffering(com.ibm.bss.shim.dto.EntityId, com.ibm.bss.shim.dto.RequestContext)
	 */
	@Override
	public ProductOffering getOffering(EntityId offeringId,
			RequestContext context) throws BssCallException
	{
		return _offeringTable.getToReturn(offeringId, context);
	}

	/* (non-Javadoc)
	 * @see com.ibm.bss.shim.OfferService#getOfferingByPartNumber(java.lang.String)
	 */
	@Override
	public ProductOffering getOfferingByPartNumber(String partNumber)
			throws BssCallException
	{
		// Both part-number overloads pass a null context, so the caller's context has no effect on
		// the lookup.
		return _offeringTable.findToReturnByPartNumber(partNumber, null);
	}


	/* (non-Javadoc)
	 * @see com.ibm.bss.shim.OfferService#getOfferingByPartNumber(java.lang.String, com.ibm.bss.shim.dto.RequestContext)
	 */
	@Override
	public ProductOffering getOfferingByPartNumber(String partNumber,
			RequestContext context) throws BssCallException
	{
		return _offeringTable.findToReturnByPartNumber(partNumber, null);
	}



	/* (non-Javadoc)
	 * @see com.ibm.bss.shim.OfferService#getPrice(com.ibm.bss.shim.dto.EntityId, com.ibm.bss.shim.dto.EntityId, com.ibm.bss.shim.dto.RequestContext)
	 */
	@Override
	public OfferingPrice getPrice(EntityId offeringId, EntityId priceId,
			RequestContext context)
	{
		// Looks up by price id only. The offering id is not checked, so a price attached to
		// another offering is still returned.
		return _priceTable.getToReturn(priceId, context);
	}


	/* (non-Javadoc)
	 * @see com.ibm.bss.shim.OfferService#getPriceList(com.ibm.bss.shim.dto.EntityId, com.ibm.bss.shim.dto.RequestContext)
	 */
	@Override
	public List<OfferingPrice> getPriceList(EntityId offeringId,
			RequestContext context)
	{
		// Forwards the caller's context, unlike getPricesByOfferingId below.
		return _priceTable.findToReturnByOfferingId(offeringId, context);
	}
	
	public Iterable<OfferingPrice> getPricesByOfferingId(EntityId offeringId)
	{
		// Same query as getPriceList but always run with a null context.
		return _priceTable.findToReturnByOfferingId(offeringId, null);
	}
	
	
	/* (non-Javadoc)
	 * @see com.ibm.bss.shim.OfferService#getCatalogList(com.ibm.bss.shim.dto.RequestContext)
	 */
	@Override
	public List<Catalog> getCatalogList(RequestContext context) throws BssCallException
	{
		return _catalogTable.tableScanForReturn(context);
	}
	
	
	public Iterable<ProductOffering> getFeatures(EntityId offeringId) throws BssCallException
	{
		// Throws an unchecked exception named after the operation, so a caller that handles only
		// BssCallException will not catch it.
		throw new UnsupportedOperationException("getFeatures");
	}
	
	
	@Override
	public List<ProductOffering> getOfferingList(RequestContext context) throws BssCallException
	{
		throw new UnsupportedOperationException("getOfferings");
	}

	@Override
	public OfferingFamily getOfferingFamily(EntityId familyId, RequestContext context) throws BssCallException
	{
		// Offering-family reads and lists forward the caller's context to the table.
		return _offeringFamilyTable.getToReturn(familyId, context);
	}

	@Override
	public List<OfferingFamily> getOfferingFamilyList(RequestContext context) throws BssCallException
	{
		return _offeringFamilyTable.tableScanForReturn(context);
	}

	

	@Override
	public List<OfferingFamily> getOfferingFamilyListByCatalog(EntityId catalogId, RequestContext context) throws BssCallException
	{
		throw new UnsupportedOperationException("getOfferingFamilyList");
	}


	@Override
	public List<CatalogEntry> getCatalogEntryList(EntityId catalogId, RequestContext context) throws BssCallException
	{
		throw new UnsupportedOperationException("getCatalogEntryList");
	}


	@Override
	public List<ProductOffering> getOfferingListByCatalog(EntityId catalogId, RequestContext context) throws BssCallException
	{
		throw new UnsupportedOperationException("getOfferingListByCatalog");
	}

	@Override
	public ServiceProduct getProduct(EntityId catalogId, RequestContext context) throws BssCallException
	{
		throw new UnsupportedOperationException("getServiceProduct");
	}


	@Override
	public List<ProductOffering> getOfferingListBySubscriptionId(
			EntityId subscriptionId) throws BssCallException {
		return null;
	}


	@Override
	public int isUpgradeAllowed(String currentPartNumber,
			String newPartNumber, RequestContext context) throws BssCallException {
		return 0;
	}


	@Override
	public EntityId createCatalog(Catalog in) throws BssCallException
	{
		// The table assigns the id and records the current owner through OWNER_IS_CURRENT. The
		// returned id is the kind that getCatalog and deleteCatalog take.
		EntityId entityId = _catalogTable.insert(in, DbTable.OWNER_IS_CURRENT);
		
		return entityId;
	}

	@Override
	public void updateCatalog(Catalog in) throws ConcurrentModificationException, BssCallException
	{
		// No separate id is taken, so the table receives only the catalog object to decide what to
		// update.
		_catalogTable.update(in);
	}
	
	@Override
	public void deleteCatalog(EntityId catalogId) throws BssCallException
	{
		_catalogTable.delete(catalogId);
	}

	@Override
	public EntityId addCatalogEntry(EntityId catalogId, CatalogEntry in) throws BssCallException
	{
		// The catalogId argument is not used; the entry is inserted as given, with the current
		// owner.
		return _catalogEntryTable.insert(in, DbTable.OWNER_IS_CURRENT);
	}

	@Override
	public CatalogEntry getCatalogEntry(EntityId catalogId, EntityId catalogEntryId) throws BssCallException
	{
		// Reads by entry id alone through getDbEntity rather than the getToReturn path the other
		// getters use. The catalog id is ignored.
		return _catalogEntryTable.getDbEntity(catalogEntryId);
	}


	@Override
	public void updateCatalogEntry(EntityId catalogId, EntityId catalogEntryId, CatalogEntry in) throws ConcurrentModificationException, BssCallException
	{
		// Both ids are ignored. The table receives only the entry object, so catalogEntryId plays
		// no part in choosing the row.
		_catalogEntryTable.update(in);
	}

	@Override
	public void deleteCatalogEntry(EntityId catalogId, EntityId catalogEntryId) throws BssCallException
	{
		// Deletes by entry id only; the catalog id plays no part.
		_catalogEntryTable.delete(catalogEntryId);
	}

	@Override
	public EntityId createOffering(ProductOffering in) throws BssCallException
	{
		return _offeringTable.insert(in, DbTable.OWNER_IS_CURRENT);
	}

	@Override
	public void updateOffering(ProductOffering in) throws ConcurrentModificationException, BssCallException
	{
		_offeringTable.update(in);
	}
	
	/**
	 * Not an override. It removes the offering row by id, while the URN overload
	 * deleteOffering(String) has an empty body and changes nothing.
	 */
	public void deleteOffering(EntityId offeringId) throws BssCallException
	{
		_offeringTable.delete(offeringId);
	}

	@Override
	public EntityId createOfferingFamily(OfferingFamily in) throws BssCallException
	{
		// Inserted with the current owner. Updates and deletes for families go through the same
		// table.
		return _offeringFamilyTable.insert(in, DbTable.OWNER_IS_CURRENT);
	}

	@Override
	public void updateOfferingFamily(OfferingFamily in) throws ConcurrentModificationException, BssCallException
	{
		_offeringFamilyTable.update(in);
	}

	@Override
	public void deleteOfferingFamily(EntityId entityId) throws BssCallException
	{
		_offeringFamilyTable.delete(entityId);
	}

	@Override
	public EntityId addPrice(EntityId offerId, OfferingPrice price) throws BssCallException
	{
		return null;
	}
	@Override
	public void updatePrice(EntityId offeringId, EntityId priceId,
			OfferingPrice price) throws ConcurrentModificationException,
			BssCallException
	{
		
	}


	/**
	 * @see com.ibm.bss.shim.OfferService#exportOffering(com.ibm.bss.shim.dto.EntityId)
	 */
	@Override
	public JSONObject exportOffering(EntityId offeringId) {
		return null;
	}


	/**
	 * @see com.ibm.bss.shim.OfferService#addOffer(com.ibm.bss.shim.dto.offer.Offer)
	 */
	@Override
	public EntityId addOffer(Offer offer) throws BssCallException {
		return null;
	}


	/**
	 * @see com.ibm.bss.shim.OfferService#getCspHDOfferCodes()
	 */
	@Override
	public List<String> getCspHDOfferCodes() throws BssCallException {
		return null;
	}


	/**
	 * @see com.ibm.bss.shim.OfferService#getDirectHDOfferCodes()
	 */
	@Override
	public List<String> getDirectHDOfferCodes() throws BssCallException {
		return null;
	}


	/**
	 * @see com.ibm.bss.shim.OfferService#enableOffering(com.ibm.bss.shim.dto.EntityId)
	 */
	@Override
	public void enableOffering(EntityId offeringId) throws BssCallException {
		
	}


	/**
	 * @see com.ibm.bss.shim.OfferService#disableOffering(com.ibm.bss.shim.dto.EntityId)
	 */
	@Override
	public void disableOffering(EntityId offeringId) throws BssCallException {
		
	}


	/**
	 * @see com.ibm.bss.shim.OfferService#importOffering(java.lang.String)
	 */
	@Override
	public EntityId importOffering(String offeringString) throws BssCallException,
			ConcurrentModificationException {
		return null;
	}


	/**
	 * @see com.ibm.bss.shim.OfferService#deleteOffering(java.lang.String)
	 */
	@Override
	public void deleteOffering(String urn) throws BssCallException {
		
	}


	/**
	 * @see com.ibm.bss.shim.OfferService#getGroupeAssociatedOfferingList(java.lang.String, com.ibm.bss.shim.dto.RequestContext)
	 */
	@Override
	public List<ProductOffering> getGroupeAssociatedOfferingList(String partNumber,
			RequestContext context) throws BssCallException {
		return null;
	}


	/**
	 * @see com.ibm.bss.shim.OfferService#addOfferingAttribute(com.ibm.bss.shim.dto.EntityId, com.ibm.bss.shim.dto.offer.OfferingAttribute)
	 */
	@Override
	public void addOfferingAttribute(EntityId offerId,
			OfferingAttribute offeringAttribute) throws BssCallException {
		
	}


	/**
	 * @see com.ibm.bss.shim.OfferService#updateOfferingAttribute(com.ibm.bss.shim.dto.EntityId, com.ibm.bss.shim.dto.offer.OfferingAttribute)
	 */
	@Override
	public void updateOfferingAttribute(EntityId offerId,
			OfferingAttribute offeringAttribute) throws BssCallException,
			ConcurrentModificationException {
		
	}


	/**
	 * @see com.ibm.bss.shim.OfferService#getOfferingAttribute(com.ibm.bss.shim.dto.EntityId, com.ibm.bss.shim.dto.EntityId)
	 */
	@Override
	public OfferingAttribute getOfferingAttribute(EntityId offerId,
			EntityId offeringAttributeId) throws BssCallException {
		return null;
	}


	/**
	 * @see com.ibm.bss.shim.OfferService#getOfferingAttributeList(com.ibm.bss.shim.dto.EntityId)
	 */
	@Override
	public List<OfferingAttribute> getOfferingAttributeList(EntityId offerId)
			throws BssCallException {
		return null;
	}


	/**
	 * @see com.ibm.bss.shim.OfferService#removeOfferingAttribute(com.ibm.bss.shim.dto.EntityId, com.ibm.bss.shim.dto.EntityId)
	 */
	@Override
	public void removeOfferingAttribute(EntityId offerId,
			EntityId offeringAttributeId) throws BssCallException {
		
	}


	/**
	 * @see com.ibm.bss.shim.OfferService#getOfferingByPartNumber(java.lang.String, boolean, com.ibm.bss.shim.dto.RequestContext)
	 */
	@Override
	public ProductOffering getOfferingByPartNumber(String partNumber,
			boolean isLogged, RequestContext context) throws BssCallException {
		return null;
	}


	/**
	 * @see com.ibm.bss.shim.OfferService#getOfferingByPartNumber(java.lang.String, boolean)
	 */
	@Override
	public ProductOffering getOfferingByPartNumber(String partNumber,
			boolean CAVenabled) throws BssCallException {
		return null;
	}


	@Override
	public List<Catalog> getCatalogList(RequestContext context,
			boolean myBrandOnly) throws BssCallException {
		return null;
	}


	@Override
	public List<OfferingFamily> getOfferingFamilyList(RequestContext context,
			boolean myBrandOnly) throws BssCallException {
		return null;
	}


	@Override
	public List<ProductOffering> getOfferingList(RequestContext context,
			boolean myBrandOnly) throws BssCallException {
		return null;
	}
}
