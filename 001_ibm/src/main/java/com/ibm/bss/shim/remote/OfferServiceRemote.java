/*
 * Turns each OfferService call into one HTTP request against a REST path under "resource/" or
 * "service/", and converts the response into offer DTOs. createUrl or createUrlWithContext builds
 * the URL from path segments and ids, and the inherited execute helpers run it. Reads use
 * executeGet or executeGetList with a Factories entry and an optional Fixup. Creates post a
 * JsonPostEntity and return the new EntityId, updates use PUT, deletes use DELETE, and named
 * operations post to an operation name. Some list calls pass a RequestContext both into the URL
 * and to executeGetList; the part-number lookups then read the returned-row count from that same
 * context. The class keeps no instance state of its own beyond a static logger.
 */
package com.ibm.bss.shim.remote;

import com.ibm.bss.json.JSONArray;
import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.OfferService;
import com.ibm.bss.shim.SettingProvider;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.Factories;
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
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Remote implementation of the OfferService interface.
 */
public class OfferServiceRemote extends RemoteBase implements OfferService {
    private static final Logger LOG = LoggerFactory.getLogger(OfferServiceRemote.class.getName());

    /**
     * All URL building and HTTP execution comes from RemoteBase, so the factory and settings are
     * only handed to the superclass.
     */
    public OfferServiceRemote(BssFactory factory, SettingProvider settings) {
        super(factory, settings);
    }

    @Override
    public com.ibm.bss.shim.dto.offer.ProductOffering getOffering(EntityId offeringId, RequestContext context)
            throws BssCallException {
        // Single-offering reads go through Fixup.offering, as the list, create and update paths
        // for offerings do, so one offering reads the same way on every path.
        String url = createUrlWithContext(context, "resource/Offering", offeringId);
        return executeGet(url, com.ibm.bss.shim.dto.Factories.Offering, Fixup.offering);
    }

    @Override
    public List<ProductOffering> getOfferingList(RequestContext context) throws BssCallException {
        // Delegates with myBrandOnly false, so the caller's context is used as given and no brand
        // filter is added.
        return getOfferingList(context, false);
    }

    /* (non-Javadoc)
     * @see com.ibm.bss.shim.OfferService#getOfferingList(com.ibm.bss.shim.dto.RequestContext, boolean)
     */
    @Override
    public List<ProductOffering> getOfferingList(RequestContext context, boolean myBrandOnly) throws BssCallException {
        // With no context supplied, a fresh RequestContext is made so the brand flag has somewhere
        // to live. A caller-supplied context is changed in place, so the flag stays on that object
        // after the call.
        if (myBrandOnly) {
            if (context == null)
                context = new RequestContext();
            context.addMyBrand(true);
        }
        String url = createUrlWithContext(context, "resource/Offering");
        // The context is given to executeGetList as well as to the URL builder, so the list call
        // sees the same paging and filter settings that shaped the query.
        return executeGetList(url, Factories.Offering, Fixup.offering, context);
    }

    /**
     * Not part of the interface; it builds the URL without a context and passes a null context to
     * the list call, so no query options apply.
     */
    public Iterable<OfferingPrice> getPrices(EntityId catalogId) throws BssCallException {
        String url = createUrl("resource/Catalog", catalogId, "Price");
        return executeGetList(url, Factories.OfferingPrice, null, null);
    }

    /* (non-Javadoc)
     * @see com.ibm.bss.shim.OfferService#getPriceList(com.ibm.bss.shim.dto.EntityId, com.ibm.bss.shim.dto.RequestContext)
     */
    @Override
    public List<OfferingPrice> getPriceList(EntityId offeringId, RequestContext context) throws BssCallException {
        // Prices are read under the offering, not under a catalog as getPrices does, and no Fixup
        // is applied to them.
        String url = createUrlWithContext(context, "resource/Offering", offeringId, "Price");
        return executeGetList(url, Factories.OfferingPrice, null, context);
    }

    @Override
    public EntityId addOffer(Offer offer) throws BssCallException {
        String url = createUrl("resource/Offer");
        // Fixup.offer is applied only when an Offer is sent; Offer reads in this class pass no
        // fixup.
        JsonPostEntity postEntity = new JsonPostEntity(offer, Fixup.offer);
        EntityId offerId = executePostForId(url, postEntity);
        return offerId;
    }

