package com.ibm.bss.shim.dto.member;

import com.ibm.bss.json.JSONArray;
import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.json.factory.JSONFactory;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * A Person captures details about a single person for use in relationship
 * management.
 *
 */
public class Person extends Party {

    /**
     * Attribute in JSON which carries {@link Person} JSON.
     */
    public static final String ATTRIB_PERSON = "Person";
    /**
     * Attribute in JSON which carries the role list.
     */
    public static final String ATTRIB_ROLE_LIST = "RoleSet";
    /**
     * HasOptedIn
     */
    public static final int OPTIN_NONE = 0;

    /**
     * Opted in for email.
     */
    public static final int OPTIN_EMAIL = 1;

    /**
     * Opted in for telephone.
     */
    public static final int OPTIN_TELEPHONE = 2;

    /**
     * Opted in for email and telephone.
     */
    public static final int OPTIN_EMAIL_TELEPHONE = 3;

    /**
     * List of federation types.
     */
    public static final EnumSet<FEDERATION_TYPES> FED_TYPES
            = EnumSet.of(Party.FEDERATION_TYPES.NON_FEDERATED,
                    Party.FEDERATION_TYPES.FEDERATED,
                    Party.FEDERATION_TYPES.MODIFIED_FEDERATED);

    /**
     * Create an instance with default empty values.
     */
    public Person() {
        // getEmptyPerson goes through getEmptyEntity, which also resets the inherited address
        // list.
        setEmptyRepresentation(getEmptyPerson());
    }

