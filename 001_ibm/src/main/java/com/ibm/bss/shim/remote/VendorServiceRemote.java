/*
 * Implements the vendor service by turning each call into a request on the remote
 * "resource/Vendor" resource, with vendor attributes reached through a "vendorAttribute" sub-path
 * under a vendor id. Each method builds its URL with the inherited createUrl or
 * createUrlWithContext helpers. It then hands that URL to an inherited execute method for a POST,
 * PUT, DELETE, GET or named operation, with a JsonPostEntity body where one is sent. The
 * subscriber and service-provider-code lookups fill a new RequestContext with a query and a
 * request for page 1. They then either reuse getVendorList or read the first entry of the "List"
 * array in the raw JSON reply.
 */
package com.ibm.bss.shim.remote;

import com.ibm.bss.json.JSONArray;
import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.SettingProvider;
import com.ibm.bss.shim.VendorService;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.Factories;
import com.ibm.bss.shim.dto.RequestContext;
import com.ibm.bss.shim.dto.member.Customer;
import com.ibm.bss.shim.dto.member.VendorAttribute;
import com.ibm.bss.shim.dto.vendor.CompositeVendor;
import com.ibm.bss.shim.dto.vendor.Vendor;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.exceptions.ConcurrentModificationException;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

import java.util.List;
import java.util.Map;

public class VendorServiceRemote extends RemoteBase implements VendorService {
	private static final String OPERATION_SUSPEND_VENDOR   = "suspendVendor";
	private static final String OPERATION_UNSUSPEND_VENDOR = "unsuspendVendor";
	private static final String OPERATION_REGISTER_COMPOSITE_VENDOR = "registerCompositeVendor";
	/**
	 * Page size for the lookups that read only the first entry of the reply;
	 * getRootVendorsBySubscriberId asks for 100 instead.
	 */
	private static final int PAGE_SIZE = 10;

	public VendorServiceRemote(BssFactory factory, SettingProvider settings) {
		super(factory, settings);
	}
	

	@Override
	public EntityId registerVendor(Vendor vendor) throws BssCallException {
		String url = createUrl("resource/Vendor");
		JsonPostEntity postEntity = new JsonPostEntity(vendor);
		EntityId vendorId = executePostForId(url, postEntity);
		return vendorId;
	}

	@Override
	public void deRegisterVendor(EntityId vendorId) throws BssCallException {
		String url = createUrl("resource/Vendor", vendorId);
		executeDelete(url);
	}