    @Override
    public Offer getOffer(EntityId catalogId, EntityId offerId, RequestContext context) throws BssCallException {
        // Offers are nested under a catalog here; the two-argument getOffer further down reads the
        // same kind of entity from a top-level "resource/Offer" path instead.
        String url = createUrlWithContext(context, "resource/Catalog", catalogId, "Offer", offerId);
        return executeGet(url, Factories.Offer, null);
    }

    /* (non-Javadoc)
     * @see com.ibm.bss.shim.OfferService#getOfferList(com.ibm.bss.shim.dto.EntityId, com.ibm.bss.shim.dto.RequestContext)
     */
    @Override
    public List<Offer> getOfferList(EntityId catalogId, RequestContext context) throws BssCallException {
        String url = createUrlWithContext(context, "resource/Catalog", catalogId, "Offer");
        return executeGetList(url, Factories.Offer, null, context);
    }

    /* (non-Javadoc)
     * @see com.ibm.bss.shim.OfferService#getOfferListByOffering(com.ibm.bss.shim.dto.EntityId, com.ibm.bss.shim.dto.EntityId, com.ibm.bss.shim.dto.RequestContext)
     */
    @Override
    public List<Offer> getOfferListByOffering(EntityId catalogId, EntityId offeringId, RequestContext context)
            throws BssCallException {
        // The by-offering option is added to a new RequestContext built from the caller's one, and
        // only that new object shapes the URL.
        RequestContext newContext = new RequestContext(context);
        newContext.addByOffering();
        String url = createUrlWithContext(newContext, "resource/Catalog", catalogId, "Offering", offeringId, "Offer");
        // The list call gets the caller's original context, not newContext, so any result details
        // it records land on the caller's object.
        return executeGetList(url, Factories.Offer, null, context);
    }

    @Override
    public List<Catalog> getCatalogList(RequestContext context) throws BssCallException {
        // Same pattern as the offering list: delegate with no brand filter.
        return getCatalogList(context, false);
    }

    /* (non-Javadoc)
     * @see com.ibm.bss.shim.OfferService#getCatalogList(com.ibm.bss.shim.dto.RequestContext, boolean)
     */
    @Override
    public List<Catalog> getCatalogList(RequestContext context, boolean myBrandOnly) throws BssCallException {
        // As in getOfferingList, a null context is replaced, and a supplied one gains the my-brand
        // flag permanently.
        if (myBrandOnly) {
            if (context == null)
                context = new RequestContext();
            context.addMyBrand(true);
        }
        String url = createUrlWithContext(context, "resource/Catalog");
        return executeGetList(url, Factories.Catalog, null, context);
    }

    /* (non-Javadoc)
     * @see com.ibm.bss.shim.OfferService#getCatalog(com.ibm.bss.shim.dto.EntityId, com.ibm.bss.shim.dto.RequestContext)
     */
    @Override
    public Catalog getCatalog(EntityId catalogId, RequestContext context) throws BssCallException {
        String url = createUrlWithContext(context, "resource/Catalog", catalogId);
        // Catalogs are read with no Fixup, while catalog create and update send them through
        // Fixup.catalog.
        return executeGet(url, Factories.Catalog, null);
    }

    /* (non-Javadoc)
     * @see com.ibm.bss.shim.OfferService#getPrice(com.ibm.bss.shim.dto.EntityId, com.ibm.bss.shim.dto.EntityId, com.ibm.bss.shim.dto.RequestContext)
     */
    @Override
    public OfferingPrice getPrice(EntityId offeringId, EntityId priceId, RequestContext context)
            throws BssCallException {
        String url = createUrlWithContext(context, "resource/Offering", offeringId, "Price", priceId);
        return executeGet(url, Factories.OfferingPrice, null);
    }

