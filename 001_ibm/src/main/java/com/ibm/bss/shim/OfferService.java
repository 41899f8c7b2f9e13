package com.ibm.bss.shim;

import com.ibm.bss.json.JSONObject;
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

import java.util.List;

/**
 * The <code>OfferService</code> is in charge of offer related functionalities.
 * 
 */
public interface OfferService extends BssService {

	/**
	 * Create catalog on IBM BSS.
	 * 
	 * @param catalog Catalog data to create in IBM BSS.
	 * @throws BssCallException If something goes wrong when talking to IBM BSS
	 */
	EntityId createCatalog(Catalog catalog) throws BssCallException;

	/**
	 * Fetch all catalogs
	 * 
	 * @return
	 * @throws BssCallException
	 */
	List<Catalog> getCatalogList(RequestContext requestContext) throws BssCallException;

	/**
	 * Fetch all catalogs.
	 * 
	 * @param includeDetails Whether also fetch details
	 * @return
	 * @throws BssCallException
	 */
	List<Catalog> getCatalogList(RequestContext requestContext, boolean includeDetails) throws BssCallException;

	/**
	 * Fetch catalog for given id.
	 * 
	 * @param catalogId
	 * 
	 * @return
	 * @throws BssCallException
	 */
	Catalog getCatalog(EntityId catalogId, RequestContext requestContext) throws BssCallException;

	/**
	 * Updates a catalog on IBM BSS. The catalog's identity travels inside the Catalog object, as
	 * there is no separate id argument. ConcurrentModificationException means the update was built
	 * from an earlier version of the catalog than the one now stored, as with the other update
	 * methods here. BssCallException covers any other failure when talking to IBM BSS.
	 */
	void updateCatalog(Catalog catalog) throws ConcurrentModificationException, BssCallException;

	/**
	 * Deletes the catalog with the given id. Unlike the read methods it takes no RequestContext,
	 * so it does not run as a given caller.
	 */
	void deleteCatalog(EntityId catalogId) throws BssCallException;

	/**
	 * Adds an entry to an existing catalog and returns the id IBM BSS gives the new entry. From
	 * then on the entry is addressed by the pair of catalog id and that entry id.
	 */
	EntityId addCatalogEntry(EntityId catalogId, CatalogEntry catalogEntry) throws BssCallException;

	/**
	 * Fetches every entry of one catalog, on behalf of the caller described by the request
	 * context.
	 */
	List<CatalogEntry> getCatalogEntryList(EntityId catalogId, RequestContext requestContext) throws BssCallException;

	/**
	 * Fetches a single entry. Both ids are needed because an entry id is only looked up within its
	 * catalog. Unlike the list call above, this one takes no RequestContext.
	 */
	CatalogEntry getCatalogEntry(EntityId catalogId, EntityId entryId) throws BssCallException;

	/**
	 * Replaces an entry's data. The target is chosen by catalogId and entryId, not by any id
	 * inside catalogEntry. ConcurrentModificationException means catalogEntry was based on an
	 * earlier version of the entry.
	 */
	void updateCatalogEntry(EntityId catalogId, EntityId entryId, CatalogEntry catalogEntry)
			throws ConcurrentModificationException, BssCallException;

	/**
	 * Removes one entry from a catalog. The catalog itself and its other entries are not deleted
	 * by this call.
	 */
	void deleteCatalogEntry(EntityId catalogId, EntityId entryId) throws BssCallException;

	/**
	 * Create offering.
	 * 
	 * @param productOffering Product offering to create in IBM BSS.
	 * @throws BssCallException If something goes wrong when talking to IBM BSS
	 */
	EntityId createOffering(ProductOffering productOffering) throws BssCallException;

	/**
	 * Gets offering information for the given offering id.
	 *
	 * @param productOfferingId Id used to select the offering information of interest
	 * @param requestContext
	 * @return The offering information associated with the given id value
	 * @throws BssCallException
	 *
	 */
	ProductOffering getOffering(EntityId productOfferingId, RequestContext requestContext) throws BssCallException;

