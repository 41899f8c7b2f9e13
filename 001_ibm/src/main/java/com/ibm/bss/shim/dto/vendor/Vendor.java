package com.ibm.bss.shim.dto.vendor;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.Factories;
import com.ibm.bss.shim.dto.ManagedAttributes;
import com.ibm.bss.shim.dto.member.Organization;
import com.ibm.bss.shim.dto.member.PartyRole;
import com.ibm.bss.shim.dto.member.VendorAttribute;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

import java.util.ArrayList;
import java.util.List;

/**
 * @see Vendor @see PartyRole
 */
public class Vendor extends PartyRole {

	//constants
	public final static EntityId ROOT_VENDOR_ID = EntityId.n(1L);

	//fields
	private Organization organization;
	
	/**
	 * Names are stored as plain strings and parsed back with valueOf. Renaming a constant makes
	 * stored values with the old name unreadable.
	 */
	public static enum STATE { ACTIVE, HELD, SUSPENDED, UNSUSPENDED, DEREGISTERED, DEREGISTER_PENDING }
	public static enum TYPE { SELLER, RESELLER, WHOLESALER, VAR }
	
	/**
	 * Field constants
	 */
	private static final String VENDOR_STATE_ATTRIBUTE = "VendorState";
	private static final String VENDOR_TYPE_ATTRIBUTE = "VendorType";
	private static final String ORGANIZATION_ATTRIBUTE = "Organization";	
	private static final String SITE_NUMBER_ATTRIBUTE = "SiteNumber";
	private static final String SERVICE_PROVIDER_CODE = "ServiceProviderCode";
	private static final String VALUE_CHAIN_CODE = "ValueChainCode";
	private static final String VENDOR_DESCRIPTION_ATTRIBUTE = "Description";

	/**
	 * VendorAttribute field constants
	 */
	public static final String VENDOR_ATTRIBUTES_ATTRIBUTE = "VendorAttributeSet";
	/**
	 * Built over this entity's VendorAttributeSet, in both constructors.
	 */
	private ManagedAttributes<VendorAttribute> managedVendorAttributes;
	
	/**
	 * Branded Break Cluster Information Constants	 
	 */
	
	public static final String ATTRIBUTE_VENDOR_NOTIFICATION_EMAIL			= "vendor_notificationEmail";
	public static final String ATTRIBUTE_VENDOR_SUPPORTED_MAILS				= "vendor_supportedEmails";
	public static final String ATTRIBUTE_VENDOR_APPLY_DYNAMIC_BRANDING		= "vendor_applyDynamicBranding";
	public static final String ATTRIBUTE_VENDOR_DPL_APPLICATION_ID			= "vendor_dplApplicationId";
	public static final String ATTRIBUTE_VENDOR_DSW_BRAND_ID				= "vendor_dswBrandId";
	public static final String ATTRIBUTE_VENDOR_DSW_PIDS					= "vendor_dswPID";
	public static final String ATTRIBUTE_VENDOR_TRIAL_REPORT_EMAIL			= "vendor_trialLeadReportEmail";
	public static final String ATTRIBUTE_VENDOR_ENTITLE_CUSTOMER_CONTACT_ECOMM  = "vendor_entitleCustomerContactECommerce";
	public static final String ATTRIBUTE_VENDOR_SEND_AUTO_SUSBSCRIPTION_SUSPENSION_EMAIL	= "vendor_sendAutoSubscriptionSuspensionEmail";

	/**
	 * Values of ATTRIBUTE_VENDOR_SUPPORTED_MAILS
	 */
	public static final String ATTRIBUTEVALUE_VENDOR_SUPPORTED_MAILS_ALLOWALL = "AllowAll";
	public static final String ATTRIBUTEVALUE_VENDOR_SUPPORTED_MAILS_DENYALL = "DenyAll";
	
	/**
	 * Array with the existing Vendor Attribute Names. Use to know which dynamic attributes
	 * must be added to the dashboard.
	 */
	public static final String[] existingAttributs = {
		ATTRIBUTE_VENDOR_NOTIFICATION_EMAIL,
		ATTRIBUTE_VENDOR_SUPPORTED_MAILS,
		ATTRIBUTE_VENDOR_APPLY_DYNAMIC_BRANDING,
		ATTRIBUTE_VENDOR_DPL_APPLICATION_ID,
		ATTRIBUTE_VENDOR_DSW_BRAND_ID,
		ATTRIBUTE_VENDOR_DSW_BRAND_ID,
		ATTRIBUTE_VENDOR_DSW_PIDS,
		ATTRIBUTE_VENDOR_TRIAL_REPORT_EMAIL,
		ATTRIBUTE_VENDOR_ENTITLE_CUSTOMER_CONTACT_ECOMM,
		ATTRIBUTE_VENDOR_SEND_AUTO_SUSBSCRIPTION_SUSPENSION_EMAIL
	};
	