    /* (non-Javadoc)
     * @see com.ibm.bss.shim.OfferService#getOfferingFamily(com.ibm.bss.shim.dto.EntityId, com.ibm.bss.shim.dto.RequestContext)
     */
    @Override
    public OfferingFamily getOfferingFamily(EntityId familyId, RequestContext context) throws BssCallException {
        String url = createUrlWithContext(context, "resource/OfferingFamily", familyId);
        // Offering families use Fixup.offeringFamily on single reads, lists, creates and updates
        // alike.
        return executeGet(url, Factories.OfferingFamily, Fixup.offeringFamily);
    }

    /* (non-Javadoc)
     * @see com.ibm.bss.shim.OfferService#getOfferingFamilyList(com.ibm.bss.shim.dto.RequestContext)
     */
    @Override
    public List<OfferingFamily> getOfferingFamilyList(RequestContext context) throws BssCallException {
        return getOfferingFamilyList(context, false);
    }

    /* (non-Javadoc)
     * @see com.ibm.bss.shim.OfferService#getOfferingFamilyList(com.ibm.bss.shim.dto.RequestContext, boolean)
     */
    @Override
    public List<OfferingFamily> getOfferingFamilyList(RequestContext context, boolean myBrandOnly)
            throws BssCallException {
        if (myBrandOnly) {
            if (context == null)
                context = new RequestContext();
            context.addMyBrand(true);
        }
        String url = createUrlWithContext(context, "resource/OfferingFamily");
        // Same context handling as the offering list: the context that built the URL is also
        // handed to the list call.
        return executeGetList(url, Factories.OfferingFamily, Fixup.offeringFamily, context);
    }

    /* (non-Javadoc)
     * @see com.ibm.bss.shim.OfferService#getOfferingFamilyListByCatalog(com.ibm.bss.shim.dto.EntityId, com.ibm.bss.shim.dto.RequestContext)
     */
    @Override
    public List<OfferingFamily> getOfferingFamilyListByCatalog(EntityId catalogId, RequestContext context)
            throws BssCallException {
        // The by-catalog option goes on a new context used for the URL, while the caller's own
        // context goes to executeGetList.
        RequestContext newContext = new RequestContext(context);
        newContext.addByCatalog();
        String url = createUrlWithContext(newContext, "resource/Catalog", catalogId, "OfferingFamily");
        return executeGetList(url, Factories.OfferingFamily, Fixup.offeringFamily, context);
    }

    /* (non-Javadoc)
     * @see com.ibm.bss.shim.OfferService#getCatalogEntryList(com.ibm.bss.shim.dto.EntityId, com.ibm.bss.shim.dto.RequestContext)
     */
    @Override
    public List<CatalogEntry> getCatalogEntryList(EntityId catalogId, RequestContext context) throws BssCallException {
        String url = createUrlWithContext(context, "resource/Catalog", catalogId, "CatalogEntry");
        // The context shapes the URL, but a null context is given to the list call, so no result
        // details are recorded on the caller's object.
        return executeGetList(url, Factories.CatalogEntry, null, null);
    }

    /* (non-Javadoc)
     * @see com.ibm.bss.shim.OfferService#getOfferingListByCatalog(com.ibm.bss.shim.dto.EntityId, com.ibm.bss.shim.dto.RequestContext)
     */
    @Override
    public List<com.ibm.bss.shim.dto.offer.ProductOffering> getOfferingListByCatalog(EntityId catalogId,
            RequestContext context) throws BssCallException {
        RequestContext newContext = new RequestContext(context);
        newContext.addByCatalog();
        String url = createUrlWithContext(newContext, "resource/Catalog", catalogId, "Offering");
        // Uses the same split as getOfferingFamilyListByCatalog: newContext builds the URL and the
        // caller's context receives the list-call details.
        return executeGetList(url, Factories.Offering, Fixup.offering, context);
    }

    @Override
    public ServiceProduct getProduct(EntityId serviceProductId, RequestContext context) throws BssCallException {
        String url = createUrlWithContext(context, "resource/Product", serviceProductId);
        // Service products sit under "resource/Product" and are read with no fixup.
        return executeGet(url, Factories.ServiceProduct, null);
    }