	/**
	 * Gets offering information list.
	 *
	 * @param requestContext
	 * @return The list of offerings
	 * @throws BssCallException
	 *
	 */
	List<ProductOffering> getOfferingList(RequestContext requestContext) throws BssCallException;

	/**
	 * Gets offering information list.
	 *
	 * @param getDetails Whether get all information about a number of offerings at one
	 * @param requestContext
	 * @return The list of offering information
	 * @throws BssCallException
	 *
	 */
	List<ProductOffering> getOfferingList(RequestContext requestContext, boolean getDetails) throws BssCallException;

	/**
	 * Fetches offering for the given catalog id
	 * 
	 * @param catalogId Catalog id
	 * @param requestContext
	 * @return
	 * @throws BssCallException
	 */
	List<ProductOffering> getOfferingListByCatalog(EntityId catalogId, RequestContext requestContext) throws BssCallException;
	
	/**
	 * Updates offering information service
	 * 
	 * @param productOffering Offering matching the offering id but with new information
	 * @throws ConcurrentModificationException If this an attempt to update a previous version of
	 * offering information
	 * @throws BssCallException
	 */
	void updateOffering(ProductOffering productOffering) throws ConcurrentModificationException, BssCallException;

	/**
	 * @param offeringId				External ID of the Offering to delete
	 * @throws BssCallException
	 */
	public void deleteOffering(String offeringId) throws BssCallException;

	/**
	 * Create offering family.
	 * 
	 * @param offeringFamily OfferingFamily to create
	 * @return id of the offering family
	 * @throws BssCallException
	 */
	public EntityId createOfferingFamily(OfferingFamily offeringFamily) throws BssCallException;

	/**
	 * Fetches offering family for id
	 * 
	 * @param familyId
	 * @param requestContext
	 * @return
	 * @throws BssCallException
	 */
	public OfferingFamily getOfferingFamily(EntityId familyId, RequestContext requestContext) throws BssCallException;

	/**
	 * Fetches list of offering family, without details.
	 * 
	 * @param requestContext
	 * @return
	 * @throws BssCallException
	 */
	public List<OfferingFamily> getOfferingFamilyList(RequestContext requestContext) throws BssCallException;

	/**
	 * Fetches list of offering family.
	 *  
	 * @param getDetails Whether get all data such as what may not be needed
	 * @param requestContext
	 * @return
	 * @throws BssCallException
	 */
	public List<OfferingFamily> getOfferingFamilyList(RequestContext requestContext, boolean getDetails) throws BssCallException;

	/**
	 * Fetches offering family for the given catalog id.
	 * 
	 * @param catalogId
	 * @param requestContext
	 * @return
	 * @throws BssCallException
	 */
	public List<OfferingFamily> getOfferingFamilyListByCatalog(EntityId catalogId, RequestContext requestContext) throws BssCallException;

	/**
	 * Updates offering family information service
	 * 
	 * @param offeringFamily Offering family matching the id but with new information
	 * @throws ConcurrentModificationException If this an attempt to update a previous version of
	 * offering family information
	 * @throws BssCallException
	 */
	public void updateOfferingFamily(OfferingFamily offeringFamily) throws ConcurrentModificationException, BssCallException;

	/**
	 * Deletes offering family information
	 * 
	 * @param offeringFamilyId Offering Family Id of the offering family to be deleted
	 * @throws BssCallException
	 */
	public void deleteOfferingFamily(EntityId offeringFamilyId) throws BssCallException;

	/**
	 * Exports the offering.
	 * 
	 * @param productOfferingId				ID of the offering to export
	 * @throws ConcurrentModificationException
	 * @throws BssCallException
	 */
	public JSONObject exportOffering(EntityId productOfferingId) throws BssCallException, ConcurrentModificationException;

	/**
	 * Imports the offering.
	 * 
	 * @param jsonExport					JSON data to be imported
	 * @return							ID of the imported offering
	 * @throws ConcurrentModificationException
	 * @throws BssCallException
	 */
	public EntityId importOffering(String jsonExport) throws BssCallException, ConcurrentModificationException;

