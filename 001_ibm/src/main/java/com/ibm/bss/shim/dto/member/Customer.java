/*
 * Models a BSS customer as JSON plus in-memory wrappers kept in step with it: an Organization or a
 * Person for the party, managed lists for credit cards, identifiers and accounts, and a managed
 * attribute set. The no-argument constructor builds an active ENTERPRISE template with a fresh
 * Organization. The JSON constructor passes the object to PartyRole and then, for remote data,
 * wraps the embedded party and collections. The party setters swap both the field and the JSON key
 * so only one of Organization or Person is present. Party id, contact and display name are derived
 * from these wrappers rather than read from the customer JSON.
 */
package com.ibm.bss.shim.dto.member;

import com.ibm.bss.json.JSONArray;
import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.Factories;
import com.ibm.bss.shim.dto.JSONHelper;
import com.ibm.bss.shim.dto.ManagedAttributes;
import com.ibm.bss.shim.dto.ManagedList;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;
import com.ibm.bss.shim.util.Utils;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Represents an 'Customer' object in the BSS object model.
 * See the BSS REST API declaration for more information.
 *
 * Note that not all 'Customer' operations documented in the API require a Customer object-model
 * representation; so, a class here does not necessarily indicate that all REST API operations
 * have a programmatic model for the object. Some API operations are based on more primitive types,
 * which are simply passed as strings, numbers, etc.
 */

public class Customer extends PartyRole {

    /**
     * Constant {@link EntityId} of the house customer record in the BSS backend.
     */
    public static final EntityId IBM_HOUSE_ID = EntityId.n(0L);

    /**
     * Constants of known 'CustomerType' values
     */
    public static final String TYPE_STRATEGIC = "STRATEGIC";
    public static final String TYPE_ENTERPRISE = "ENTERPRISE";
    public static final String TYPE_SMB = "SMB";
    public static final String TYPE_INDIVIDUAL = "INDIVIDUAL";
    public static final String TYPE_TRIAL = "TRIAL";
    public static final String TYPE_PARTNER = "PARTNER";
    public static final String TYPE_DIRECT = "DIRECT";

    /**
     * Constants of known 'EnrollmentPolicy' values
     */
    public static final String POLICY_AUTOMATIC = "AUTOMATIC";
    public static final String POLICY_MANUAL = "MANUAL";

    /**
     * Constants for supported values of Customer State.
     */
    public static final String STATE_ACTIVE = "ACTIVE";
    public static final String STATE_SUSPENDED = "SUSPENDED";
    public static final String STATE_HELD = "HELD";
    public static final String STATE_DEREGISTER_PENDING = "DEREGISTER_PENDING";
    public static final String STATE_DEREGISTERED = "DEREGISTERED";

    public Customer() {
        // getEmptyCustomer also assigns _organization and the list and attribute wrappers as a
        // side effect, so they point into the same JSON object passed to setEmptyRepresentation.
        setEmptyRepresentation(getEmptyCustomer());
    }

    public Customer(JSONObject representation) {
        super(representation);
        // Runs after PartyRole has taken the representation, since it reads json() and
        // fromRemote() to build the wrappers.
        validateAndCreateIndex();
    }

    public String getBssObjectName() { return "Customer"; }

    /**
     * Supplies the role type string this subclass reports to PartyRole.
     */
    protected String getNewPartyRoleType() { return "CUSTOMER"; }

    public EntityId getPartyId() {

        // The party id is that of the wrapped organization or person, checked in that order, not
        // an attribute of the customer JSON itself.
        if (_organization != null) return _organization.getEntityId();
        if (_individual != null) return _individual.getEntityId();

        // Reached when neither wrapper is set, for example after the JSON constructor took the
        // local branch and no party setter has been called since.
        throw new IllegalStateException("Should have had one of organization or individual...");
    }

