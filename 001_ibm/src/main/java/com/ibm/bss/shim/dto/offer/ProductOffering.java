/*
 * Represents a service offering as a JSON-backed entity with three nested collections: prices
 * under OfferingPriceSet, associations under Associations and offering attributes under
 * ServiceOfferingAttributeSet. Each collection is wrapped in a ManagedList or ManagedAttributes
 * built over the same JSONObject that holds the scalar properties. For a new offering
 * getEmptyEntity builds these wrappers, and for one built from JSON validateAndCreateIndex does.
 * The plain getters and setters read and write top-level keys, while the price, association and
 * attribute methods delegate to the wrappers, which both constructors set up first. The string
 * constants name accepted type values and offering-attribute keys.
 */
package com.ibm.bss.shim.dto.offer;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.Factories;
import com.ibm.bss.shim.dto.ManagedAttributes;
import com.ibm.bss.shim.dto.ManagedEntity;
import com.ibm.bss.shim.dto.ManagedList;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

public class ProductOffering extends ManagedEntity {

	//-----------------------------------
	// Value Constants 
	//-----------------------------------

	public static final String TYPE_BASE = "BASE";
	/**
	 * OfferingType values; TYPE_BASE is the default a new offering gets from getEmptyEntity.
	 */
	public static final String TYPE_FEATURE = "FEATURE";
	public static final String TYPE_TRIAL = "TRIAL";
	public static final String TYPE_POOLED = "POOLED";
	public static final String TYPE_BETA = "BETA";
	public static final String TYPE_ISV = "ISV_BASE";

	/**
	 * TYPE_BUNDLE has the same value as COMPOSITE_TYPE_BUNDLE, and TYPE_TRIAL the same as
	 * BILLING_TYPE_TRIAL, so an equals test alone cannot tell which group a string came from.
	 */
	public static final String TYPE_BUNDLE = "BUNDLE";
	public static final String TYPE_BUNDLE_TRIAL = "BUNDLE_TRIAL";
	public static final String TYPE_BUNDLE_PART = "BUNDLE_PART";

	public static final String TYPE_FREE = "FREE";

	/**
	 * Together with SUB_TYPE_SERVICE_BASE, these are the Type and SubType values getEmptyEntity
	 * writes into every new offering.
	 */
	public static final String MAIN_TYPE_SERVICE = "SERVICE";

	public static final String SUB_TYPE_SERVICE_BASE = "SERVICE_BASE";

	/**
	 * Candidate UnitName values; a new offering's UnitName starts as an empty string, not one of
	 * these.
	 */
	public static final String UNIT_NAME_SEAT = "Seat";
	public static final String UNIT_NAME_GB = "GB";
	public static final String UNIT_NAME_SERVICE = "Service(Metered)";
	public static final String UNIT_NAME_MINUTES = "Minutes";

	/**
	 * BillingType values; this class's getEmptyEntity does not set BillingType.
	 */
	public static final String BILLING_TYPE_NAMED_SEAT = "NAMED_SEAT";
	public static final String BILLING_TYPE_METERED = "METERED";
	public static final String BILLING_TYPE_TRIAL = "TRIAL";

	/**
	 * CompositeOfferingType values; the separate IsComposite flag starts false.
	 */
	public static final String COMPOSITE_TYPE_BUNDLE = "BUNDLE";
	public static final String COMPOSITE_TYPE_PACKAGE = "PACKAGE";
	public static final String COMPOSITE_TYPE_KIT = "KIT";

	//-----------------------------------
	// Prices
	//-----------------------------------

	public static final String PRICES_ATTRIBUTE = "OfferingPriceSet";

	/**
	 * Index over the OfferingPriceSet entry, assigned by getEmptyEntity or validateAndCreateIndex
	 * and used by prices, addPrice and removePrice.
	 */
	private ManagedList<OfferingPrice> _prices;

	//-----------------------------------
	// Associations
	//-----------------------------------

	private static final String ASSOCIATIONS_ATTRIBUTE = "Associations";

	/**
	 * Index over the Associations entry; its key constant is private, unlike the keys of the other
	 * two collections.
	 */
	private ManagedList<OfferingAssociation> _associations;

	//-----------------------------------
	// Offering Attributes
	//-----------------------------------

