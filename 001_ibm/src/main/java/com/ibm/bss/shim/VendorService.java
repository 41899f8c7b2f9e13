package com.ibm.bss.shim;

import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.RequestContext;
import com.ibm.bss.shim.dto.member.Customer;
import com.ibm.bss.shim.dto.member.VendorAttribute;
import com.ibm.bss.shim.dto.vendor.Vendor;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.exceptions.ConcurrentModificationException;

import java.util.List;
import java.util.Map;

/**
 * Vendor service.
 * 
 */
public interface VendorService extends BssService {

	/**
	 * Registers vendor on IBM BSS.
	 * 
	 * @param vendor	Vendor to register
	 * @return			ID of newly created vendor	
	 * @throws BssCallException
	 */
	public EntityId registerVendor(Vendor vendor) throws BssCallException;

	/**
	 * Register composite vendor.
	 * 
	 * @param vendor
	 * @param admin
	 * @param requestContext
	 * @return
	 * @throws BssCallException
	 * @throws ConcurrentModificationException
	 */
	public EntityId registerCompositeVendor(Vendor vendor, Customer admin, RequestContext requestContext)
			throws BssCallException, ConcurrentModificationException;

	/**
	 * De-registers vendor on IBM BSS.
	 * 
	 * @param vendorId	External ID of the Vendor to de-register on IBM BSS
	 * @throws BssCallException
	 */
	public void deRegisterVendor(EntityId vendorId) throws BssCallException;

	/**
	 * Queries the vendor on IBM BSS.
	 * 
	 * @param vendorId	External ID of the vendor to query
	 * @return 			Vendor associated with the sent ID value
	 * @throws BssCallException
	 */
	public Vendor getVendor(EntityId vendorId) throws BssCallException;

	/**
	 * Queries all vendors under the authorization of the requesting user
	 * 
	 * @param requestContext
	 * @return List of vendors associated with User
	 * @throws BssCallException
	 */
	public List<Vendor> getVendorList(RequestContext requestContext) throws BssCallException;

	/**
	 * Updates the vendor on IBM BSS
	 * 
	 * @param vendor The vendor to update
	 * @throws ConcurrentModificationException If this is an attempt to update a previous
	 * version of the vendor.
	 * @throws BssCallException
	 */
	public void updateVendor(Vendor vendor) throws ConcurrentModificationException, BssCallException;

	/**
	 * Suspends the vendor on IBM BSS.
	 * 
	 * @param vendorId
	 * @throws BssCallException
	 */
	public void suspendVendor(EntityId vendorId) throws BssCallException;

	/**
	 * Resumes the vendor on IBM BSS.
	 * 
	 * @param vendorId
	 * @throws BssCallException
	 */
	public void resumeVendor(EntityId vendorId) throws BssCallException;

	/**
	 * Gets ID of the root vendor for subscriber.
	 * 
	 * @param subscriberId The External ID of the Subscriber to query
	 * @return							External ID of the root Vendor of the subscriber
	 * @throws BssCallException
	 */
	public EntityId getRootVendorIdForSubscriber(final EntityId subscriberId) throws BssCallException;


	/**
	 * Get root vendor for the subscriber id.
	 * 
	 * @param subscriberId
	 * @return
	 * @throws BssCallException
	 */
	public Vendor getRootVendorBySubscriberId(EntityId subscriberId) throws BssCallException;

	/**
	 * Gets all the root vendors for the subscriber.
	 * 
	 * @param subscriberId The External ID of the Subscriber to query
	 * @return Vendor List				
	 * @throws BssCallException
	 */
	public List<Vendor> getRootVendorsBySubscriberId(EntityId subscriberId) throws BssCallException;

	/**
	 * Gets the root vendor service provider code for the user.
	 * 
	 * @param subscriberId
	 * @return
	 * @throws BssCallException
	 */
	public String getRootVendorServiceProviderCodeForSubscriber(EntityId subscriberId) throws BssCallException;

	/**
	 * Adds attribute to the vendor.
	 * 
	 * @param vendorId External ID of the vendor
	 * @param vendorAttribute
	 * @throws BssCallException
	 */
	public void addVendorAttribute(EntityId vendorId, VendorAttribute vendorAttribute) throws BssCallException;

	/**
	 * Updates the vendor attribute.
	 * 
	 * @param vendorId External ID of the vendor
	 * @param changes Vendor attributes containing the modified data values
	 * @throws BssCallException
	 * @throws ConcurrentModificationException If this is an attempt to update a previous
	 * version of the vendor attribute
	 */
	public void updateVendorAttribute(EntityId vendorId, VendorAttribute changes) throws BssCallException, ConcurrentModificationException;

	/**
	 * Queries the vendor attribute for a given attribute id.
	 * 
	 * @param vendorId External ID of the vendor to query
	 * @param attributeId External ID of the vendor attributes to query
	 * @return Vendor attribute
	 * @throws BssCallException
	 */
	public VendorAttribute getVendorAttribute(EntityId vendorId, EntityId attributeId) throws BssCallException;

	/**
	 * Queries all the vendor attributes for the given vendor.
	 * 
	 * @param vendorId External ID of the vendor to query
	 * @param requestContext
	 * @return List of all VendorAttributes for the sent vendor
	 * @throws BssCallException
	 */
	public List<VendorAttribute> getVendorAttributeList(EntityId vendorId, RequestContext requestContext) throws BssCallException;

	/**
	 * Removes vendor attribute.
	 * 
	 * @param vendorId External ID of the vendor
	 * @param attributeId External ID of the vendor attributes to remove
	 * @throws BssCallException
	 */
	public void removeVendorAttribute(EntityId vendorId, EntityId attributeId) throws BssCallException;

	/**
	 * Gets vendor ID by its serviceProviderCode information
	 * 
	 * @param serviceProviderCode
	 * @return
	 * @throws BssCallException
	 */
	public EntityId getVendorIdByServiceProviderCode(String serviceProviderCode) throws BssCallException;

	/**
	 * Gets vendor branding data for given vendor code.
	 * 
	 * @param vendorCode
	 * @param parameters
	 * @return
	 * @throws BssCallException
	 */
	public JSONObject getVendorBrandingData(final String vendorCode, final Map<String, String> parameters) throws BssCallException;

}