    private void validateAndCreateIndex() {

        try {
            // Only remote data is expected to carry the party and the collections; for local data
            // the three lists are created without factories and the party wrappers stay unset
            // until setOrganization or setIndividual.
            if (fromRemote()) {

                // Organization wins when present; Person is read only when Organization is absent.
                if (json().has(ORGANIZATION_ATTRIBUTE)) {
                    _organization = new Organization(json().getJSONObject(ORGANIZATION_ATTRIBUTE));
                    _individual = null;
                } else { // Should have individual data, else invalidStructure. CustomerType should be INDIVIDUAL if set.
                    String custType = getCustomerType();
                    // A null type is accepted here, but any type other than INDIVIDUAL without an
                    // Organization is rejected. Example: CustomerType ENTERPRISE with only a
                    // Person key throws IllegalStateException, which the JSONException catch below
                    // does not handle.
                    if ( (custType != null) && !custType.equals(TYPE_INDIVIDUAL) ) {
                        throw new IllegalStateException(String.format("Can't be missing %s and have type of %s",
                                ORGANIZATION_ATTRIBUTE,
                                custType));
                    }

                    _organization = null;
                    // Any JSONException raised while reading Person or building the collections is
                    // passed to invalidStructure below.
                    _individual = new Person(json().getJSONObject(INDIVIDUAL_ATTRIBUTE));
                }

                // The factories let each wrapper turn existing JSON elements into typed objects;
                // the local branch omits them and does not build the attribute set.
                _creditCardList = new ManagedList<>(CREDIT_CARD_SET_ATTRIBUTE, json(), Factories.CreditCard);
                _custIdentifierList = new ManagedList<>(CUSTOMER_IDENTIFIER_SET_ATTRIBUTE, json(), Factories.CustomerIdentifier);
                _custAccountList = new ManagedList<>(ACCOUNT_LIST_ATTRIBUTE, json(), Factories.CustomerAccount);
                _customerAttributes = new ManagedAttributes<>(CUSTOMER_ATTRIBUTES_ATTRIBUTE, json(), Factories.CustomerAttribute);

            } else { //local creation
                _creditCardList = new ManagedList<>(CREDIT_CARD_SET_ATTRIBUTE, json());
                _custIdentifierList = new ManagedList<>(CUSTOMER_IDENTIFIER_SET_ATTRIBUTE, json());
                _custAccountList = new ManagedList<>(ACCOUNT_LIST_ATTRIBUTE, json());
            }
        } catch (JSONException je) {
            // Structure errors go to invalidStructure with the entity name instead of being
            // rethrown here.
            invalidStructure(json(), "Customer", je );
        }
    }

    private JSONObject getEmptyCustomer() {

        JSONObject newEntity = getEmptyEntity();

        try {

            // Kept in the field as well as embedded, so getOrganization and getPartyId work on a
            // fresh customer without a separate setOrganization call.
            _organization = new Organization();

            // Defaults: ACTIVE state, ENTERPRISE type, not a guest and not a service provider,
            // with an empty customer number and service provider code.
            newEntity.put(CUSTOMER_STATE_ATTRIBUTE, STATE_ACTIVE)
                    .put("IsGuest", false)
                    .put("CustomerNumber", "")
                    .put("CustomerType", TYPE_ENTERPRISE)
                    .put(ORGANIZATION_ATTRIBUTE, _organization.json())
                    .put("IsServiceProvider", false)
                    .put("ServiceProviderCode", "");

        } catch (JSONException e) {
            throw new UnexpectedJsonException(e);
        }

        // Wrappers are built on newEntity directly, because setEmptyRepresentation runs only after
        // this method returns.
        _creditCardList = new ManagedList<>(CREDIT_CARD_SET_ATTRIBUTE, newEntity);
        _custIdentifierList = new ManagedList<>(CUSTOMER_IDENTIFIER_SET_ATTRIBUTE, newEntity);
        _custAccountList = new ManagedList<>(ACCOUNT_LIST_ATTRIBUTE, newEntity);
        try {
            // This constructor declares JSONException, unlike the list constructors above, so it
            // needs its own try.
            _customerAttributes = new ManagedAttributes<>(CUSTOMER_ATTRIBUTES_ATTRIBUTE, newEntity, Factories.CustomerAttribute);
        } catch (JSONException je) {
            throw new UnexpectedJsonException(je);
        }

        return newEntity;
    }

