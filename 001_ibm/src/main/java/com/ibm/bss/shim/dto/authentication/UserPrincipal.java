/*
 * Represents an authenticated user as JSON: login name, roles, org and subscriber ids, org and
 * common names, and person and customer ids. Roles are kept twice, as a JSON array under
 * ROLES_ATTRIBUTE and as the _roles set. Parsing fills the set from the array, and setRoles
 * rewrites both. Every other field is read and written straight through the inherited Entity
 * attribute accessors.
 */
package com.ibm.bss.shim.dto.authentication;

import com.ibm.bss.json.JSONArray;
import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.json.factory.JSONFactory;
import com.ibm.bss.shim.dto.Entity;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

import java.util.HashSet;
import java.util.Set;

public class UserPrincipal extends Entity {
	/**
	 * JSON key for the role array, used both when parsing and in setRoles.
	 */
	public static final String ROLES_ATTRIBUTE = "List";

	/**
	 * Index of role ids taken from the JSON array; a duplicate id appears only once here.
	 */
	private Set<String> _roles = new HashSet<String>();

	public UserPrincipal() {
		super();

		// Installs the template, so a new principal starts with an empty role array and invalid
		// ids.
		setEmptyRepresentation(getEmptyEntity());
	}

	public UserPrincipal(JSONObject jsonIn) {
		super(jsonIn);

		// Builds the _roles index from the parsed JSON.
		validateAndCreateIndex();
	}

	@Override
	public String getBssObjectName() {
		return "UserPrincipal";
	}

	private void validateAndCreateIndex() {
		try {
			// getJSONArray throws JSONException when the key is missing or holds no array; that
			// case goes to the catch below.
			JSONArray roles = json().getJSONArray(ROLES_ATTRIBUTE);

			for (int loop = 0; loop < roles.length(); loop++) {
				String roleId = roles.getString(loop);

				_roles.add(roleId);
			}

		} catch (JSONException jsonException) {
			// A malformed or missing role array is handed to invalidStructure under the label
			// "Credentials".
			invalidStructure(json(), "Credentials", jsonException);

		}
	}

	@Override
	protected JSONObject getEmptyEntity() {
		JSONObject newEntity = super.getEmptyEntity();

		try {
			// OrgId and SubscriberId start as EntityId.INVALID_AS_STRING rather than empty.
			// PersonId and CustomerId are not seeded, so they are absent until set.
			newEntity.put("LoginName", "")
					.put(ROLES_ATTRIBUTE, JSONFactory.createJSONArray())
					.put("OrgId", EntityId.INVALID_AS_STRING)
					.put("SubscriberId", EntityId.INVALID_AS_STRING)
					.put("OrgName", "").put("CommonName", "");

		} catch (JSONException jsonException) {
			throw new UnexpectedJsonException(jsonException);

		}

		return newEntity;
	}

	public String getLoginName() {
		return getAttribute("LoginName");
	}

	public void setLoginName(String value) {
		setAttribute("LoginName", value);
	}

	public Set<String> roles() {
		// Returns a copy, so a caller cannot change the index behind the JSON's back.
		Set<String> rolesToReturn = new HashSet<String>(_roles);

		return rolesToReturn;
	}

	public void setRoles(Iterable<String> roles) {
		// Clearing first makes this a replace, not a merge. The JSON array keeps every entry,
		// while the set collapses duplicates: ["a","a","b"] gives three array entries and the set
		// {a,b}.
		_roles.clear();

		JSONArray rolesJSON = JSONFactory.createJSONArray();

		for (String roleId : roles) {
			rolesJSON.put(roleId);

			_roles.add(roleId);

		}

		try {
			// Replaces the whole stored array with the rebuilt one.
			json().put(ROLES_ATTRIBUTE, rolesJSON);
			
		} catch (JSONException jsonException) {
			throw new UnexpectedJsonException(jsonException);
			
		}
	}

	public EntityId getOrgId() {
		return getIdAttribute("OrgId");
	}

	public void setOrgId(EntityId value) {
		setAttribute("OrgId", value);
	}

	public EntityId getSubscriberId() {
		return getIdAttribute("SubscriberId");
	}

	public void setSubscriberId(EntityId value) {
		setAttribute("SubscriberId", value);
	}

	public String getOrgName() {
		return getAttribute("OrgName");
	}

	public void setOrgName(String value) {
		setAttribute("OrgName", value);
	}

	public String getCommonName() {
		return getAttribute("CommonName");
	}

	public void setCommonName(String value) {
		setAttribute("CommonName", value);
	}

	public EntityId getPersonId() {
		return getIdAttribute("PersonId");
	}

	public void setPersonId(EntityId value) {
		setAttribute("PersonId", value);
	}

	public EntityId getCustomerId() {
		return getIdAttribute("CustomerId");
	}

	public void setCustomerId(EntityId value) {
		setAttribute("CustomerId", value);
	}
}