	@Override
	public Vendor getVendor(EntityId vendorId) throws BssCallException {
		String url = createUrl("resource/Vendor", vendorId);
		return executeGet(url, Factories.Vendor, null);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Vendor> getVendorList(RequestContext context) throws BssCallException {
		String url = createUrlWithContext(context, "resource/Vendor");
		return executeGetList(url, Factories.Vendor, null, context);
	}

	@Override
	public void updateVendor(Vendor vendor) throws ConcurrentModificationException, BssCallException {
		// The target URL comes from the vendor's own entity id, so the vendor passed in must
		// already carry the id of an existing vendor.
		String url = createUrl("resource/Vendor", vendor.getEntityId());
		JsonPostEntity postEntity = new JsonPostEntity(vendor, null);
		// The method's throws clause lets a conflicting update surface to the caller as
		// ConcurrentModificationException.
		executePutForUpdate(url, postEntity);
	}

	@Override
	public void suspendVendor(EntityId vendorId) throws BssCallException {
		String url = createUrl("resource/Vendor", vendorId);
		executeOperation(url, OPERATION_SUSPEND_VENDOR);
	}

	@Override
	public void resumeVendor(EntityId vendorId) throws BssCallException {
		String url = createUrl("resource/Vendor", vendorId);
		// Resuming is sent as the server operation named "unsuspendVendor", the counterpart of the
		// suspend operation above.
		executeOperation(url, OPERATION_UNSUSPEND_VENDOR);
	}

	@Override
	public EntityId registerCompositeVendor(Vendor vendor, Customer customer, RequestContext context ) throws BssCallException,
			ConcurrentModificationException {
		String url = createUrlWithContext(context, "resource/Vendor");
		// Vendor and customer travel in one CompositeVendor body, so both are registered by a
		// single named operation rather than two separate POSTs.
		CompositeVendor compositeVendor = new CompositeVendor(); 
		compositeVendor.setVendor(vendor);
		compositeVendor.setCustomer(customer);
		JsonPostEntity postEntity = new JsonPostEntity(compositeVendor);
		EntityId vendorId = executePostOperationForId(url, OPERATION_REGISTER_COMPOSITE_VENDOR, postEntity);
		return vendorId;
	}

	@Override
	public EntityId getRootVendorIdForSubscriber(EntityId subscriberId) throws BssCallException{
		// A null subscriber returns null at once, with no remote call.
		if (subscriberId == null) return null;
		RequestContext context = new RequestContext();
		// Only page 1 of at most PAGE_SIZE matches is fetched, because just the first match is
		// used below.
		context.queryRootVendorIdsBySubscriberId(subscriberId.asString());
		context.addPageSize(PAGE_SIZE);
		context.addPageNumber(1);
		String url = createUrlWithContext(context, "resource/Vendor");
		EntityId vendorId = null;
		JSONObject json = executeGetForJson(url, null);
		try{
			// A reply without "List", or with an empty list, leaves vendorId null, so "no match"
			// and "null subscriber" give the same result.
			if ( json.has("List") ) {
				JSONArray list = json.getJSONArray("List");
				if (list != null && list.length() > 0) {
					JSONObject details = list.getJSONObject(0);
					// Any further matches are ignored; a first entry without a string "Id" throws
					// JSONException, which is rethrown as UnexpectedJsonException.
					vendorId = EntityId.n(details.getString("Id"));	
				} 
			}
			
		} catch (JSONException e) {
			throw new UnexpectedJsonException(e);
		}
		return vendorId;
	}
	
	@Override
	public List<Vendor> getRootVendorsBySubscriberId(EntityId subscriberId) throws BssCallException{
		if (subscriberId == null) return null;
		RequestContext context = new RequestContext();
		context.queryRootVendorsBySubscriberId(subscriberId.asString());
		// Unlike the single-result lookups, this asks for page 1 with room for 100 vendors and
		// parses them through getVendorList.
		context.addPageSize(100);
		context.addPageNumber(1);
		return this.getVendorList(context);
	}
	
	@Override
	public Vendor getRootVendorBySubscriberId(EntityId subscriberId) throws BssCallException{
		Vendor vendor = null;
		// A null subscriber makes the call below return null, and that case and an empty list both
		// end with vendor left null.
		List<Vendor> vendors = this.getRootVendorsBySubscriberId(subscriberId);
		if (vendors != null && vendors.size() > 0) {
			vendor = vendors.get(0);
		}
		return vendor;
	}
	
	@Override
	public String getRootVendorServiceProviderCodeForSubscriber(EntityId subscriberId) throws BssCallException{
		// Same query, paging and first-entry handling as getRootVendorIdForSubscriber, but it
		// reads "ServiceProviderCode" instead of "Id".
		if (subscriberId == null) return null;
		RequestContext context = new RequestContext();
		context.queryRootVendorServiceProviderCodeBySubscriberId(subscriberId.asString());
		context.addPageSize(PAGE_SIZE);
		context.addPageNumber(1);
		String url = createUrlWithContext(context, "resource/Vendor");
		JSONObject json = executeGetForJson(url, null);
		String serviceProviderCode = null;
		try{
			if ( json.has("List") ) {
				JSONArray list = json.getJSONArray("List");
				if (list != null && list.length() > 0) {
					JSONObject details = list.getJSONObject(0);
					// If the first entry lacks this key, getString throws JSONException, which is
					// rethrown below as UnexpectedJsonException.
					serviceProviderCode = details.getString("ServiceProviderCode");	
				} 
			}
		} catch (JSONException e) {
			throw new UnexpectedJsonException(e);
		}
		return serviceProviderCode;
	}

	@Override
	public void addVendorAttribute(EntityId vendorId,
			VendorAttribute vendorAttribute) throws BssCallException {
		String url = createUrl("resource/Vendor", vendorId, "vendorAttribute");
		JsonPostEntity postEntity = new JsonPostEntity(vendorAttribute, null);
		// The id returned by the POST is dropped, so callers that need the new attribute's id must
		// look it up afterwards.
		executePostForId(url, postEntity);
	}

	@Override
	public void updateVendorAttribute(EntityId vendorId,
			VendorAttribute vendorAttribute) throws BssCallException,
			ConcurrentModificationException {
		// The attribute's own entity id picks the sub-resource, so it must be set before this
		// update is called.
		String url = createUrl("resource/Vendor", vendorId, "vendorAttribute", vendorAttribute.getEntityId());
		JsonPostEntity postEntity = new JsonPostEntity(vendorAttribute, null);
		executePutForUpdate(url, postEntity);
	}

	@Override
	public VendorAttribute getVendorAttribute(EntityId vendorId,
			EntityId vendorAttributeId) throws BssCallException {
		String url = createUrl("resource/Vendor", vendorId, "vendorAttribute", vendorAttributeId);
		VendorAttribute vendorAttribute = executeGet(url, Factories.VendorAttribute, null);
		return vendorAttribute;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<VendorAttribute> getVendorAttributeList(EntityId vendorId,
			RequestContext context) throws BssCallException {
		String url = createUrlWithContext(context, "resource/Vendor", vendorId, "vendorAttribute");
		List<VendorAttribute> VendorAttributeList = executeGetList(url, Factories.VendorAttribute, null, context);
		return VendorAttributeList;
	}

	@Override
	public void removeVendorAttribute(EntityId vendorId,
			EntityId vendorAttributeId) throws BssCallException {
		String url = createUrl("resource/Vendor", vendorId, "vendorAttribute", vendorAttributeId);
		executeDelete(url);
	}
	
	@Override
	public EntityId getVendorIdByServiceProviderCode(String serviceProviderCode)
			throws BssCallException {
		// A null code returns null with no remote call; an unmatched code also yields null through
		// the empty-list check.
		if (serviceProviderCode == null) return null;
		RequestContext context = new RequestContext();
		context.queryVendorIdByServiceProviderCode(serviceProviderCode);
		context.addPageSize(PAGE_SIZE);
		context.addPageNumber(1);
		String url = createUrlWithContext(context, "resource/Vendor");
		EntityId vendorId = null;
		JSONObject json = executeGetForJson(url, null);
		try{
			if ( json.has("List") ) {
				JSONArray list = json.getJSONArray("List");
				if (list != null && list.length() > 0) {
					JSONObject details = list.getJSONObject(0);
					vendorId = EntityId.n(details.getString("Id"));	
				}
			}
			
		} catch (JSONException e) {
			throw new UnexpectedJsonException(e);
		}
		return vendorId;
	}
	
	@Override
	public JSONObject getVendorBrandingData(String url, Map<String,String> headers) throws BssCallException {
		// The caller's URL is used as given rather than built with createUrl, and the reply is
		// returned as raw JSON, not mapped to a DTO.
		JSONObject jsonObject = executeGetForJsonWithHeaders(url.toString(), null,headers);
		return jsonObject;
		
	}
	

}