    public String getCustomerState() { return getAttribute(CUSTOMER_STATE_ATTRIBUTE); }
    public void setCustomerState(String value) {
        setAttribute(CUSTOMER_STATE_ATTRIBUTE, value);
    }

    public String getCustomerType() { return getAttribute("CustomerType"); }
    public void setCustomerType(String value) { setAttribute("CustomerType", value); }

    public String getCustomerNumber() { return getAttribute("CustomerNumber"); }
    public void setCustomerNumber(String value) { setAttribute("CustomerNumber", value); }

    public String getEnrollmentPolicy() { return getAttribute("EnrollmentPolicy"); }
    public void setEnrollmentPolicy(String value) { setAttribute("EnrollmentPolicy", value); }

    public boolean getIsGuest() { return getBooleanAttribute("IsGuest"); }
    public void setIsGuest(boolean value) { setAttribute("IsGuest", value);	}

    public String getChannelCode() { return getAttribute("ChannelCode"); }
    public void setChannelCode(String value) { setAttribute("ChannelCode", value); }

    /**
     * Target width for the left padding in setSiteNumber.
     */
    private static final int SITE_NUMBER_LENGTH = 10;

    public void setSiteNumber(String value) {
        // The test looks at the stored site number and creation date, not at the new value:
        // padding applies while no non-empty site number is stored or getCreated() is null.
        // Example: a new customer given "123" has it passed to Utils.prependChars with '0' and
        // width 10; once a site number is stored and a creation date exists, the value is stored
        // as given.
        if ((null == getSiteNumber())  || (0 == getSiteNumber().length()) || (null == getCreated())) {
            // Only apply left padding when doing a create.
            value = Utils.prependChars(value, '0', SITE_NUMBER_LENGTH);
        }
        setAttribute("SiteNumber", value); }

    public String getSiteNumber() { return getAttribute("SiteNumber"); }

    public boolean getIsServiceProvider() { return getBooleanAttribute("IsServiceProvider"); }
    public void setIsServiceProvider(boolean value) {
        setAttribute("IsServiceProvider", value);
    }

    public String getServiceProviderCode() { return getAttribute("ServiceProviderCode"); }
    public void setServiceProviderCode(String value) { setAttribute("ServiceProviderCode", value); }

    public static final String OBJECT_MODIFICATION_DATE = "ObjectModificationDate";

    public void setObjectModificationDate(Date value) {
        // Written with BSS_DATE_AND_TIME_FORMAT and read back with the same format in the getter;
        // the two must match.
        setAttribute(OBJECT_MODIFICATION_DATE, value, JSONHelper.BSS_DATE_AND_TIME_FORMAT); }

    public Date getObjectModificationDate() { return getDateAttribute(OBJECT_MODIFICATION_DATE, JSONHelper.BSS_DATE_AND_TIME_FORMAT); }

    /**
     * In-memory party wrappers mirroring the Organization and Person keys of json();
     * setOrganization and setIndividual each set the other to null.
     */
    private Organization _organization;
    private Person _individual;
    private ManagedList<CreditCard> _creditCardList;
    private ManagedList<CustomerIdentifier> _custIdentifierList;
    public static final String CUSTOMER_STATE_ATTRIBUTE = "CustomerState";
    public static final String ORGANIZATION_ATTRIBUTE = "Organization";
    public static final String INDIVIDUAL_ATTRIBUTE = "Person";
    public static final String CREDIT_CARD_SET_ATTRIBUTE = "CreditCardSet";
    public static final String CUSTOMER_IDENTIFIER_SET_ATTRIBUTE = "CustomerIdentifierSet";
    public static final String ACCOUNT_LIST_ATTRIBUTE = "CustomerAccountSet";