	/**
	 * Get the Cloud Service Provider Offering codes
	 *
	 * @return						A list of CSP Offering codes
	 * @throws BssCallException
	 */
	public List<String> getCspHDOfferCodes() throws BssCallException;

	/**
	 * Get the Direct Offering codes
	 *
	 * @return						A list of Direct Offering codes
	 * @throws BssCallException
	 */
	public List<String> getDirectHDOfferCodes() throws BssCallException;

	/**
	 * Enables the offering for assignment to users
	 *
	 * @param productOfferingId		ID of the offering to enable
	 * @throws BssCallException
	 */
	public void enableOffering(EntityId productOfferingId) throws BssCallException;

	/**
	 * Disables the offering in assignment to users
	 *
	 * @param productOfferingId		ID of the offering to disable
	 * @throws BssCallException
	 */
	public void disableOffering(EntityId productOfferingId) throws BssCallException;

	/**
	 * Adds new offer to offering
	 * 
	 * @param offer Offer to add
	 * @return newly generated id of offer
	 * @throws BssCallException
	 */
	EntityId addOffer(Offer offer) throws BssCallException;

	/**
	 * Fetches offer for id
	 * 
	 * @param offerId Offer id
	 * @param offeringId Offering id
	 * @param requestContext
	 * @return
	 * @throws BssCallException
	 */
	Offer getOffer(EntityId offerId, EntityId offeringId, RequestContext requestContext) throws BssCallException;

	/**
	 * Fetches list of offers.
	 * 
	 * @param offeringId Offering id
	 * @param requestContext
	 * @return
	 * @throws BssCallException
	 */
	List<Offer> getOfferList(EntityId offeringId, RequestContext requestContext) throws BssCallException;

	/**
	 * Fetches list of given offer for given offering.
	 * 
	 * @param offeringId Offering id
	 * @param offerId Offer id
	 * @param requestContext
	 * @return
	 * @throws BssCallException
	 */
	List<Offer> getOfferListByOffering(EntityId offeringId, EntityId offerId, RequestContext requestContext) throws BssCallException;

	/**
	 * Adds price to the offer.
	 * 
	 * @param offerId Offer id
	 * @param offeringPrice Pricing data
	 * @return newly generated id of the price
	 * @throws BssCallException
	 */
	EntityId addPrice(EntityId offerId, OfferingPrice offeringPrice) throws BssCallException;

	/**
	 * Fetches pricing for offer id and price id.
	 * 
	 * @param offerId
	 * @param priceId
	 * @param requestContext
	 * @return
	 * @throws BssCallException
	 */
	OfferingPrice getPrice(EntityId offerId, EntityId priceId, RequestContext requestContext) throws BssCallException;

	/**
	 * Fetches list of pricings for an offer
	 * 
	 * @param offerId
	 * @param requestContext
	 * @return
	 * @throws BssCallException
	 */
	List<OfferingPrice> getPriceList(EntityId offerId, RequestContext requestContext) throws BssCallException;

	/**
	 * Update Price for an offer.
	 * 
	 * @param offerId
	 * @param priceId
	 * @param offeringPrice
	 * @throws ConcurrentModificationException If this an attempt to update a previous version of
	 * pricing information
	 * @throws BssCallException
	 */
	void updatePrice(EntityId offerId, EntityId priceId, OfferingPrice offeringPrice) throws ConcurrentModificationException, BssCallException;

	/**
	 * Fetches service product information for the given product id.
	 * 
	 * @param productId
	 * @param requestContext
	 * @return
	 * @throws BssCallException
	 */
	public ServiceProduct getProduct(EntityId productId, RequestContext requestContext) throws BssCallException;

	/**
	 * Fetches catalog for the given name
	 * 
	 * @param name
	 * @return
	 * @throws BssCallException
	 */
	public Catalog getCatalogFromName(String name) throws BssCallException;

	/**
	 * Fetches catalog for the given URN.
	 * 
	 * @param id
	 * @return
	 * @throws BssCallException
	 */
	public Catalog getCatalogFromURN(String id) throws BssCallException;

