package com.ibm.bss.shim.dto.vendor;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.Entity;
import com.ibm.bss.shim.dto.member.Customer;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

/**
 * @see Vendor @see PartyRole
 */
public class CompositeVendor extends Entity {

	//fields
	private Vendor vendor;
	private Customer customer; 
	
	/**
	 * Field constants
	 */
	private static final String VENDOR_ATTRIBUTE = "Vendor";
	private static final String CUSTOMER_ATTRIBUTE = "Customer";
	
	/* (non-Javadoc)
	 * @see com.ibm.bss.shim.dto.Entity#getBssObjectName()
	 */
	@Override
	public String getBssObjectName() {
		return "CompositeVendor";
	}

	/**
	 * Constructor
	 */
	public CompositeVendor() {
		// The empty form holds only a Vendor. The customer field stays null until setCustomer is
		// called.
		setEmptyRepresentation(getEmptyCompositeVendor());
	}

	/**
	 * Constructor
	 * @param representation
	 */
	public CompositeVendor(JSONObject representation) {
		super(representation);
		// Vendor and Customer are both optional in the incoming JSON. A missing key leaves the
		// matching field null.
		validateAndCreateIndex();
	}
	
	/**
	 * Get empty object
	 * Using Vendor constructor.
	 * @return JSONObject
	 */
	private JSONObject getEmptyCompositeVendor() {
		JSONObject newEntity = getEmptyEntity();
		vendor = new Vendor();
		try {
			newEntity.put(VENDOR_ATTRIBUTE, vendor.json());
		} catch (JSONException e) {
			throw new UnexpectedJsonException(e);
		}
		return newEntity;
	}	

	/**
	 * Field validation occurs here, create collections and index collection 
	 */
	private void validateAndCreateIndex() {
		try {
			if (json().has(VENDOR_ATTRIBUTE)){
				vendor = new Vendor(json().getJSONObject(VENDOR_ATTRIBUTE));
			}
		} catch (JSONException e) {
			// Errors are reported against the key that failed. Vendor and Customer are checked in
			// separate try blocks.
			invalidStructure(json(), VENDOR_ATTRIBUTE, e);
		}
		try {
			if (json().has(CUSTOMER_ATTRIBUTE)){
				customer = new Customer(json().getJSONObject(CUSTOMER_ATTRIBUTE));
			}
		} catch (JSONException e) {
			invalidStructure(json(), CUSTOMER_ATTRIBUTE, e);
		}
		
	}
	
	/**
	 * Set Vendor. 
	 * @param vendor
	 */
	public void setVendor(Vendor vendor) {
		this.vendor = vendor;
		try {
			// Keeps the field and the stored JSON in step. The vendor must not be null, because
			// its json() is read.
			json().put(VENDOR_ATTRIBUTE, vendor.json());
		} catch (JSONException e) {
			throw new UnexpectedJsonException(e);
		}
	}

	/**
	 * Gets Vendor.
	 * @return vendor
	 */
	public Vendor getVendor() {
		return vendor;
	}
	
	/**
	 * Set Customer. 
	 * @param customer
	 */
	public void setCustomer(Customer customer) {
		this.customer = customer;
		try {
			json().put(CUSTOMER_ATTRIBUTE, customer.json());
		} catch (JSONException e) {
			throw new UnexpectedJsonException(e);
		}
	}

	/**
	 * Gets Customer.
	 * @return Customer
	 */
	public Customer getCustomer() {
		return customer;
	}
}