	public static final String OFFERING_ATTRIBUTES_ATTRIBUTE = "ServiceOfferingAttributeSet";

	/**
	 * Keyed view of ServiceOfferingAttributeSet that backs every offering-attribute lookup and
	 * setter below.
	 */
	private ManagedAttributes<OfferingAttribute> _offeringAttributes;

	

	//-----------------------------------
	// Start - Attribute name constants
	//-----------------------------------

	public static final String PRODUCT_ATTRIBUTE = "Product";
	
	/**
	 * These constants are attribute names to pass as attributeName to the offering-attribute
	 * accessors at the end of the class, for example getOfferingAttributeValue(OVERAGE_ATTRIBUTE).
	 */
	public static final String OVERAGE_ATTRIBUTE = "bss_overage__part_number";
	
	public static final String BSSCORE_FAMILY_ATTRIBUTE = "bsscore__family";
	public static final String OFFERING_GROUP_ATTRIBUTE = "bss_support__product_group";
	
	public static final String OFFERING_SERVICE_CODE = "bss_service_code";

	public static final String OFFERING_CUSTOMER_ID = "bss_customer_identifier";
	public static final String GROUP_PRIMARY_OFFERING = "group_offering_is_primary";
	public static final String GROUP_ASSOCIATED_OFFERING = "group_associated_offering";
	public static final String DEFAULT_OFFERING_QTY = "default_offer_qty";

	public static final String BSS_TOU_URL = "bss__tou_url";
	public static final String BSS_DAHBOARD = "bss__dashboard";

	public static final String CUSTOM_UNIT_NAME = "bss__unit_display_name";

	public static final String BSS_TRIAL_URL = "bss__nav_demo_trial_button";

	//Store integration service Offer Id
	public static final String STORE_URL = "bss__store";
	
	//Coremetrics Promotion code attribute (for order analytics)
	public static final String PROMO_CODE = "bss__coremetrics_promo_code";

	public static final String SCW_OFFERING_NAME = "bss__scw_offering_name";

	//The parature Login ID that is attached to the subscription
	public static final String PARATURE_LOGIN_ID = "bss__parature_login_id";
	
	public static final String BSS_SUBSCRIPTION_ICON_URL = "bss__subscription_icon_url";
	public static final String BSS__TRIAL_CUSTOM_CSS_URL = "bss__trial_custom_css_url";

	/** When a free trial ends, the default behavior is to say how long an account will be retained. This
	 * flag ensures that data retention info isn't shown however.
	 */
	public static final String BSS_OMIT_DATA_RETENTION_INFO = "bss__omit_data_retention_info";
	
	/** When a subscription is canceled, the default behavior is an immediate active-->deactivated
	 * transition. This flag puts a subscription into a DEACTIVATION_PENDING state instead.
	 */
	public static final String BSS_DELAYED_DEACTIVATION_ENABLED = "bss__delayed_deactivation_enabled";
	
	/**
	 * Users can configure custom time periods for which deactivation of services need to happen
	 */
	public static final String BSS_CUSTOM_DEACTIVATION_DURATION = "bss__custom_deactivation_duration";
	
	/** Causes the subscription created for the offering not to be treated as a user subscription.
	 */
	public static final String BSS_IS_NOT_USER_SUBSCRIPTION = "bssui__not_user_subscription";
	
	public static final String BSS_BETA_END_DATE = "bss__beta_end_date";	

	//-----------------------------------
	// End - Offering Attribute name constants
	//-----------------------------------

	//-----------------------------------
	// Instance Creation
	//-----------------------------------

	@Override
	public String getBssObjectName() {
		
		// The BSS object name is ServiceOffering, not the Java class name.
		return "ServiceOffering";
	}

	public ProductOffering() {

		// getEmptyEntity both builds the default JSON and assigns the three index fields over it,
		// so the collection methods work on a new offering as soon as this returns.
		setEmptyRepresentation(getEmptyEntity());
	}

	public ProductOffering(JSONObject jsonIn) {

		super(jsonIn);
		
		// Builds the three indexes over the representation that super stored from jsonIn, since
		// validateAndCreateIndex reads it through json().
		validateAndCreateIndex();
	}

	//-----------------------------------
	// Utilities
	//-----------------------------------