    /**
     * Backend key names kept with their mixed spelling and case, since JSON keys are matched
     * exactly.
     */
    public static final String EMAIL_SUPPORT_ATTRIBUTE = "emailSupport";
    public static final String URL_SUPPORT_ATTRIBUTE = "urlSupport";
    public static final String PHONE_NUMBER_SUPPORT_ATTRIBUTE = "phoneNumberSupport";
    public static final String ASSISTANCE_SUPPORT_ATTRIBUTE = "assistanceSupport";
    public static final String CUSTOM_MESSAGE_SUPPORT_ATTRIBUTE = "customMessageSupport";
    public static final String AUTO_ACCEPT_TOU_ATTRIBUTE = "policy__autoAcceptTOU";
    public static final String BYPASS_EMAIL_VALIDATION_ATTRIBUTE = "ByPassEmailValidation";
    public static final String DOM_MAIL_DOMAIN_NAME_ATTRIBUTE = "dom__mailDomainName";
    public static final String VENDOR_ID_SET_ATTRIBUTE = "VendorIdSet";
    public static final String CAMPAIGN_CODE = "campaignCode";

    private ManagedList<CustomerAccount> _custAccountList;

    public Organization getOrganization() {
        return _organization;
    }

    public void setOrganization(String type, Organization organization) {

        // Field and JSON are switched together, so getPartyId, getContact and getDisplayName
        // follow the new organization.
        _organization = organization;
        _individual = null;

        // The caller supplies the type; getContact and getDisplayName take the person path when it
        // is TYPE_INDIVIDUAL even though an organization is present.
        setCustomerType(type);

        try {
            // Removing Person leaves the JSON with a single party object, matching the field
            // state.
            json().remove("Person");
            json().put("Organization", _organization.json() );
        } catch (JSONException je) {
            throw new UnexpectedJsonException(je);
        }
    }

    public Person getIndividual() {
        return _individual;
    }

    public void setIndividual(Person individual) {

        _individual = individual;
        _organization = null;

        // Type is forced to INDIVIDUAL, which is the type validateAndCreateIndex accepts for a
        // customer without an Organization.
        setCustomerType(TYPE_INDIVIDUAL);

        try {
            json().remove("Organization");
            json().put("Person", _individual.json() );
        } catch (JSONException je) {
            throw new UnexpectedJsonException(je);
        }
    }

    /**
     * List operations go through the ManagedList wrappers so changes reach the matching JSON set;
     * every constructor path creates these three wrappers.
     */
    public List<CreditCard> creditCards() { return _creditCardList.contents(); }
    public void addCreditCard(CreditCard cc) { _creditCardList.add(cc); }
    public void removeCreditCard(CreditCard cc) { _creditCardList.remove(cc); }

    public List<CustomerIdentifier> identifiers() { return _custIdentifierList.contents(); }
    public void addIdentifier(CustomerIdentifier ident) { _custIdentifierList.add(ident); }
    public void removeIdentifier(CustomerIdentifier ident) { _custIdentifierList.remove(ident); }

    public List<CustomerAccount> accounts() { return _custAccountList.contents(); }
    public void addAccount(CustomerAccount account) { _custAccountList.add(account); }
    public void removeAccount(CustomerAccount account) { _custAccountList.remove(account); }

    public Person getContact() {

        //todo: will need to change this to ignore 'type' field, and look at what's been loaded.

        String custType = getCustomerType();

        // The person path is taken when the type is INDIVIDUAL or no organization is loaded, and
        // it returns null if the Person wrapper is also unset; otherwise the organization's
        // contact is returned.
        if (TYPE_INDIVIDUAL.equals(custType) || getOrganization() == null) {
            return getIndividual();
        } else {
            Organization org = getOrganization();
            return org.getContact();
        }

    }