	/**
	 * Constructor
	 */
	public Vendor() {
		// A new vendor starts ACTIVE and RESELLER, with empty site number and codes and a new
		// Organization. No Description entry is written.
		setEmptyRepresentation(getEmptyVendor());
	}
	
	/**
	 * Constructor
	 * @param representation
	 */
	public Vendor(JSONObject representation) {
		super(representation);
		validateAndCreateIndex();
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.bss.shim.dto.member.PartyRole#getNewPartyRoleType()
	 */
	@Override
	protected String getNewPartyRoleType() {
		return "VENDOR";
	}

	/**
	 * @see com.ibm.bss.shim.dto.member.PartyRole#getPartyId()
	 */
	@Override
	public EntityId getPartyId() {
		// The party id is taken from the organization. A vendor read from JSON without an
		// Organization key throws here.
		if (organization != null) {
			return organization.getEntityId();
		}
		throw new IllegalStateException("Should have Organization set");
	}
	
	@Override
	public String getBssObjectName() {
		return "Vendor";
	}

	/**
	 * Get empty object
	 * Using Organization constructor.
	 * @return JSONObject
	 */
	private JSONObject getEmptyVendor() {
		JSONObject newEntity = getEmptyEntity();
		organization = new Organization();
		try {
			newEntity
				.put(VENDOR_STATE_ATTRIBUTE, STATE.ACTIVE.name())
				.put(VENDOR_TYPE_ATTRIBUTE, TYPE.RESELLER.name())
				.put(SITE_NUMBER_ATTRIBUTE, "")
				.put(SERVICE_PROVIDER_CODE, "")
				.put(VALUE_CHAIN_CODE, "")
				.put(ORGANIZATION_ATTRIBUTE, organization.json());
			// Created after the other puts, over the same object this method returns.
			managedVendorAttributes = new ManagedAttributes<VendorAttribute>(VENDOR_ATTRIBUTES_ATTRIBUTE, newEntity, Factories.VendorAttribute);
		} catch (JSONException e) {
			throw new UnexpectedJsonException(e);
		}
		return newEntity;
	}

	/**
	 * Field validation occurs here and index collection 
	 */
	private void validateAndCreateIndex() {
		try {
			// Organization is optional here. Without it the field stays null and getPartyId
			// throws.
			if (json().has(ORGANIZATION_ATTRIBUTE)) {
				organization = new Organization(json().getJSONObject(ORGANIZATION_ATTRIBUTE));
			}
			managedVendorAttributes = new ManagedAttributes<VendorAttribute>(VENDOR_ATTRIBUTES_ATTRIBUTE, json(), Factories.VendorAttribute);
		} catch (JSONException e) {
			invalidStructure(json(), "Vendor", e);
		}		
	}
	
	/**
	 * Set Organization
	 * @param organization
	 */
	public void setOrganization(Organization organization) {
		this.organization = organization;
		try {
			json().put(ORGANIZATION_ATTRIBUTE, organization.json());
		} catch (JSONException e) {
			throw new UnexpectedJsonException(e);
		}
	}	
	
	/**
	 * Gets Organization
	 * @return organization
	 */
	public Organization getOrganization() {
		return organization;
	}
	
	/**
	 * Get vendor state.
	 * 
	 * @return VendorState
	 */
	public STATE getVendorState() {
		// valueOf needs the stored text to be exactly a STATE name, in upper case. Any other value
		// makes it throw.
		return STATE.valueOf(getAttribute(VENDOR_STATE_ATTRIBUTE));
	}

	/**
	 * Set vendor state.
	 * 
	 * @param state
	 */
	public void setVendorState(STATE state) {
		setAttribute(VENDOR_STATE_ATTRIBUTE, state.name());
	}

	/**
	 * Get the vendor type.
	 */
	public TYPE getVendorType() {
		// Stored text must be exactly a TYPE name. Only setVendorTypeAsString upper-cases its
		// input, so "reseller" passes there but would fail here.
		return TYPE.valueOf(getAttribute(VENDOR_TYPE_ATTRIBUTE));
	}

	/**
	 * @return type as String
	 */
	public String getVendorTypeAsString() {
		return getAttribute(VENDOR_TYPE_ATTRIBUTE);
	}
	
	/**
	 * @param vendorType type as String
	 */
	public void setVendorTypeAsString(String vendorType) {
		// A null or unknown name leaves the stored type unchanged. The input is upper-cased first,
		// so "var" sets VAR.
		if (vendorType != null) {
			try {
				setVendorType(TYPE.valueOf(vendorType.toUpperCase()));
			} catch (IllegalArgumentException e) {
				// ignore value if not valid
			}
		}
	}	
	
	/**
	 * Set the vendor type.
	 * @param type
	 */
	public void setVendorType(TYPE type) {
		setAttribute(VENDOR_TYPE_ATTRIBUTE, type.name());
	}	

	/**
	 * Get site number
	 * 
	 * @return SiteNumber
	 */
	public String getSiteNumber() {
		return getAttribute(SITE_NUMBER_ATTRIBUTE);
	}
	
	/**
	 * Set site number.
	 * 
	 * @param siteNumber
	 */
	public void setSiteNumber(String siteNumber) {
		setAttribute(SITE_NUMBER_ATTRIBUTE, siteNumber);
	}
	
	/**
	 * Get value chain code
	 * 
	 * @return ValueChainCode
	 */
	public String getValueChainCode() {
		return getAttribute(VALUE_CHAIN_CODE);
	}
	
	/**
	 * Set value chain code
	 * 
	 * @param valueChainCode
	 */
	public void setValueChainCode(String valueChainCode ) {
		setAttribute(VALUE_CHAIN_CODE, valueChainCode);
	}
	
	/**
	 * Get service provider code
	 * 
	 * @return ServiceProviderCode
	 */
	public String getServiceProviderCode() {
		return getAttribute(SERVICE_PROVIDER_CODE);
	}
	
	/**
	 * Set service provider code
	 * 
	 * @param serviceProviderCode
	 */
	public void setServiceProviderCode(String serviceProviderCode) {
		setAttribute(SERVICE_PROVIDER_CODE, serviceProviderCode);
	}
	/**
	 * @return Description
	 */
	public String getVendorDescription() {		
		return getAttribute(VENDOR_DESCRIPTION_ATTRIBUTE);
	}

	/**
	 * Set the vendor description.
	 * 
	 */	
	public void setVendorDescription(String vendorDescription) {
		setAttribute(VENDOR_DESCRIPTION_ATTRIBUTE, vendorDescription);
	}
	
	
	/**
	 * Find the VendorAttribute with the name "attributeName". 
	 * @param attributeName the name to match against
	 * @return the first VendorAttribute object with a matching name
	 */
	public VendorAttribute getVendorAttribute(String attributeName) {
		// When several attributes share the name, only the first is returned.
		return managedVendorAttributes.findAttribute(attributeName);
	}
		
	
	/** Returns the key for every VendorAttribute on this vendor. */
	public Iterable<String> getVendorAttributeKeys() {
		return managedVendorAttributes.keys();
	}

	/**
	 * Find the string of value attribute object with a matching name
	 * 
	 * @param attributeName the name of the Attribute to match against
	 * @return the value of the first matching attribute 
	 */	 
	public String getVendorAttributeValue(String attributeName) {
		return managedVendorAttributes.findString(attributeName);
	}
		
	/**
	 * Find the string of value attribute object with a matching name
	 * 
	 * @param attributeName the name of the Attribute to match against
	 * @param defaultValue will be returned if the matching attribute has no value
	 * @return the value of the matching attribute 
	 */	 
	public String getVendorAttributeValue(String attributeName, String defaultValue) {
		return managedVendorAttributes.findString(attributeName, defaultValue);
	}
	
	/**
	 * Find the attribute with the requested name, and return the value as an int
	 * @param attributeName the name of the Attribute to match against
	 * @return the value of the first matching attribute as an int
	 */
	public int getVendorAttributeIntValue (String attributeName) {
		return managedVendorAttributes.findInt(attributeName);
	}
	
	/**
	 * Find the attribute with the requested name, and return the value as an int
	 * 
	 * @param attributeName the name of the Attribute to match against 
	 * @param defaultValue will be returned if the matching attribute has no value  
	 * @return the value of the matching attribute as an int 
	 */ 
	public int getVendorAttributeIntValue (String attributeName, int defaultValue) {
		return managedVendorAttributes.findInt(attributeName, defaultValue);
	}
	
	/**
	 * Find the attribute with the requested name, and return the value as a boolean
	 * @param attributeName the name of the Attribute to match against
	 * @return the value of the first matching attribute as a boolean 
	 */
	public boolean getVendorAttributeBooleanValue(String attributeName) {
		return managedVendorAttributes.findBoolean(attributeName);
	}
	
	/**
	 * Find the attribute with the requested name, and return the value as an boolean
	 * 
	 * @param attributeName the name of the Attribute to match against 
	 * @param defaultValue will be returned if the matching attribute has no value  
	 * @return the value of the matching attribute as an boolean 
	 */ 
	public boolean getVendorAttributeBooleanValue(String attributeName, boolean defaultValue) {
		return managedVendorAttributes.findBoolean(attributeName, defaultValue);
	}
	
	/**     
	 * Attributes of the VendorAttribute type can be set with this method.
	 * 
	 * @param attributeName name of the attribute to set the value on 
	 * @param value the value to set
	 */ 
	public void setVendorAttributeValue(String attributeName, int value) {
		managedVendorAttributes.setAttribute(attributeName, value);
	}
		
	/**     
	 * Attributes of the VendorAttribute type can be set with this method.
	 * 
	 * @param attributeName name of the attribute to set the value on 
	 * @param value the value to set
	 */ 
	public void setVendorAttributeValue(String attributeName, boolean value) {
		managedVendorAttributes.setAttribute(attributeName, value);
	}
			
	/**     
	 * Attributes of the VendorAttribute type can be set with this method.
	 * 
	 * @param attributeName name of the attribute to set the value on 
	 * @param value the value to set
	 */ 
	public void setVendorAttributeValue(String attributeName, String value) {
		managedVendorAttributes.setAttribute(attributeName, value);
	}	
	    
	/**
	 * Add a Vendor Attribute to the collection
	 * 
	 * @param attribute to add
	 */ 
	public void addVendorAttribute(VendorAttribute attribute) {
		managedVendorAttributes.add(attribute);
	}    
	
	/**
	 * Remove the VendorAttribute attribute from the Vendor
	 * 
	 * @param attribute to remove
	 */ 
	public void removeVendorAttribute(VendorAttribute attribute) {
		managedVendorAttributes.remove(attribute);
	}
	
	/**
	 * Removes some attribute value from a Vendor escaping from the naming standard 
	 * of vendor property names 
	 * 
	 * @param attributeName name of the attribute to remove
	 * 
	 */ 
	public void removeVendorAttributeValue(String attributeName) {
		managedVendorAttributes.removeAttribute(attributeName);	
	}
	
	/**
	 * Retrieve the existing but dynamic Vendor Attributes so that they can be 
	 * presented and edited on the dashboard.
	 * @return The dynamic Vendor Attribute List.
	 */
	public List<VendorAttribute> getDynamicVendorAttributeList() {
		// Builds the dashboard list: attributes whose names are not in existingAttributs, returned
		// as new objects.
		List<VendorAttribute> dynamicVendorAttributeList = new ArrayList<VendorAttribute>();		
		Iterable<String> dynamicattributelist = getVendorAttributeKeys();	
		for (String s : dynamicattributelist){
			VendorAttribute dynamicAttribute = getVendorAttribute(s);
	    	// A new VendorAttribute is filled from the stored one, rather than the stored one
	    	// being returned.
	    	VendorAttribute attributeSetList = new VendorAttribute(); 
	    	attributeSetList.setName(dynamicAttribute.getName());
	    	attributeSetList.setType(dynamicAttribute.getType());
	    	// Only STRING, BOOLEAN and INTEGER values are copied. Any other type yields an entry
	    	// with a name and type but no value.
	    	String type = dynamicAttribute.getType();
	        if (type.equals("STRING"))			
	        {
	        	attributeSetList.setStringValue(dynamicAttribute.getStringValue());        	
	        }
	        else if (type.equals("BOOLEAN"))
	        {        	
	        	attributeSetList.setBooleanValue(dynamicAttribute.getBooleanValue());        
	        }
	        else if (type.equals("INTEGER"))
	        {
	        	attributeSetList.setIntValue(dynamicAttribute.getIntValue());        	
	        }
	        // i is declared outside the loop so it can be tested after the loop ends. It reaches
	        // existingAttributs.length only when no name matched. With 10 entries, an unmatched
	        // name leaves i at 10 and the attribute is added.
	        int i=0;
	        for (i=0; i<existingAttributs.length; i++)
	        {
	        	if (attributeSetList.getName().equals(existingAttributs[i]))
	        	{
	        		break;
	        	}
	        }
	        //only dynamic attributes are added
	        if (i==existingAttributs.length)
	        {
	        	dynamicVendorAttributeList.add(attributeSetList);     		        	        	
	        }	        
		}
        return dynamicVendorAttributeList;	
	}

}