    @Override
    public int isUpgradeAllowed(String currentPartNumber, String newPartNumber, RequestContext context)
            throws BssCallException {
        // The two part numbers travel as query parameters on the context, so a context must exist
        // before they are added.
        if (context == null) {
            context = new RequestContext();
        }
        // A caller-supplied context keeps both parameters after the call returns, which affects it
        // if reused.
        context.add("currentPartNumber", currentPartNumber);
        context.add("newPartNumber", newPartNumber);
        String url = createUrlWithContext(context, "service/offering", "isUpgradeAllowed");
        // The POST body is an empty string; all input is in the URL.
        JsonPostEntity postEntity = new JsonPostEntity("");
        // the result is returned under the "Integer" key of the response
        int result = 0;
        try {
            JSONObject json = this.executePostOperationForJSON(url, "", postEntity);
            // The value under the key is turned to text and parsed, so both a JSON number and a
            // numeric string are accepted.
            result = Integer.parseInt(json.get("Integer").toString());
            return result;
        } catch (ConcurrentModificationException cme) {
            throw new BssCallException(cme.getMessage());
        } catch (JSONException cme) {
            throw new BssCallException(cme.getMessage());
        }
    }

    @Override
    public Catalog getCatalogFromName(String name) throws BssCallException {
        // The name is mapped to a catalog id through Catalog.mapNameToId, and the catalog is read
        // with no context.
        return getCatalog(Catalog.mapNameToId(name), null);
    }

    @Override
    public Catalog getCatalogFromURN(String uRN) throws BssCallException {
        // The URN string is used directly as the path segment, with no context and no fixup.
        String url = createUrl("resource/Catalog", uRN);
        return executeGet(url, Factories.Catalog, null);
    }

    @Override
    public Offer getOffer(EntityId offerId) throws BssCallException {
        // Delegates with a null context, so the URL carries no query options.
        return getOffer(offerId, null);
    }

    @Override
    public Offer getOffer(EntityId offerId, RequestContext context) throws BssCallException {
        // Logged at trace level only; this variant reads the offer from the top-level
        // "resource/Offer" path, not under a catalog.
        LOG.trace("getting offerId {}", offerId);
        String url = createUrlWithContext(context, "resource/Offer", offerId);
        return executeGet(url, Factories.Offer, null);
    }

    @Override
    public ProductOffering getOfferingByPartNumber(String partNumber, boolean isLogged, RequestContext context)
            throws BssCallException {
        ProductOffering productOffering = null;
        // The part-number query is put on a new context built from the caller's one, and that new
        // context is used for both the URL and the list call.
        RequestContext newContext = new RequestContext(context);
        newContext.queryOfferingByPartNumber(partNumber);
        String url = createUrlWithContext(newContext, "resource/Offering");
        if (isLogged) {
            // When isLogged is true the full URL is logged at warn level, so it shows under normal
            // log settings.
            LOG.warn("GET URL created is " + url);
        }
        List<ProductOffering> list = executeGetList(url, Factories.Offering, Fixup.offering, newContext);
        // The returned-row count is read from the same context object that was handed to
        // executeGetList. When it is zero or less, the method returns null instead of reading
        // index 0. When it is above zero, the first element is taken, for example the single match
        // for a unique part number.
        if (newContext.getReturnedTotalRows() > 0) {
            productOffering = list.get(0);
        }
        return productOffering;
    }

    @Override
    public ProductOffering getOfferingByPartNumber(String partNumber) throws BssCallException {
        // Delegates with a null context; the three-argument variant then builds its own context
        // from it.
        return getOfferingByPartNumber(partNumber, null);
    }

    @Override
    public ProductOffering getOfferingByPartNumber(String partNumber, boolean myBrandOnly) throws BssCallException {
        ProductOffering productOffering = null;
        // A fresh context is always created here, so no caller options apply; only the part-number
        // query and, when asked, the my-brand flag are set.
        RequestContext context = new RequestContext();
        context.queryOfferingByPartNumber(partNumber);
        if (myBrandOnly) {
            context.addMyBrand(true);
        }
        String url = createUrlWithContext(context, "resource/Offering");
        List<ProductOffering> list = executeGetList(url, Factories.Offering, Fixup.offering, context);
        // Same rule as the other lookups: a positive row count on this context selects list
        // element 0, otherwise the result is null.
        if (context.getReturnedTotalRows() > 0) {
            productOffering = list.get(0);
        }
        return productOffering;
    }