	private void validateAndCreateIndex() {

		try {
			
			// Only the remote branch gives the price and association lists a factory; the local
			// branch passes a factory only for offering attributes.
			if (fromRemote()) {
			
				_prices				= new ManagedList<OfferingPrice>(PRICES_ATTRIBUTE, json(), Factories.OfferingPrice);
				_associations		= new ManagedList<OfferingAssociation>(ASSOCIATIONS_ATTRIBUTE, json(), Factories.OfferingAssociation);
				_offeringAttributes = new ManagedAttributes<OfferingAttribute>(OFFERING_ATTRIBUTES_ATTRIBUTE, json(), Factories.OfferingAttribute);
		
			} else {
				
				_prices				= new ManagedList<OfferingPrice>(PRICES_ATTRIBUTE, json());
				_associations		= new ManagedList<OfferingAssociation>(ASSOCIATIONS_ATTRIBUTE, json());
				_offeringAttributes = new ManagedAttributes<OfferingAttribute>(OFFERING_ATTRIBUTES_ATTRIBUTE, json(), Factories.OfferingAttribute);
			}

		} catch (JSONException e) {
			
			// A JSONException from any of the three index constructors goes to invalidStructure
			// with the label Offering instead of becoming an UnexpectedJsonException.
			invalidStructure(json(), "Offering", e);
		}
	}

	@Override
	protected JSONObject getEmptyEntity() {
	
		JSONObject newEntity = super.getEmptyEntity();
	
		try {
	
			// Defaults for a new offering: an empty part number and descriptions, one unit per
			// offering, a fixed term, inactive, not composite, and OptimisticLock 0.
			newEntity.put("PartNumber", "")
				     .put("ShortDescription", "")
				     .put("LongDescription", "")
				     .put("OfferingType", TYPE_BASE)
				     .put("Type", MAIN_TYPE_SERVICE)
				     .put("SubType", SUB_TYPE_SERVICE_BASE)
				     .put("ParentOfferingId", -10)
				     .put("UnitName", "")
				     .put("UnitsPerOffering", 1)
				     .put("IsComposite", false)
				     .put("IsFixedTerm", true)
				     .put("OptimisticLock", 0)
				     .put("IsActive", false);
		    
		    // Create the indexes 
		    
			_prices				= new ManagedList<OfferingPrice>(PRICES_ATTRIBUTE, newEntity);
			// The indexes are built over newEntity itself, the same object returned to the
			// constructor for setEmptyRepresentation, so they wrap this offering's own JSON.
			_associations		= new ManagedList<OfferingAssociation>(ASSOCIATIONS_ATTRIBUTE, newEntity);
			_offeringAttributes = new ManagedAttributes<OfferingAttribute>(OFFERING_ATTRIBUTES_ATTRIBUTE, newEntity, Factories.OfferingAttribute);

		} catch (JSONException e) {
			
			// Any JSONException during setup is rethrown unchecked, so the no-argument constructor
			// declares no checked exception.
			throw new UnexpectedJsonException(e); 
		}
		
		return newEntity;
	}

	//-----------------------------------
	// Properties 
	//-----------------------------------

	public EntityId getProductId() {
		
		// Each property below maps one getter and setter pair to a JSON key of the same name, read
		// through the typed accessor that matches the return type.
		return getIdAttribute("ProductId");
	}

	public void setProductId(EntityId value) {
		
		setAttribute("ProductId", value);
	}

	public String getPartNumber() {
		
		return getAttribute("PartNumber");
	}

	public void setPartNumber(String value) {
		
		setAttribute("PartNumber", value);
	}

	public String getShortDescription() {
		
		return getAttribute("ShortDescription");
	}

	public void setShortDescription(String value) {
		
		setAttribute("ShortDescription", value);
	}

	public String getLongDescription() {
		
		return getAttribute("LongDescription");
	}

	public void setLongDescription(String value) {
		
		setAttribute("LongDescription", value);
	}

	public String getOfferingType() {
		
		return getAttribute("OfferingType");
	}

	public void setOfferingType(String value) {
		
		setAttribute("OfferingType", value);
	}

	public String getType() {
		
		return getAttribute("Type");
	}

	public void setType(String value) {
		
		setAttribute("Type", value);
	}

	public String getSubType() {
		
		return getAttribute("SubType");
	}