    /**
     * Create an instance from the specified JSON data.
     *
     * @param jsonIn The JSON data.
     */
    public Person(JSONObject jsonIn) {
        // No defaults are added for supplied data, so the role methods need a RoleSet array to be
        // present in it.
        super(jsonIn);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getBssObjectName() {
        return "NeverNaked - Person";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getNewPartyType() {
        return Party.TYPE_PERSON;
    }

    /**
     * Create an empty Person instance.
     *
     * @return An empty Person JSON representation.
     */
    private JSONObject getEmptyPerson() {
        // Person fields are added on top of the party defaults.
        JSONObject newEntity = getEmptyEntity();

        try {
            JSONArray roleList = JSONFactory.createJSONArray();
            newEntity.put("IbmUniqueId", "");
            newEntity.put("UserId", "");
            newEntity.put("NamePrefix", "");
            newEntity.put("GivenName", "");
            newEntity.put("FamilyName", "");
            newEntity.put("NameSuffix", "");
            newEntity.put("AltEmailAddress", "");
            newEntity.put("HomePhone", "");
            newEntity.put("WorkPhone", "");
            newEntity.put("MobilePhone", "");
            newEntity.put("InitialPassword", "");
            newEntity.put("Fax", "");
            newEntity.put("OrgName", "");
            newEntity.put("EmployeeNumber", "");
            newEntity.put("JobTitle", "");
            newEntity.put("LanguagePreference", "");
            // A new person starts as restricted use, not a contact, and opted in to nothing.
            newEntity.put("IsRestrictedUse", true);
            newEntity.put("IsContact", false);
            newEntity.put("HasOptedIn", OPTIN_NONE);
            newEntity.put("TimeZone", "");
            // RoleSet starts as an empty array so the role methods work on a new instance.
            newEntity.put("RoleSet", roleList);
        } catch (JSONException ex) {
            throw new UnexpectedJsonException(ex);
        }
        return newEntity;
    }

    /**
     * Get the user's unique id.
     *
     * @return The user's Unique Id.
     */
    public String getIbmUniqueId() {
        return getAttribute("IbmUniqueId");
    }

    /**
     * Set the user's unique id.
     *
     * @param value The user's Unique Id.
     */
    public void setIbmUniqueId(String value) {
        setAttribute("IbmUniqueId", value);
    }

    /**
     * Get the user's UserId.
     *
     * @return The user's User Id.
     */
    public String getUserId() {
        return getAttribute("UserId");
    }

    /**
     * Set the user's UserId.
     *
     * @param value The user's Unique User Id.
     */
    public void setUserId(String value) {
        setAttribute("UserId", value);
    }

    /**
     * Get the Person's display name.
     *
     * @return The person's display name.
     */
    public String getDisplayName() {
        String displayName = getAttribute("DisplayName");
        // Falls back to given name, a space, then family name; "Ann" and "Lee" give "Ann Lee". A
        // null part is rendered as the text "null".
        if (displayName == null || "".equals(displayName)) {
            displayName = getGivenName() + " " + getFamilyName();
        }
        return displayName;
    }

    /**
     * Set the display name.
     *
     * @param value The required name.
     */
    public void setDisplayName(String value) {
        if (value != null) {
            // Stored trimmed; null is passed through unchanged.
            value = value.trim();
        }
        setAttribute("DisplayName", value);
    }

    /**
     * Sets the localization display name
     */
    public void setLocalizedDisplayName() {
        // getLanguagePreference never returns null and lowercases the first two characters. ko_KR
        // and zh_CN are compared ignoring case, while ja_JP and zh_TW must match exactly.
        String langPref = getLanguagePreference();
        if (langPref.equalsIgnoreCase("ko_KR") || langPref.equals("ja_JP")
                || langPref.equals("zh_TW") || langPref.equalsIgnoreCase("zh_CN")) {
            // Family name comes first here: given "Taro" and family "Yamada" under ja_JP give
            // "Yamada Taro".
            setAttribute("DisplayName", getFamilyName() + " " + getGivenName());
        } else {
            setAttribute("DisplayName", getGivenName() + " " + getFamilyName());
        }
    }

    /**
     * Get the Person's given name.
     *
     * @return The person's given name.
     */
    public String getGivenName() {
        return getAttribute("GivenName");
    }

    /**
     * Set the given name.
     *
     * @param value The required name.
     */
    public void setGivenName(String value) {
        if (value != null) {
            value = value.trim();
        }
        setAttribute("GivenName", value);
        // This overwrites any value from setDisplayName, so a custom display name must be set
        // after the name parts.
        setLocalizedDisplayName();
    }

    /**
     * Get the Person's family name.
     *
     * @return The person's family name.
     */
    public String getFamilyName() {
        return getAttribute("FamilyName");
    }

    /**
     * Set the family name.
     *
     * @param value The required name.
     */
    public void setFamilyName(String value) {
        if (value != null) {
            value = value.trim();
        }
        setAttribute("FamilyName", value);
        // This overwrites any custom DisplayName in the same way setGivenName does.
        setLocalizedDisplayName();
    }

    /**
     * Get the name prefix.
     *
     * @return The required prefix.
     */
    public String getNamePrefix() {
        return getAttribute("NamePrefix");
    }

    /**
     * Set the name prefix.
     *
     * @param value The prefix.
     */
    public void setNamePrefix(String value) {
        setAttribute("NamePrefix", value);
    }

    /**
     * Get the name suffix.
     *
     * @return The required suffix.
     */
    public String getNameSuffix() {
        return getAttribute("NameSuffix");
    }

    /**
     * Set the name suffix.
     *
     * @param value The suffix
     */
    public void setNameSuffix(String value) {
        setAttribute("NameSuffix", value);
    }

    /**
     * Get the phone number.
     *
     * @return The required phone number.
     */
    public String getPhoneNumber() {
        return getAttribute("PhoneNumber");
    }

    /**
     * Set the phone number.
     *
     * @param value The phone number.
     */
    public void setPhoneNumber(String value) {
        setAttribute("PhoneNumber", value);
    }

    /**
     * Get the home phone number.
     *
     * @return The required home phone number.
     */
    public String getHomePhone() {
        return getAttribute("HomePhone");
    }

    /**
     * Set the home phone number.
     *
     * @param value The home phone number.
     */
    public void setHomePhone(String value) {
        setAttribute("HomePhone", value);
    }

    /**
     * Get the work phone number.
     *
     * @return The required work phone number.
     */
    public String getWorkPhone() {
        return getAttribute("WorkPhone");
    }

    /**
     * Set the work phone number.
     *
     * @param value The work phone number.
     */
    public void setWorkPhone(String value) {
        setAttribute("WorkPhone", value);
    }

    /**
     * Get the mobile phone number.
     *
     * @return The required mobile phone number.
     */
    public String getMobilePhone() {
        return getAttribute("MobilePhone");
    }

    /**
     * Set the mobile phone number.
     *
     * @param value The mobile phone number.
     */
    public void setMobilePhone(String value) {
        setAttribute("MobilePhone", value);
    }

    /**
     * Get the fax number.
     *
     * @return The required fax number.
     */
    public String getFax() {
        return getAttribute("Fax");
    }

    /**
     * Set the fax number.
     *
     * @param value The fax number.
     */
    public void setFax(String value) {
        setAttribute("Fax", value);
    }

    /**
     * Get the organization id inside which this person is working.
     *
     * @return The organization id.
     */
    public EntityId getOrganizationId() {
        return getIdAttribute("OrganizationId");
    }

    /**
     * Set the organization id.
     *
     * @param value The organization id.
     */
    public void setOrganizationId(EntityId value) {
        setAttribute("OrganizationId", value);
    }

    /**
     * Get the organization name.
     *
     * @return The required organization name.
     */
    public String getOrgName() {
        return getAttribute("OrgName");
    }

    /**
     * Set the organization name.
     *
     * @param value The organization name.
     */
    public void setOrgName(String value) {
        setAttribute("OrgName", value);
    }

    /**
     * Get the employee number.
     *
     * @return The required employee number.
     */
    public String getEmployeeNumber() {
        return getAttribute("EmployeeNumber");
    }

    /**
     * Set the employee number.
     *
     * @param value The employee number.
     */
    public void setEmployeeNumber(String value) {
        setAttribute("EmployeeNumber", value);
    }

    /**
     * Get the job title.
     *
     * @return The required job title.
     */
    public String getJobTitle() {
        return getAttribute("JobTitle");
    }

    /**
     * Set the job title.
     *
     * @param value The job title
     */
    public void setJobTitle(String value) {
        setAttribute("JobTitle", value);
    }

    /**
     * Get the language preference.
     *
     * @return The required language preference, "en_US" by default.
     */
    public String getLanguagePreference() {
        String lang = getAttribute("LanguagePreference");
        if (lang != null) {
            if (lang.length() > 2) {
                // Only the first two characters are lowercased: "EN_US" becomes "en_US" and "FR"
                // becomes "fr". A missing value gives "en_US".
                lang = lang.substring(0, 2).toLowerCase() + lang.substring(2);
            } else {
                lang = lang.toLowerCase();
            }
        } else {
            lang = "en_US";
        }
        return lang;
    }

    /**
     * Set the language preference.
     *
     * @param value The preference
     */
    public void setLanguagePreference(String value) {
        // Only the exact string "iw_IL" is stored as "he_IL".
        if ("iw_IL".equals(value)) {
            value = "he_IL";
        }
        setAttribute("LanguagePreference", value);
        // Recomputed because the language decides the name order.
        setLocalizedDisplayName();
    }

    /**
     * Is the person for restricted use only?
     *
     * @return The restricted use flag.
     */
    public boolean getIsRestrictedUse() {
        return getBooleanAttribute("IsRestrictedUse");
    }

    /**
     * Set the value of the restricted use flag.
     *
     * @param value The new flag
     */
    public void setIsRestrictedUse(boolean value) {
        setAttribute("IsRestrictedUse", value);
    }

    /**
     * Get the value of the has opted in flag.
     *
     * @return The has opted in value.
     */
    public int getHasOptedIn() {
        // The OPTIN values act as bits: 3 is OPTIN_EMAIL (1) combined with OPTIN_TELEPHONE (2).
        return getIntAttribute("HasOptedIn");
    }

    /**
     * Set the value of the opted in flag.
     *
     * @param value The flag
     */
    public void setHasOptedIn(int value) {
        setAttribute("HasOptedIn", value);
    }

    /**
     * Get the IsContact flag from JSON.
     *
     * @return A boolean of the value of the flag.
     */
    public boolean getIsContact() {
        return getBooleanAttribute("IsContact");
    }

    /**
     * Set the value of the contact flag.
     *
     * @param value The flag
     */
    public void setIsContact(boolean value) {
        setAttribute("IsContact", value);
    }

    /**
     * Get the Informational Contact flag.
     *
     * @return Informational Contact flag.
     */
    public boolean getIsInformationalContact() {
        return getBooleanAttribute("IsInformationalContact");
    }

    /**
     * Set the Informational Contact flag
     *
     * @param value The flag
     */
    public void setIsInformationalContact(boolean value) {
        setAttribute("IsInformationalContact", value);
    }

    /**
     * Does this user have the required role?
     *
     * @param roleIdToCheck The role name to check for.
     * @return true if the user has the role.
     */
    public boolean hasRole(final String roleIdToCheck) {
        // Comparison is exact and case-sensitive. A missing RoleSet or a non-string entry surfaces
        // as UnexpectedJsonException.
        try {
            JSONArray roleList = json().getJSONArray(ATTRIB_ROLE_LIST);
            for (int index = 0; index < roleList.length(); index++) {
                String roleId = roleList.getString(index);
                if (roleId.equals(roleIdToCheck)) {
                    return true;
                }
            }
            return false;
        } catch (JSONException ex) {
            throw new UnexpectedJsonException(ex);
        }
    }

    /**
     * Add the required role to the user, unless they already have it.
     *
     * @param roleId The role name to add.
     */
    public void addRole(final String roleId) {
        // Checking first keeps RoleSet free of duplicates, at the cost of a full scan per add.
        if (!hasRole(roleId)) {
            try {
                JSONArray roleList = json().getJSONArray(ATTRIB_ROLE_LIST);
                roleList.put(roleId);
            } catch (JSONException ex) {
                throw new UnexpectedJsonException(ex);
            }
        }
    }

    /**
     * Add the provided roles to the user.
     *
     * @param roles The roles to add.
     */
    public void addRoles(final Iterable<String> roles) {
        for (String roleId : roles) {
            addRole(roleId);
        }
    }

    /**
     * Set the roles for this user.
     *
     * @param roles The list to use.
     */
    public void setRoles(final Iterable<String> roles) {
        try {
            // Starting from a fresh array makes this a full replacement. Duplicates in the input
            // collapse through addRole.
            json().put(ATTRIB_ROLE_LIST, JSONFactory.createJSONArray());
            addRoles(roles);
        } catch (JSONException ex) {
            throw new UnexpectedJsonException(ex);
        }
    }

    /**
     * Remove the required role from the user, if it is present.
     *
     * @param roleIdToRemove The role name to remove.
     */
    public void removeRole(final String roleIdToRemove) {
        try {
            JSONArray roleList = json().getJSONArray(ATTRIB_ROLE_LIST);
            // Every matching entry is dropped, not just the first. The rebuilt array then replaces
            // the stored one.
            JSONArray newRoleList = JSONFactory.createJSONArray();
            for (int index = 0; index < roleList.length(); index++) {
                String roleId = roleList.getString(index);
                if (!roleId.equals(roleIdToRemove)) {
                    newRoleList.put(roleId);
                }
            }
            json().put(ATTRIB_ROLE_LIST, newRoleList);
        } catch (JSONException ex) {
            throw new UnexpectedJsonException(ex);
        }
    }

    /**
     * Get the list of roles known for this person.
     *
     * @return A List of strings.
     */
    public List<String> roles() {
        try {
            JSONArray roleList = json().getJSONArray(ATTRIB_ROLE_LIST);
            // Returns a new list, so changes to it do not reach the stored RoleSet.
            List<String> roles = new ArrayList<>(roleList.length());
            for (int index = 0; index < roleList.length(); index++) {
                String roleId = roleList.getString(index);
                roles.add(roleId);
            }
            return roles;
        } catch (JSONException ex) {
            throw new UnexpectedJsonException(ex);
        }
    }

    /**
     * get initial password
     *
     * @return initial password
     */
    public String getInitialPassword() {
        return getAttribute("InitialPassword");
    }

    /**
     * set initial password
     *
     * @param value initial password
     */
    public void setInitialPassword(final String value) {
        setAttribute("InitialPassword", value);
    }

    /**
     * set alternate email address
     *
     * @param value The new alternate email address for the user
     */
    public void setAltEmailAddress(final String value) {
        setAttribute("AltEmailAddress", value);
    }

    /**
     * Get the alternate email address
     *
     * @return The alternate email address
     */
    public String getAltEmailAddress() {
        return getAttribute("AltEmailAddress");
    }

    /**
     * Set time zone for the user
     *
     * @param value The time zone value
     */
    public void setTimeZone(final String value) {
        setAttribute("TimeZone", value);
    }

    /**
     * Get time zone of the user
     *
     * @return The time zone of the user
     */
    public String getTimeZone() {
        return getAttribute("TimeZone");
    }
}