    public String getDisplayName() {

        //todo: make this type-independent

        String displayName;

        String custType = getCustomerType();

        // Same choice as getContact: the person's display name, else the organization name.
        if (TYPE_INDIVIDUAL.equals(custType) || getOrganization() == null) {
            Person individual = getIndividual();
            displayName = individual.getDisplayName();
        } else {
            Organization org = getOrganization();
            displayName = org.getOrgName();
        }

        return displayName;
    }

    public static final String CUSTOMER_ATTRIBUTES_ATTRIBUTE = "CustomerAttributeSet";
    private Set<Long> vendorIdSet;

    private ManagedAttributes<CustomerAttribute> _customerAttributes;

    /**
     * Parsed from VendorIdSet on the first call and cached, so later calls return the same set and
     * do not see later changes to the JSON array. Duplicates collapse: [5, 7, 5] gives {5, 7}. A
     * JSONException while reading is rethrown as UnexpectedJsonException.
     */
    public Set<Long> getVendorIds() {
        if (vendorIdSet == null) {

            try {
                JSONArray vendorIds = json().getJSONArray(VENDOR_ID_SET_ATTRIBUTE);

                // Initial capacity is sized to the array length.
                vendorIdSet = new HashSet<>(vendorIds.length());

                for (int index = 0; index < vendorIds.length(); index++) {
                    vendorIdSet.add(vendorIds.getLong(index));
                }
                return vendorIdSet;
            } catch (JSONException je) {
                throw new UnexpectedJsonException(je);
            }
        } else {
            return vendorIdSet;
        }
    }

    /**
     * Each attribute accessor delegates to _customerAttributes, which is built for remote JSON and
     * for the empty template.
     */
    public CustomerAttribute getCustomerAttribute(String attributeName) {
        return _customerAttributes.findAttribute(attributeName);
    }

    public Iterable<String> getCustomerAttributeKeys() {
        return _customerAttributes.keys();
    }

    public String getCustomerAttributeValue(String attributeName) {
        return _customerAttributes.findString(attributeName);
    }

    public String getCustomerAttributeValue(String attributeName, String defaultValue) {
        return _customerAttributes.findString(attributeName, defaultValue);
    }

    public int getCustomerAttributeIntValue(String attributeName) {
        return _customerAttributes.findInt(attributeName);
    }

    public int getCustomerAttributeIntValue(String attributeName, int defaultValue) {
        return _customerAttributes.findInt(attributeName, defaultValue);
    }

    public boolean getCustomerAttributeBooleanValue(String attributeName) {
        return _customerAttributes.findBoolean(attributeName);
    }

    public boolean getCustomerAttributeBooleanValue(String attributeName, boolean defaultValue) {
        return _customerAttributes.findBoolean(attributeName, defaultValue);
    }

    /**
     * The three overloads choose the stored value type from the argument type: int, boolean or
     * String.
     */
    public void setCustomerAttributeValue(String attributeName, int value) {
        _customerAttributes.setAttribute(attributeName, value);
    }

    public void setCustomerAttributeValue(String attributeName, boolean value) {
        _customerAttributes.setAttribute(attributeName, value);
    }

    public void setCustomerAttributeValue(String attributeName, String value) {
        _customerAttributes.setAttribute(attributeName, value);
    }

    public void addCustomerAttribute(CustomerAttribute attribute) {
        _customerAttributes.add(attribute);
    }

    public void removeCustomerAttribute(CustomerAttribute attribute) {
        _customerAttributes.remove(attribute);
    }

    /**
     * Removes by attribute name, whereas removeCustomerAttribute takes the attribute object.
     */
    public void removeCustomerAttributeValue(String attributeName) {
        _customerAttributes.removeAttribute(attributeName);
    }

}