	public void setSubType(String value) {
		
		setAttribute("SubType", value);
	}

	public EntityId getParentOfferingId() {
		
		// ParentOfferingId starts as -10 in getEmptyEntity and is read back as an EntityId through
		// getIdAttribute.
		return getIdAttribute("ParentOfferingId");
	}

	public void setParentOfferingId(EntityId value) {
		
		setAttribute("ParentOfferingId", value);
	}

	public EntityId getVendorId() {
		
		return getIdAttribute("VendorId");
	}

	public void setVendorId(EntityId value) {
		
		setAttribute("VendorId", value);
	}

	public String getVendorURN() {
		
		return getAttribute("VendorURN");
	}

	public void setVendorURN(String value) {
		
		setAttribute("VendorURN", value);
	}

	public String getUnitName() {
		
		return getAttribute("UnitName");
	}

	public void setUnitName(String value) {
		
		setAttribute("UnitName", value);
	}

	public int getUnitsPerOffering() {
		
		return getIntAttribute("UnitsPerOffering");
	}

	public void setUnitsPerOffering(int value) {
		
		setAttribute("UnitsPerOffering", value);
	}

	/**
	 * Boolean flags use getBooleanAttribute; IsComposite, IsFixedTerm and IsActive get defaults in
	 * getEmptyEntity, while IsLimitedSeat and IsRated do not.
	 */
	public boolean getIsComposite() {
		
		return getBooleanAttribute("IsComposite");
	}

	public void setIsComposite(boolean value) {
		
		setAttribute("IsComposite", value);
	}

	public String getCompositeOfferingType() {
		
		return getAttribute("CompositeOfferingType");
	}

	public void setCompositeOfferingType(String value) {
		
		setAttribute("CompositeOfferingType", value);
	}

	public EntityId getOfferingFamilyId() {
		
		return getIdAttribute("OfferingFamilyId");
	}

	public void setOfferingFamilyId(EntityId value) {
		
		setAttribute("OfferingFamilyId", value);
	}

	/**
	 * TermDurationLength is an int kept apart from the TermDurationUnits string; no conversion
	 * between them happens here.
	 */
	public int getTermDurationLength() {
		
		return getIntAttribute("TermDurationLength");
	}

	public void setTermDurationLength(int value) {
		
		setAttribute("TermDurationLength", value);
	}

	public String getTermDurationUnits() {
		
		return getAttribute("TermDurationUnits");
	}

	public void setTermDurationUnits(String value) {
		
		setAttribute("TermDurationUnits", value);
	}

	public String getExpirationAction() {
		
		return getAttribute("ExpirationAction");
	}

	public void setExpirationAction(String value) {
		
		setAttribute("ExpirationAction", value);
	}

	public boolean getIsFixedTerm() {
		
		return getBooleanAttribute("IsFixedTerm");
	}

	public void setIsFixedTerm(boolean value) {
		
		setAttribute("IsFixedTerm", value);
	}

	public String getCspHDofferCode() {
		
		// The key strings differ in casing (CspHDofferCode versus DirectHDOfferCode) and must stay
		// exactly as written to match the stored JSON.
		return getAttribute("CspHDofferCode");
	}

	public void setCspHDofferCode(String value) {
		
		setAttribute("CspHDofferCode", value);
	}

	public String getDirectHDOfferCode() {
		
		return getAttribute("DirectHDOfferCode");
	}

	public void setDirectHDOfferCode(String value) {
		
		setAttribute("DirectHDOfferCode", value);
	}

	public boolean getIsLimitedSeat() {
		
		return getBooleanAttribute("IsLimitedSeat");
	}

	public void setIsLimitedSeat(boolean value) {
		
		setAttribute("IsLimitedSeat", value);
	}

	public boolean getIsRated() {
		
		return getBooleanAttribute("IsRated");
	}

	public void setIsRated(boolean value) {
		
		setAttribute("IsRated", value);
	}

	public boolean getIsActive() {
		
		return getBooleanAttribute("IsActive");
	}

	public void setIsActive(boolean value) {
		
		setAttribute("IsActive", value);
	}

	public String getBillingType() {
		
		return getAttribute("BillingType");
	}

	public void setBillingType(String value) {
		
		setAttribute("BillingType", value);
	}

