/*
 * Models an application service component as a JSON entity with display name, description, name
 * and a ServiceComponentAttributeSet of typed ServiceComponentAttribute entries. Both constructors
 * leave _serviceComponentAttributes wrapping that set inside the entity's JSON. Every attribute
 * lookup, setter, removal and entitlement check delegates to it, so changes made here land in the
 * same JSON the entity holds. The typed getters come in pairs, one overload taking a fallback
 * value.
 */
package com.ibm.bss.shim.dto.servicecomponent;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.Factories;
import com.ibm.bss.shim.dto.ManagedAttributes;
import com.ibm.bss.shim.dto.ManagedEntity;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

public class AppServiceComponent extends ManagedEntity {
	/**
	 * Key under which the attribute set sits in the component JSON.
	 */
	public final static String SERVICECOMPONENT_ATTRIBUTES_ATTRIBUTE = "ServiceComponentAttributeSet";
	/**
	 * Names of service component attributes, for use with the lookup and entitledTo methods.
	 */
	public final static String
		ATTRIBUTE_WEBSERVER_FLOW_SUPPORTED = "oauth2_web_server_flow_supported",
		ATTRIBUTE_BASIC_AUTH_SUPPORTED = "basic_app_flow",
		ATTRIBUTE_WEBAPP_CALLBACK_URL = "webapp_callback_url";

	/**
	 * Index over the attribute set, assigned during construction; each attribute accessor below
	 * depends on it.
	 */
	private ManagedAttributes<ServiceComponentAttribute> _serviceComponentAttributes;

	public AppServiceComponent() {
		super();
		// Uses the private builder rather than an override of getEmptyEntity; the builder adds
		// DisplayName and Description and binds the attribute index.
		setEmptyRepresentation(getEmptyServiceComponent());
	}

	public AppServiceComponent(final JSONObject jsonIn) {
		super(jsonIn);
		validateAndCreateIndex();
	}

	@Override
	public String getBssObjectName() {
		return "ServiceComponent";
	}

	/**
	 * Builds the attribute index over the incoming JSON with the ServiceComponentAttribute
	 * factory; a JSONException is passed to invalidStructure together with the JSON.
	 */
	private void validateAndCreateIndex() {
		try {
			if (fromRemote()) {
				this._serviceComponentAttributes = new ManagedAttributes<ServiceComponentAttribute>(SERVICECOMPONENT_ATTRIBUTES_ATTRIBUTE, json(), Factories.ServiceComponentAttribute);
			} else {
				this._serviceComponentAttributes = new ManagedAttributes<ServiceComponentAttribute>(SERVICECOMPONENT_ATTRIBUTES_ATTRIBUTE, json(), Factories.ServiceComponentAttribute);
			}
		} catch (final JSONException e) {
			invalidStructure(json(), "Subscription", e);
		}
	}

	private JSONObject getEmptyServiceComponent() {
		// Starts from the inherited empty entity and adds DisplayName and Description as empty
		// strings; Name is not seeded here.
		final JSONObject newServiceComponent = getEmptyEntity();
		try {
			newServiceComponent
				.put("DisplayName", "")
				.put("Description", "");
			// Unlike the lists in the provisioning types, this index is built with the factory
			// even for an empty entity.
			this._serviceComponentAttributes = new ManagedAttributes<ServiceComponentAttribute>(SERVICECOMPONENT_ATTRIBUTES_ATTRIBUTE, newServiceComponent, Factories.ServiceComponentAttribute);
		} catch (final JSONException e) {
			throw new UnexpectedJsonException(e);
		}
		return newServiceComponent;
	}

	public String getDisplayName() {
		return getAttribute("DisplayName");
	}

	public void setDisplayName(final String displayName) {
		setAttribute("DisplayName", displayName);
	}

	public String getDescription() {
		return getAttribute("Description");
	}

	public void setDescription(final String description) {
		setAttribute("Description", description);
	}

	public String getName() {
		return getAttribute("Name");
	}

	public void setName(final String name) {
		setAttribute("Name", name);
	}

	/** 
	 * Gets the matching service component attribute.
	 * Note: If the attribute could be either a string, int, or boolean value then
	 * use the getServiceComponentAttributeValue get methods with the same name.
	 *
	 * @param attributeName The name of the attribute to find inside the service component attribute set
	 * @return The matching attribute entity
	 */
	public ServiceComponentAttribute getServiceComponentAttribute(final String attributeName) {
		return this._serviceComponentAttributes.findAttribute(attributeName);
	}

	/**
	 * @return The keys of this service component attribute set
	 */
	public Iterable<String> getServiceComponentAttributeKeys() {
		return this._serviceComponentAttributes.keys();
	}

	/**
	 * Looks up the attribute by name and returns its value as a string; the overloads below do the
	 * same for int and boolean.
	 */
	public String getServiceComponentAttributeValue(final String attributeName) {
		return this._serviceComponentAttributes.findString(attributeName);
	}

	public String getServiceComponentAttributeValue(final String attributeName, final String defaultValue) {
		return this._serviceComponentAttributes.findString(attributeName, defaultValue);
	}

	public int getServiceComponentAttributeIntValue(final String attributeName) {
		return this._serviceComponentAttributes.findInt(attributeName);
	}

	public int getServiceComponentAttributeIntValue(final String attributeName, final int defaultValue) {
		return this._serviceComponentAttributes.findInt(attributeName, defaultValue);
	}

	public boolean getServiceComponentAttributeBooleanValue(final String attributeName) {
		return this._serviceComponentAttributes.findBoolean(attributeName);
	}

	public boolean getServiceComponentAttributeBooleanValue(final String attributeName, final boolean defaultValue) {
		return this._serviceComponentAttributes.findBoolean(attributeName, defaultValue);
	}

	/**
	 * Setters overloaded by value type write through the index into the set held in this entity's
	 * JSON.
	 */
	public void setServiceComponentAttributeValue(final String attributeName, final int value) {
		this._serviceComponentAttributes.setAttribute(attributeName, value);
	}

	public void setServiceComponentAttributeValue(final String attributeName, final boolean value) {
		this._serviceComponentAttributes.setAttribute(attributeName, value);
	}

	public void setServiceComponentAttributeValue(final String attributeName, final String value) {
		this._serviceComponentAttributes.setAttribute(attributeName, value);
	}

	/**
	 * Stores a whole attribute entity in the set, unlike the value setters above.
	 */
	public void addServiceComponentAttribute(final ServiceComponentAttribute value) {
		this._serviceComponentAttributes.setAttribute(value);
	}

	public void removeServiceComponentAttributeValue(final String attributeName)
	{
		// Removes by name rather than by entity.
		this._serviceComponentAttributes.removeAttribute(attributeName);
	}

	/** 
	 * Determine if this app service component is entitled to an attribute.
	 * @param attribute name
	 */
	public boolean entitledTo(final String attribute) {
		return this._serviceComponentAttributes.entitledTo(attribute);
	}
}
