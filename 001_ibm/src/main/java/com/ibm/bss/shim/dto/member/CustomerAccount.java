/*
 * Wraps a customer account record held as JSON in ManagedEntity; each getter and setter reads or
 * writes one named attribute, with dates and ids going through the typed getDateAttribute and
 * getIdAttribute variants. The no-argument constructor seeds a new record from getEmptyEntity. The
 * JSON constructor wraps an existing record and, when fromRemote() holds, builds Address and
 * CreditCard wrappers from its nested objects. Those two wrappers live in fields beside the JSON
 * and stay in step with it only through setAddress and setCreditCard. Site and charge agreement
 * numbers pass through Utils.prependChars while the record has no created date or the stored field
 * is still blank.
 */
package com.ibm.bss.shim.dto.member;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.ManagedEntity;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;
import com.ibm.bss.shim.util.Utils;

import java.util.Date;

public class CustomerAccount extends ManagedEntity {
	/**
	 * Candidate values for the PaymentMethodType attribute; setPaymentMethodType stores whatever
	 * string it is given, and nothing in this class checks it against these.
	 */
	public static final String PAYMENT_TYPE_CREDIT_CARD = "CREDIT_CARD";
	public static final String PAYMENT_TYPE_PURCHASE_ORDER = "PURCHASE_ORDER";
	public static final String PAYMENT_TYPE_PASSPORT_ADVANTAGE = "PASSPORT_ADVANTAGE";
	public static final String PAYMENT_TYPE_INVOICE = "INVOICE";
	public static final String PAYMENT_TYPE_NONE = "NONE";
	
	public static final String CREDIT_CARD_ATTRIBUTE = "CreditCard";
	public static final String ADDRESS_ATTRIBUTE = "Address";
	public static final String CUSTOMER_ID_ATTRIBUTE = "CustomerId";
	    
	/**
	 * Length passed with fill character '0' to Utils.prependChars in setSiteNumber.
	 */
	private static final int SITE_NUMBER_LENGTH = 10;
	public static final int CHARGE_AGREEMENT_NUMBER_LENGTH = 10;

	private CreditCard _creditCard;
	private Address _address;
	
	/**
	 * A new account starts from the defaults in getEmptyEntity, which adds no Address or
	 * CreditCard attribute here, so _address and _creditCard stay null until their setters run.
	 */
	public CustomerAccount() {
		setEmptyRepresentation(getEmptyEntity());
	}
    
	public CustomerAccount(JSONObject jsonIn) {
	    	super(jsonIn);
	        validateAndCreateIndex();
	}

	@Override
	public String getBssObjectName() {
		return ("CustomerAccount");
	}
	
	/**
	 * Builds the nested wrappers only for records that came from the remote side and only for keys
	 * that are present, so a record lacking Address or CreditCard leaves the matching field null
	 * and its getter returns null. A JSONException from a malformed nested object is handed to
	 * invalidStructure with the name CustomerAccount.
	 */
	private void validateAndCreateIndex() {
		try {
			if( fromRemote()) {
				if( json().has(ADDRESS_ATTRIBUTE))
					_address = new Address(json().getJSONObject(ADDRESS_ATTRIBUTE));
				if( json().has(CREDIT_CARD_ATTRIBUTE))
					_creditCard = new CreditCard(json().getJSONObject(CREDIT_CARD_ATTRIBUTE));
			}
		} catch (JSONException x) {
			invalidStructure(json(), "CustomerAccount", x);
		} 
	}
    
	@Override
	public JSONObject getEmptyEntity() {
		
		// Starts from the parent's empty entity and adds account defaults: an invalid customer id,
		// blank strings for the text fields, payment by CREDIT_CARD and USD currency. A
		// JSONException here is rethrown as UnexpectedJsonException, which the method signature
		// shows must be unchecked.
		JSONObject newEntity = super.getEmptyEntity();
		
		try {
			newEntity
			    .put(CUSTOMER_ID_ATTRIBUTE,EntityId.INVALID_AS_STRING)
			    .put("SiteNumber","")
			    .put("LocationName","")
			    .put("AccountNumber","")
			    .put("PaymentMethodType",PAYMENT_TYPE_CREDIT_CARD)
			    .put("InvoiceSiteURL","")
			    .put("CurrencyType","USD");
			return newEntity;

		} catch( JSONException x ) {
			throw new UnexpectedJsonException(x);
		}
	}
	    
	public EntityId getCustomerId() {
		return getIdAttribute(CUSTOMER_ID_ATTRIBUTE);
	} 
	    