	public String getOfferingExportTag() {
		
		return getAttribute("OfferingExportTag");
	}

	public void setOfferingExportTag(String value) {
		
		setAttribute("OfferingExportTag", value);
	}

	//-----------------------------------
	// Prices 
	//-----------------------------------

	public Iterable<OfferingPrice> prices() {
		
		// Returns the index field itself typed as Iterable, so callers can loop over prices but
		// change them only through addPrice and removePrice.
		return _prices;
	}

	public void addPrice(OfferingPrice price) {
		
		// Delegates straight to _prices without a null or duplicate check of its own.
		_prices.add(price);
	}

	public void removePrice(OfferingPrice price) {
		
		_prices.remove(price);
	}

	//-----------------------------------
	// Associations 
	//-----------------------------------

	public Iterable<OfferingAssociation> associations() {
		
		return _associations;
	}

	public void addAssociation(OfferingAssociation dest)  {
		
		// The association's source is set to this offering's entity id before it is stored, so
		// every association added here points back at this offering.
		dest.setSourceOfferingId(getEntityId());
		_associations.add(dest);
	}

	public void removeAssociation(OfferingAssociation dest)  {
		
		// Removes the association without resetting its SourceOfferingId.
		_associations.remove(dest);
	}

	//-----------------------------------
	// Attributes - Offering attributes
	//-----------------------------------

	public String getOfferingAttributeValue(String attributeName) {
	
		// Looks the name up in the ServiceOfferingAttributeSet index; pass one of the name
		// constants above, such as PROMO_CODE.
		return _offeringAttributes.findString(attributeName);
	}
	
	public int getOfferingAttributeIntValue(String attributeName) {
		
		return _offeringAttributes.findInt(attributeName);
	}

	/**
	 * Each typed lookup has a form with a default value, and both forms pass straight to the
	 * matching find method of _offeringAttributes.
	 */
	public int getOfferingAttributeIntValue(String attributeName, int defaultValue) {
		
		return _offeringAttributes.findInt(attributeName, defaultValue);
	}

	public boolean getOfferingAttributeBooleanValue(String attributeName) {
		
		return _offeringAttributes.findBoolean(attributeName);
	}

	public boolean getOfferingAttributeBooleanValue(String attributeName, boolean defaultValue) {
		
		return _offeringAttributes.findBoolean(attributeName, defaultValue);
	}

	public void setOfferingAttributeValue(String attributeName, String value) {
		
		// The three setOfferingAttributeValue overloads differ only in the value type they hand to
		// _offeringAttributes.setAttribute.
		_offeringAttributes.setAttribute(attributeName, value);
	}

	public void setOfferingAttributeValue(String attributeName, int value) {
		
		_offeringAttributes.setAttribute(attributeName, value);
	}

	public void setOfferingAttributeValue(String attributeName, boolean value) {
		
		_offeringAttributes.setAttribute(attributeName, value);
	}

	public void addOfferingAttribute(OfferingAttribute attribute) {
		
		_offeringAttributes.add(attribute);
	}

	public OfferingAttribute getOfferingAttribute(String attributeName) {
		
		// Returns the whole attribute entity rather than only its value.
		return _offeringAttributes.findAttribute(attributeName);
	}

	public void removeOfferingAttribute(OfferingAttribute attribute) {
		
		_offeringAttributes.remove(attribute);
	}

	public void removeOfferingAttributeValue(String attributeName) {
		
		// Removes by name, whereas removeOfferingAttribute takes the attribute object.
		_offeringAttributes.removeAttribute(attributeName);
	}

	public void setOfferingAttribute(OfferingAttribute attribute) {
		
		_offeringAttributes.setAttribute(attribute);
	}

	public Iterable<String> getOfferingAttributeKeys() {
	
		// Names of the attributes currently in the index, usable as input to the lookups above.
		return _offeringAttributes.keys();
	}

	public void setOfferingAttributeValues(JSONObject values) {

		try {

			// Replaces the whole ServiceOfferingAttributeSet entry with one put instead of going
			// through _offeringAttributes as the other attribute methods do; a JSONException
			// becomes UnexpectedJsonException.
			json().put(OFFERING_ATTRIBUTES_ATTRIBUTE, values);
			
		} catch (JSONException e) {
			throw new UnexpectedJsonException(e); 
		}
	}

}
