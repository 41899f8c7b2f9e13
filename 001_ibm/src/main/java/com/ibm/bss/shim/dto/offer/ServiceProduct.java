/*
 * Represents a service product as a JSON-backed entity whose properties are mostly links to other
 * entities, held as ids. A new instance starts from getEmptyEntity's defaults, while the JSON
 * constructor adopts a given representation. Each getter and setter pair then reads or writes one
 * named key.
 */
package com.ibm.bss.shim.dto.offer;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.ManagedEntity;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

public class ServiceProduct extends ManagedEntity {

	//-----------------------------------
	// Instance Creation
	//-----------------------------------

	public ServiceProduct() {

		// Without this call a new product would lack the id, name and flag defaults that
		// getEmptyEntity provides.
		setEmptyRepresentation(getEmptyEntity());
	}

	public ServiceProduct(JSONObject jsonIn) {

		super(jsonIn);
	}

	@Override
	public String getBssObjectName() {
		
		return "ServiceProduct";
	}

	@Override
	protected JSONObject getEmptyEntity() {
	
		JSONObject newEntity = super.getEmptyEntity();
	
		try {
	
			// Four id keys default to the invalid-id string, ProductName and DPL_EROId to empty
			// strings and IsComposite to false; ServiceProductId gets no default here and comes
			// only from setServiceProductId or the incoming JSON.
			newEntity.put("ParentProductId", EntityId.INVALID_AS_STRING)
				     .put("ServiceProviderId", EntityId.INVALID_AS_STRING)
				     .put("TermsOfUseId", EntityId.INVALID_AS_STRING)
				     .put("ServiceAgreement", EntityId.INVALID_AS_STRING)
				     .put("ProductName", "")
				     .put("IsComposite", false)
				     .put("DPL_EROId", "");
		    
		} catch (JSONException e) {
			
			throw new UnexpectedJsonException(e); 
		}
		
		return newEntity;
	}

	//-----------------------------------
	// Properties 
	//-----------------------------------

	public EntityId getParentProductId() {

		return getIdAttribute("ParentProductId");
	}

	public void setParentProductId(EntityId value) {

		setAttribute("ParentProductId", value);
	}

	public EntityId getServiceProductId() {

		return getIdAttribute("ServiceProductId");
	}

	public void setServiceProductId(EntityId value) {

		setAttribute("ServiceProductId", value);
	}

	public EntityId getTermsOfUseId() {

		return getIdAttribute("TermsOfUseId");
	}

	/**
	 * The setter's name drops the Id suffix, but it writes the same TermsOfUseId key that
	 * getTermsOfUseId reads.
	 */
	public void setTermsOfUse(EntityId value) {

		setAttribute("TermsOfUseId", value);
	}

	public EntityId getServiceAgreement() {

		// ServiceAgreement holds an id, so it is read as an EntityId like the keys that end in Id.
		return getIdAttribute("ServiceAgreement");
	}

	public void setServiceAgreement(EntityId value) {

		setAttribute("ServiceAgreement", value);
	}

	public String getProductName() {

		return getAttribute("ProductName");
	}

	public void setProductName(String value) {

		setAttribute("ProductName", value);
	}

	public boolean getIsComposite() {

		return getBooleanAttribute("IsComposite");
	}

	public void setIsComposite(boolean value) {

		setAttribute("IsComposite", value);
	}

	public String getDPL_EROId() {

		return getAttribute("DPL_EROId");
	}

	public void setDPL_EROId(String value) {

		setAttribute("DPL_EROId", value);
	}

}