	public void setCustomerId(EntityId value) {
		setAttribute(CUSTOMER_ID_ATTRIBUTE,value);
	}
	    
	public String getSiteNumber() {
		return getAttribute("SiteNumber");
	} 
	    
	/**
	 * The check reads the stored value and the created date, not the new value: once a created
	 * record holds a non-blank site number, later values are stored unchanged.
	 */
	public void setSiteNumber(String value) {
		
		// When we are just destined for creation or the record 
		// has null or empty site number field:
		
		if( getSiteNumber() == null ||  "".equals(getSiteNumber()) || getCreated() == null )
			value = value = Utils.prependChars(value,'0',SITE_NUMBER_LENGTH);
		setAttribute("SiteNumber",value);
	}
	    
	public String getLocationName() {
		return getAttribute("LocationName");
	} 
	    
	public void setLocationName(String value) {
		setAttribute("LocationName",value);
	}
	    
	public String getAccountNumber() {
		return getAttribute("AccountNumber");
	} 
	    
	public void setAccountNumber(String value) {
		setAttribute("AccountNumber",value);
	}
	    
	public Date getBillingCycleDate() {
		return getDateAttribute("BillingCycleDate");
	} 
	    
	public void setBillingCycleDate(Date value) {
		setAttribute("BillingCycleDate",value);
	}
	    
	public Date getLastInvoiceDate() {
		return getDateAttribute("LastInvoiceDate");
	} 
	    
	public void setLastInvoiceDate(Date value) {
		setAttribute("LastInvoiceDate",value);
	}
	    
	public String getPaymentMethodType() {
		return getAttribute("PaymentMethodType");
	} 
	    
	public void setPaymentMethodType(String value) {
		setAttribute("PaymentMethodType",value);
	}

	public EntityId getServiceProviderId() {
		return getIdAttribute("ServiceProvider");
	}
	    
	public void setServiceProviderId(EntityId value) {
		setAttribute("ServiceProvider",value);
	}
	    
	public String getInvoiceSiteUrl() {
		return getAttribute("InvoiceSiteURL");
	} 
	    
	public void setInvoiceSiteUrl(String value) {
		setAttribute("InvoiceSiteURL",value);
	}
	    
	public String getCurrencyType() {
		return getAttribute("CurrencyType");
	} 
	    
	public void setCurrencyType(String value) {
		setAttribute("CurrencyType",value);
	}
	    
	public String getChargeAgreementNumber() {
		return getAttribute("ChargeAgreementNumber");
	} 
	    
	/**
	 * Same rule as setSiteNumber with CHARGE_AGREEMENT_NUMBER_LENGTH: with no created date, or
	 * with a null or empty stored number, the new value goes through prependChars with '0';
	 * otherwise it is stored unchanged.
	 */
	public void setChargeAgreementNumber(String value) {
		if( getChargeAgreementNumber() == null ||  "".equals(getChargeAgreementNumber()) || getCreated() == null )
			value = Utils.prependChars(value,'0',CHARGE_AGREEMENT_NUMBER_LENGTH);
		setAttribute("ChargeAgreementNumber",value);
	} 
	    
	public String getSalesOrg() {
		return getAttribute("SalesOrg");
	} 
	    
	public void setSalesOrg(String value) {
		setAttribute("SalesOrg",value);
	}
	    
	public Address getAddress() {
		return _address;
	}
	    
	/**
	 * Keeps the field and the JSON attribute in step; address must be non-null because its json()
	 * is called, and writing the Address attribute by other means would leave getAddress returning
	 * the old wrapper.
	 */
	public void setAddress(Address address) {
		_address = address;
		setAttribute(ADDRESS_ATTRIBUTE,_address.json());
	}
	    
	public CreditCard getCreditCard() {
		return _creditCard;
	}
	    
	public void setCreditCard(CreditCard creditCard) {
		this._creditCard = creditCard;
		setAttribute(CREDIT_CARD_ATTRIBUTE,_creditCard.json());
	}

	public EntityId getVendorId() {
		return(getIdAttribute("VendorId"));
	}
	    
	public void setVendorId(EntityId vendorId) {
		setAttribute("VendorId",vendorId);
	}
	    
	public String getPoNumber() {
		return(getAttribute("PoNumber"));
	}
	    
	public void setPoNumber(String value) {
		setAttribute("PoNumber",value);
	}
	    
	public String getContractNumber() {
		return(getAttribute("ContractNumber"));
	}
	    
	public void setContractNumber(String value) {
		setAttribute("ContractNumber",value);
	} 	  
}