    @Override
    public ProductOffering getOfferingByPartNumber(String partNumber, RequestContext context) throws BssCallException {
        ProductOffering productOffering = null;
        RequestContext newContext = new RequestContext(context);
        // Same as the logged variant without the URL logging: the new context shapes the query and
        // is the one checked for the row count.
        newContext.queryOfferingByPartNumber(partNumber);
        String url = createUrlWithContext(newContext, "resource/Offering");
        List<ProductOffering> list = executeGetList(url, Factories.Offering, Fixup.offering, newContext);
        if (newContext.getReturnedTotalRows() > 0) {
            productOffering = list.get(0);
        }
        return productOffering;
    }

    @Override
    public List<ProductOffering> getOfferingListBySubscriptionId(EntityId subscriptionId) throws BssCallException {
        RequestContext newContext = new RequestContext();
        // subscriptionId must be non-null, since its string form is read to build the query. A new
        // context is created, so there is no caller context.
        newContext.queryOfferingBySubscriptionId(subscriptionId.asString());
        String url = createUrlWithContext(newContext, "resource/Offering");
        return executeGetList(url, Factories.Offering, Fixup.offering, newContext);
    }

    @Override
    public EntityId createCatalog(Catalog catalog) throws BssCallException {
        String url = createUrl("resource/Catalog");
        // Catalog creates and updates both send the entity through Fixup.catalog.
        JsonPostEntity postEntity = new JsonPostEntity(catalog, Fixup.catalog);
        EntityId entityId = executePostForId(url, postEntity);
        return entityId;
    }

    @Override
    public void updateCatalog(Catalog catalog) throws ConcurrentModificationException, BssCallException {
        // Catalog updates address the entity by its EntityId, while offering updates further down
        // address it by its URN.
        String url = createUrl("resource/Catalog", catalog.getEntityId());
        JsonPostEntity postEntity = new JsonPostEntity(catalog, Fixup.catalog);
        // Declared to throw ConcurrentModificationException, so a caller updating a catalog must
        // handle a conflicting change.
        executePutForUpdate(url, postEntity);
    }

    @Override
    public void deleteCatalog(EntityId catalogId) throws BssCallException {
        // Deletes carry no body and return nothing; the catalog id alone selects the target.
        String url = createUrl("resource/Catalog", catalogId);
        executeDelete(url);
    }

    @Override
    public EntityId addCatalogEntry(EntityId catalogId, CatalogEntry catalogEntry) throws BssCallException {
        String url = createUrl("resource/Catalog", catalogId, "CatalogEntry");
        // Catalog entries are posted under their parent catalog, with Fixup.catalogEntry applied
        // on add and update but not on read.
        JsonPostEntity postEntity = new JsonPostEntity(catalogEntry, Fixup.catalogEntry);
        EntityId entityId = executePostForId(url, postEntity);
        return entityId;
    }

    @Override
    public CatalogEntry getCatalogEntry(EntityId catalogId, EntityId catalogEntryId) throws BssCallException {
        String url = createUrl("resource/Catalog", catalogId, "CatalogEntry", catalogEntryId);
        return executeGet(url, Factories.CatalogEntry, null);
    }

    @Override
    public void updateCatalogEntry(EntityId catalogId, EntityId catalogEntryId, CatalogEntry catalogEntry)
            throws ConcurrentModificationException, BssCallException {
        String url = createUrl("resource/Catalog", catalogId, "CatalogEntry", catalogEntryId);
        JsonPostEntity postEntity = new JsonPostEntity(catalogEntry, Fixup.catalogEntry);
        executePutForUpdate(url, postEntity);
    }

    @Override
    public void deleteCatalogEntry(EntityId catalogId, EntityId catalogEntryId) throws BssCallException {
        String url = createUrl("resource/Catalog", catalogId, "CatalogEntry", catalogEntryId);
        executeDelete(url);
    }

    @Override
    public EntityId createOffering(ProductOffering offering) throws BssCallException {
        String url = createUrl("resource/Offering");
        JsonPostEntity postEntity = new JsonPostEntity(offering, Fixup.offering);
        EntityId offeringId = executePostForId(url, postEntity);
        return offeringId;
    }