	/**
	 * Fetches offering for the given part number, as the given context.
	 * 
	 * @param partNumber Part number
	 * @param getDetail
	 * @param context
	 * @return
	 * @throws BssCallException
	 */
	public ProductOffering getOfferingByPartNumber(String partNumber, boolean getDetail, RequestContext context) throws BssCallException;

	/**
	 * Fetches offering for the given part number
	 * 
	 * @param partNumber
	 * @return
	 * @throws BssCallException
	 */
	public ProductOffering getOfferingByPartNumber(String partNumber) throws BssCallException;

	/**
	 * Fetches offering for the given part number
	 * 
	 * @param partNumber
	 * @param getDetail
	 * @return
	 * @throws BssCallException
	 */
	public ProductOffering getOfferingByPartNumber(String partNumber, boolean getDetail) throws BssCallException;

	/**
	 * Fetches offering for given part number
	 * 
	 * @param partNumber
	 * @param context
	 * @return
	 * @throws BssCallException
	 */
	public ProductOffering getOfferingByPartNumber(String partNumber, RequestContext context) throws BssCallException;

	/**
	 * Fetches offer for internal id.
	 * 
	 * @param offerId
	 * @return
	 * @throws BssCallException
	 */
	public Offer getOffer(EntityId offerId) throws BssCallException;

	/**
	 * Fetches offer for internal id as given context.
	 * 
	 * @param offerId
	 * @param context
	 * @return
	 * @throws BssCallException
	 */
	public Offer getOffer(EntityId offerId, RequestContext context) throws BssCallException;

	/**
	 * Fetches list of offerings for subscription id.
	 * 
	 * @param subscriptionId
	 * @return
	 * @throws BssCallException
	 */
	public List<ProductOffering> getOfferingListBySubscriptionId(EntityId subscriptionId) throws BssCallException;

	/**
	 * Whether an upgrade is allowed for given part number for an offering at a context
	 * 
	 * @param parentPartNumber Part number
	 * @param childPartNumber Part number
	 * @param context 
	 * @return
	 * @throws BssCallException
	 */
	public int isUpgradeAllowed(String parentPartNumber, String childPartNumber, RequestContext context) throws BssCallException;

	/**
	 * Fetches list of associated offerings for a group.
	 * 
	 * @param groupName
	 * @param context
	 * @return
	 * @throws BssCallException
	 */
	public List<ProductOffering> getGroupeAssociatedOfferingList(String groupName, RequestContext context) throws BssCallException;

	/**
	 * Adds attribute to the offering matching the id.
	 * 
	 * @param productOfferingId
	 * @param offeringAttribute
	 * @throws BssCallException
	 */
	void addOfferingAttribute(EntityId productOfferingId, OfferingAttribute offeringAttribute) throws BssCallException;

	/**
	 * Updates attribute of the given offering.
	 * 
	 * @param productOfferingId
	 * @param offeringAttribute
	 * @throws BssCallException
	 * @throws ConcurrentModificationException If this is an attempt to update a previous
	 * version of the data
	 */
	void updateOfferingAttribute(EntityId productOfferingId, OfferingAttribute offeringAttribute) throws BssCallException, ConcurrentModificationException;

	/**
	 * Fetches offering attribute matching the given attribute id of the offering.
	 * 
	 * @param productOfferingId
	 * @param attributeId
	 * @return
	 * @throws BssCallException
	 */
	OfferingAttribute getOfferingAttribute(EntityId productOfferingId, EntityId attributeId) throws BssCallException;

	/**
	 * Fetches list of offering attribute for the given offering id.
	 * 
	 * @param productOfferingId
	 * @return
	 * @throws BssCallException
	 */
	List<OfferingAttribute> getOfferingAttributeList(EntityId productOfferingId) throws BssCallException;

	/**
	 * Deletes offering attribute with the given attribute id for the given offering.
	 * 
	 * @param productOfferingId
	 * @param attributeId
	 * @throws BssCallException
	 */
	void removeOfferingAttribute(EntityId productOfferingId, EntityId attributeId) throws BssCallException;
}