    @Override
    public void updateOffering(ProductOffering offering) throws ConcurrentModificationException, BssCallException {
        // The URL segment is the offering's URN, not its EntityId, and deleteOffering likewise
        // takes a URN string.
        String url = createUrl("resource/Offering", offering.getURN());
        JsonPostEntity postEntity = new JsonPostEntity(offering, Fixup.offering);
        executePutForUpdate(url, postEntity);
    }

    @Override
    public void deleteOffering(String urn) throws BssCallException {
        String url = createUrl("resource/Offering", urn);
        executeDelete(url);
    }

    @Override
    public EntityId createOfferingFamily(OfferingFamily family) throws BssCallException {
        String url = createUrl("resource/OfferingFamily");
        JsonPostEntity postEntity = new JsonPostEntity(family, Fixup.offeringFamily);
        // Returns the new family's id straight from the POST helper.
        return executePostForId(url, postEntity);
    }

    @Override
    public void updateOfferingFamily(OfferingFamily family) throws ConcurrentModificationException, BssCallException {
        String url = createUrl("resource/OfferingFamily", family.getEntityId());
        JsonPostEntity postEntity = new JsonPostEntity(family, Fixup.offeringFamily);
        executePutForUpdate(url, postEntity);

    }

    @Override
    public void deleteOfferingFamily(EntityId familyId) throws BssCallException {
        String url = createUrl("resource/OfferingFamily", familyId);
        executeDelete(url);
    }

    @Override
    public EntityId addPrice(EntityId offeringId, OfferingPrice price) throws BssCallException {
        String url = createUrl("resource/Offering", offeringId, "Price");
        // Prices are posted under their offering with Fixup.price, and updatePrice sends them
        // through the same fixup.
        JsonPostEntity postEntity = new JsonPostEntity(price, Fixup.price);
        EntityId entityId = executePostForId(url, postEntity);
        return entityId;
    }

    @Override
    public void updatePrice(EntityId offeringId, EntityId priceId, OfferingPrice price)
            throws ConcurrentModificationException, BssCallException {
        String url = createUrl("resource/Offering", offeringId, "Price", priceId);
        JsonPostEntity postEntity = new JsonPostEntity(price, Fixup.price);
        executePutForUpdate(url, postEntity);
    }

    @Override
    public JSONObject exportOffering(EntityId offeringId) throws BssCallException, ConcurrentModificationException {
        String url = createUrl("resource/Offering", offeringId);
        // A named operation on the offering with a null body; the raw JSON response is returned
        // without DTO mapping.
        return executePostOperationForJSON(url, "exportOffering", null);
    }

    @Override
    public EntityId importOffering(String offering) throws BssCallException, ConcurrentModificationException {
        String url = createUrl("resource/Offering");
        // The offering arrives as a JSON string and is posted as-is to the importOffering
        // operation, which returns the new id.
        JsonPostEntity postEntity = new JsonPostEntity(offering);
        return executePostOperationForId(url, "importOffering", postEntity);
    }

    @Override
    public void enableOffering(EntityId offeringId) throws BssCallException {
        String url = createUrl("resource/Offering", offeringId);
        // enableOffering and disableOffering differ only in the operation name posted to the same
        // offering URL.
        executeOperation(url, "enableOffering");
    }

    @Override
    public void disableOffering(EntityId offeringId) throws BssCallException {
        String url = createUrl("resource/Offering", offeringId);
        executeOperation(url, "disableOffering");
    }

    @Override
    public List<String> getCspHDOfferCodes() throws BssCallException {

        // The same service call serves both offer-code lists; each method reads a different array
        // from the one response.
        String url = createUrl("service/rating", "getOfferCodes");
        JsonPostEntity postEntity = new JsonPostEntity("");
        // The failure text is fixed, so an UnexpectedJsonException from here never names which
        // part of the response failed.
        String failureText = "<unknown>";
        try {
            List<String> cspHDOfferCodesList = new ArrayList<String>();
            JSONObject json = executePostForJson(url, postEntity, null);
            // The response must hold an "OfferCodes" object containing a "CspHDOfferCodes" array.
            // Each element is read as a string and added in array order, so an empty array gives
            // an empty list.
            JSONArray offerCodeList = json.getJSONObject("OfferCodes").getJSONArray("CspHDOfferCodes");
            for (int index = 0; index < offerCodeList.length(); index++) {
                String offerCode = offerCodeList.getString(index);
                cspHDOfferCodesList.add(offerCode);
            }
            return cspHDOfferCodesList;
        } catch (JSONException jse) {
            // Any JSONException while reading the response is rethrown as UnexpectedJsonException,
            // keeping the original as its cause argument.
            throw new UnexpectedJsonException(jse, failureText);
        }
    }

    @Override
    public List<String> getDirectHDOfferCodes() throws BssCallException {

        String url = createUrl("service/rating", "getOfferCodes");
        JsonPostEntity postEntity = new JsonPostEntity("");
        String failureText = "<unknown>";
        try {
            List<String> directHDOfferCodesList = new ArrayList<String>();
            JSONObject json = executePostForJson(url, postEntity, null);
            // Same walk as getCspHDOfferCodes, but over the "DirectHDOfferCodes" array of the same
            // "OfferCodes" object.
            JSONArray offerCodeList = json.getJSONObject("OfferCodes").getJSONArray("DirectHDOfferCodes");
            for (int index = 0; index < offerCodeList.length(); index++) {
                String offerCode = offerCodeList.getString(index);
                directHDOfferCodesList.add(offerCode);
            }
            return directHDOfferCodesList;
        } catch (JSONException jse) {
            throw new UnexpectedJsonException(jse, failureText);
        }
    }

    @Override
    public List<ProductOffering> getGroupeAssociatedOfferingList(String partNumber, RequestContext context)
            throws BssCallException {
        RequestContext newContext = new RequestContext(context);
        // The grouped-offering query is set on a new context built from the caller's one, and that
        // context is used for both the URL and the list call.
        newContext.queryGroupedOfferingList(partNumber);
        String url = createUrlWithContext(newContext, "resource/Offering");
        return executeGetList(url, Factories.Offering, Fixup.offering, newContext);
    }

    @Override
    public void addOfferingAttribute(EntityId offerId, OfferingAttribute offeringAttribute) throws BssCallException {
        String url = createUrl("resource/Offering", offerId, "OfferingAttribute");
        // Attributes are posted with no fixup, and the returned id is discarded, so callers get no
        // handle to the new attribute.
        JsonPostEntity postEntity = new JsonPostEntity(offeringAttribute, null);
        executePostForId(url, postEntity);
    }

    @Override
    public void updateOfferingAttribute(EntityId offerId, OfferingAttribute offeringAttribute)
            throws BssCallException, ConcurrentModificationException {
        // The attribute's own EntityId picks the target under its offering, so it must be set
        // before calling update.
        String url = createUrl("resource/Offering", offerId, "OfferingAttribute", offeringAttribute.getEntityId());
        JsonPostEntity postEntity = new JsonPostEntity(offeringAttribute, null);
        executePutForUpdate(url, postEntity);
    }

    @Override
    public OfferingAttribute getOfferingAttribute(EntityId offerId, EntityId offeringAttributeId)
            throws BssCallException {
        String url = createUrl("resource/Offering", offerId, "OfferingAttribute", offeringAttributeId);
        OfferingAttribute offeringAttribute = executeGet(url, Factories.OfferingAttribute, null);
        return offeringAttribute;
    }

    @Override
    public List<OfferingAttribute> getOfferingAttributeList(EntityId offerId) throws BssCallException {
        String url = createUrl("resource/Offering", offerId, "OfferingAttribute");
        // A null context is given to the list call, and the URL carries no query options.
        List<OfferingAttribute> offeringAttribute = executeGetList(url, Factories.OfferingAttribute, null, null);
        return offeringAttribute;
    }

    @Override
    public void removeOfferingAttribute(EntityId offerId, EntityId offeringAttributeId) throws BssCallException {
        String url = createUrl("resource/Offering", offerId, "OfferingAttribute", offeringAttributeId);
        executeDelete(url);
    }

}
