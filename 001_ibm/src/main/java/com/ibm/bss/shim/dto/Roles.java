package com.ibm.bss.shim.dto;

import com.ibm.bss.shim.BssCoordinator;
import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.dto.member.Person;
import com.ibm.bss.shim.dto.member.Subscriber;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.rootvendor.RootVendorDataHandler;
import com.ibm.bss.shim.util.Utils;
import com.ibm.config.shared.SharedSettings;
import com.ibm.config.shared.TextProviderHelper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Roles {

	public static final String PURCHASER = "CustomerPurchaser";
	public static final String ADMINISTRATOR = "CustomerAdministrator";
	public static final String USER = "User";
	public static final String GUEST = "Guest";
	public static final String CREDENTIALED = "Credentialed";
	public static final String IBM_SYSADMIN = "Sysadmin";
	public static final String IBM_SUPPORT = "Support";
	public static final String IBM_SUPPORT_ANALYST = "SupportAnalyst";
	public static final String IBM_CSR_MANAGER = "CSRManager";
	public static final String IBM_CSR = "CSR";
	public static final String IBM_INTERNAL_SALES = "InternalSales";
	public static final String IBM_ORDER_ENTRY_CLERK = "OrderEntryClerk";
	public static final String IBM_INTERNAL_SALES_MANAGER = "InternalSalesManager";
	public static final String IBM_BUSINESS_ANALYST = "BusinessAnalyst";
	public static final String PARTNER_ADMIN = "PartnerAdmin";
	public static final String DATA_MIGRATOR = "DataMigrator";
	public static final String CONTENT_VALIDATOR = "ContentValidator";
	public static final String USER_ACCOUNT_ASSISTANT = "UserAccountAssistant";
	public static final String IBM_OPS = "Ops";
	public static final String IBM_OPS_MANAGER = "OpsManager";
	public static final String APP_DEVELOPER = "AppDeveloper";
	public static final String VENDOR_ADMINISTRATOR = "VendorAdministrator";
	public static final String VSR = "VSR";
	public static final String OFFERING_MANAGER = "OfferingManager";
	public static final String OFFERING_IMPORTER = "OfferingImporter";
	public static final String IBM_BILLING_AND_RATING_ADMIN = "BillingAndRatingAdmin";
	public static final String ROLE_DESCRIPTION = ".Description";
	public static final String EDESCOVERY_USER = "eDiscovery__User";
	public static final String EDESCOVERY_ADMIN = "eDiscovery__Admin";

	/**
	 * Both maps hold resource bundle keys for ROLES_RESOURCEBUNDLE, not display text.
	 */
	private static final HashMap<String, String> _roleDisplayValues = new HashMap<>();
	private static final HashMap<String, String> _roleDescription = new HashMap<>();
	private static final String ROLES_RESOURCEBUNDLE = "com.ibm.bss.shim.Roles";
	private static TextProviderHelper rolesBundle;

	private static final ArrayList<String> roleIdList = new ArrayList<>();
	private static final ArrayList<String> csgRoleList = new ArrayList<>();
	private static final ArrayList<String> adminRoleList = new ArrayList<>();
	private static final ArrayList<String> orgLevelRoleList = new ArrayList<>();
	private static final Map<String, Set<String>> roleToCanCreateRolesMap = new HashMap<>();
	private static final Map<String, Set<String>> roleToCanSearchRolesMap = new HashMap<>();
	private static final Map<String, Set<String>> roleToServiceMap = new HashMap<>();
	private static final Map<String, Set<String>> vendorSpecificRolesMap = new HashMap<>();
	/**
	 * The capacity of 3 matches the three roles marked implicit in the static block.
	 */
	private static final ArrayList<String> implicitRoles = new ArrayList<>(3);
	/**
	 * Each inner set is one group of mutually exclusive roles.
	 */
	private static final Set<HashSet<String>> rolesMutualExclusion = new HashSet<>();
	private static final Logger LOG = LoggerFactory.getLogger(BssCoordinator.class.getName()); //$NON-NLS-1$
	private static SharedSettings settings = SharedSettings.getInstance();
	private static boolean enableOfferingManagerRole =false;
	private static boolean enableOfferingImporterRole = false;

	// Initialize roles map
	static {
		initRole(IBM_CSR_MANAGER, true, true, false);
		initRole(IBM_CSR, true, true, false);
		initRole(IBM_SUPPORT, true, true, false);
		initRole(IBM_SUPPORT_ANALYST, true, true, false);
		initRole(PURCHASER, false, false, true);
		markRoleAsImplicitRole(PURCHASER);
		initRole(ADMINISTRATOR, false, true, true);
		initRole(USER_ACCOUNT_ASSISTANT, false, true, true);
		markRoleAsVendorSpecific(USER_ACCOUNT_ASSISTANT, RootVendorDataHandler.RootVendors.LL.name());
		initRole(USER, false, false, true);
		markRoleAsImplicitRole(USER);
		initRole(GUEST, false, false, true);
		markRoleAsVendorSpecific(GUEST, RootVendorDataHandler.RootVendors.LL.name());
		markRoleAsImplicitRole(GUEST);
		initRole(CONTENT_VALIDATOR, false, false, true);
		markRoleAsVendorSpecific(CONTENT_VALIDATOR, RootVendorDataHandler.RootVendors.LL.name());
		initRole(DATA_MIGRATOR, false, false, true);
		markRoleAsVendorSpecific(DATA_MIGRATOR, RootVendorDataHandler.RootVendors.LL.name());
		initRole(EDESCOVERY_ADMIN, false, false, true);
		markRoleAsVendorSpecific(EDESCOVERY_ADMIN, RootVendorDataHandler.RootVendors.LL.name());
		initRole(EDESCOVERY_USER, false, false, true);
		markRoleAsVendorSpecific(EDESCOVERY_USER, RootVendorDataHandler.RootVendors.LL.name());
		initRole(PARTNER_ADMIN, false, false, true);
		markRoleAsVendorSpecific(EDESCOVERY_USER, RootVendorDataHandler.RootVendors.LL.name());
		initRole(IBM_OPS, true, true, false);
		initRole(IBM_OPS_MANAGER, true, true, false);
		initRole(APP_DEVELOPER, false, true, true);
		// APP_DEVELOPER is vendor-specific only when this check holds at class load.
		if (Utils.isBssIdentityProvider()){
		markRoleAsVendorSpecific(APP_DEVELOPER, RootVendorDataHandler.RootVendors.LL.name());
		}
		initRole(OFFERING_MANAGER, true, false, false);
		initRole(OFFERING_IMPORTER, true, false, false);
		initRole(IBM_BILLING_AND_RATING_ADMIN, true, true, false);
		initRole(VENDOR_ADMINISTRATOR, false, false, true);
		initRole(VSR, false, false, true);

		// The offering role flags must be read before any initCanCreateRolesList call, because
		// that method drops OFFERING_MANAGER and OFFERING_IMPORTER while it builds the sets. If
		// this block ran later, both flags would still be false and neither role could ever be
		// assigned. The flags are read once at class load, so a later settings change has no
		// effect until the class is loaded again.
		try{
		String prop = settings.getProperty("enable_offering_manager_role");
		// Only the text "true", in any letter case, enables the role. A missing property or any
		// other value leaves it disabled.
		enableOfferingManagerRole = prop!=null ? Boolean.valueOf(prop.equalsIgnoreCase("true")) : false;
		prop = settings.getProperty("enable_offering_importer_role");
		enableOfferingImporterRole = prop!=null ? Boolean.valueOf(prop.equalsIgnoreCase("true")) : false;
		}catch(Throwable t){
			LOG.info("Failed to read offering manager role flags from topology setting. This is expected to fail in environments that doesn't use topology. Ignore this in those env.", t);

		}

		// Roles each role can assign
		// CSR Manager
		initCanCreateRolesList(IBM_CSR_MANAGER, IBM_CSR_MANAGER, IBM_CSR, IBM_SUPPORT_ANALYST, IBM_SUPPORT, IBM_OPS_MANAGER, IBM_OPS, ADMINISTRATOR, USER_ACCOUNT_ASSISTANT, USER,
				CONTENT_VALIDATOR, DATA_MIGRATOR, EDESCOVERY_ADMIN, EDESCOVERY_USER, APP_DEVELOPER, OFFERING_MANAGER, OFFERING_IMPORTER, IBM_BILLING_AND_RATING_ADMIN);
		// CSR
		initCanCreateRolesList(IBM_CSR, IBM_SUPPORT, ADMINISTRATOR, USER_ACCOUNT_ASSISTANT, USER, CONTENT_VALIDATOR, DATA_MIGRATOR, EDESCOVERY_ADMIN, EDESCOVERY_USER, APP_DEVELOPER,
				IBM_BILLING_AND_RATING_ADMIN);
		// Admin
		initCanCreateRolesList(ADMINISTRATOR, ADMINISTRATOR, USER_ACCOUNT_ASSISTANT, USER, EDESCOVERY_ADMIN, EDESCOVERY_USER, APP_DEVELOPER);
		// Support Analyst
		initCanCreateRolesList(IBM_SUPPORT_ANALYST, ADMINISTRATOR, USER);
		// OPS Manager
		initCanCreateRolesList(IBM_OPS_MANAGER, IBM_OPS);

		// Unlike the create lists, search lists are not filtered by the offering flags. CSR
		// Manager can always search for the offering roles.
		initCanSearchRolesList(IBM_CSR_MANAGER, IBM_CSR_MANAGER, IBM_CSR, IBM_SUPPORT_ANALYST, IBM_SUPPORT, IBM_OPS_MANAGER, IBM_OPS, ADMINISTRATOR, USER_ACCOUNT_ASSISTANT, USER, CONTENT_VALIDATOR, DATA_MIGRATOR, EDESCOVERY_ADMIN, EDESCOVERY_USER, APP_DEVELOPER, OFFERING_MANAGER, OFFERING_IMPORTER, IBM_BILLING_AND_RATING_ADMIN);
		initCanSearchRolesList(IBM_CSR, IBM_CSR_MANAGER, IBM_CSR, IBM_SUPPORT_ANALYST, IBM_SUPPORT, IBM_OPS_MANAGER, IBM_OPS, ADMINISTRATOR, USER_ACCOUNT_ASSISTANT, USER, CONTENT_VALIDATOR, DATA_MIGRATOR, EDESCOVERY_ADMIN, EDESCOVERY_USER, APP_DEVELOPER, IBM_BILLING_AND_RATING_ADMIN);
		initCanSearchRolesList(ADMINISTRATOR, ADMINISTRATOR, USER_ACCOUNT_ASSISTANT, USER, CONTENT_VALIDATOR, DATA_MIGRATOR, EDESCOVERY_ADMIN, EDESCOVERY_USER, APP_DEVELOPER);
		initCanSearchRolesList(USER_ACCOUNT_ASSISTANT, ADMINISTRATOR, USER_ACCOUNT_ASSISTANT, USER, CONTENT_VALIDATOR, DATA_MIGRATOR, EDESCOVERY_ADMIN, EDESCOVERY_USER, APP_DEVELOPER);
		initCanSearchRolesList(IBM_SUPPORT_ANALYST, IBM_CSR_MANAGER, IBM_CSR, IBM_OPS_MANAGER, IBM_OPS, IBM_SUPPORT_ANALYST, IBM_SUPPORT, ADMINISTRATOR, USER_ACCOUNT_ASSISTANT, USER, CONTENT_VALIDATOR,
				DATA_MIGRATOR, EDESCOVERY_ADMIN, EDESCOVERY_USER, APP_DEVELOPER);
		initCanSearchRolesList(IBM_OPS_MANAGER, IBM_CSR_MANAGER, IBM_CSR, IBM_OPS_MANAGER, IBM_OPS, IBM_SUPPORT_ANALYST, IBM_SUPPORT, ADMINISTRATOR, USER_ACCOUNT_ASSISTANT, USER, CONTENT_VALIDATOR,
				DATA_MIGRATOR, EDESCOVERY_ADMIN, EDESCOVERY_USER, APP_DEVELOPER);

		initServiceRoles(EDESCOVERY_ADMIN, "dom_mailretention", "dom_mailretention2"); //$NON-NLS-1$ //$NON-NLS-2$
		initServiceRoles(EDESCOVERY_USER, "dom_mailretention", "dom_mailretention2"); //$NON-NLS-1$ //$NON-NLS-2$

		initRolesExclusionSet(ADMINISTRATOR, USER_ACCOUNT_ASSISTANT);
		initRolesExclusionSet(OFFERING_MANAGER,OFFERING_IMPORTER);

		setDisplayValueForRoles();
		setDescriptionForRoles();
	}

	/**
	 * Registers roleId in roleIdList, which keeps the registration order, and in each category
	 * list whose flag is set. A role may fall into several categories. For example, ADMINISTRATOR
	 * is both an admin role and an org-level role. Registering a role twice would add it to the
	 * lists twice.
	 */
	private static void initRole(String roleId, boolean csgRole, boolean adminRole, boolean orgLevelRole) {
		roleIdList.add(roleId);
		if (csgRole) {
			csgRoleList.add(roleId);
		}
		if (adminRole) {
			adminRoleList.add(roleId);
		}
		if (orgLevelRole) {
			orgLevelRoleList.add(roleId);
		}
	}

	/**
	 * Builds the set of roles that roleId may assign. Offering roles are left out unless their
	 * flag is on. A call with no roles stores nothing, so getCanCreateRoles then adds nothing for
	 * roleId. Calling again for the same roleId replaces its earlier set.
	 */
	private static void initCanCreateRolesList(String roleId, String... roles) {
		if (roles.length > 0) {
			Set<String> roleSet = new HashSet<>(roles.length);
			for (String role : roles) {
				// offering roles are only assignable when enabled in the settings
				if(role.equals(OFFERING_MANAGER) && !enableOfferingManagerRole){
					continue;
				}
				if(role.equals(OFFERING_IMPORTER) && !enableOfferingImporterRole){
					continue;
				}
				roleSet.add(role);
			}
			roleToCanCreateRolesMap.put(roleId, roleSet);
		}
	}

	private static void initCanSearchRolesList(String roleId, String... roles) {
		if (roles.length > 0) {
			Set<String> roleSet = new HashSet<>(roles.length);
			for (String role : roles) {
				roleSet.add(role);
			}
			roleToCanSearchRolesMap.put(roleId, roleSet);
		}
	}

	/**
	 * Each role may belong to at most one exclusion group, and a second group containing it fails
	 * class loading. excludedRoles relies on this when it returns the first group that matches. A
	 * single role is rejected, since it would have nothing to exclude.
	 */
	private static void initRolesExclusionSet(String... roles) {
		if (roles.length == 1) {
			throw new IllegalArgumentException("Not enough roles to construction exclusions");
		}
		HashSet<String> roleSet = new HashSet<>(2);
		for (String role : roles) {
			// Only groups already registered are checked. A role repeated within the same call
			// just collapses into one entry.
			for (Iterator iterator = rolesMutualExclusion.iterator(); iterator.hasNext();) {
				Set<String> set = (HashSet<String>) iterator.next();
				if (set.contains(role)) {
					throw new IllegalArgumentException("Role already part of another exclusion set");
				}
			}
			roleSet.add(role);
		}
		rolesMutualExclusion.add(roleSet);
	}

	private static void initServiceRoles(String roleId, String... entitlements) {
		if (entitlements.length > 0) {
			Set<String> entitlementSet = new HashSet<>(entitlements.length);
			for (String entitlement : entitlements) {
				entitlementSet.add(entitlement);
			}
			roleToServiceMap.put(roleId, entitlementSet);
		}
	}

	/**
	 * A null role or vendor is ignored. The vendor's set is created on first use.
	 */
	private static void markRoleAsVendorSpecific(String role, String vendorURN) {
		if (vendorURN == null || role == null) {
			return;
		}
		Set<String> vendorRoles = vendorSpecificRolesMap.get(vendorURN);
		if (vendorRoles == null) {
			vendorRoles = new HashSet<>(5);
		}
		vendorRoles.add(role);
		vendorSpecificRolesMap.put(vendorURN, vendorRoles);
	}

	private static void markRoleAsImplicitRole(String role) {
		implicitRoles.add(role);
	}
   /*
	*    Resource bundle keys for the role display names.
	*/
	private static void setDisplayValueForRoles(){
		_roleDisplayValues.put(Roles.PURCHASER, "Purchaser");
		_roleDisplayValues.put(Roles.ADMINISTRATOR, "Administrator");
		_roleDisplayValues.put(Roles.USER, "User");
		_roleDisplayValues.put(Roles.GUEST, "Guest");
		_roleDisplayValues.put(Roles.CREDENTIALED, "Credentialed");
		_roleDisplayValues.put(Roles.IBM_SYSADMIN, "Sysadmin");
		_roleDisplayValues.put(Roles.IBM_SUPPORT, "Support");
		_roleDisplayValues.put(Roles.IBM_SUPPORT_ANALYST,"BSS Support Analyst");
		_roleDisplayValues.put(Roles.IBM_CSR_MANAGER, "CSRManager");
		_roleDisplayValues.put(Roles.IBM_CSR, "CSR");
		_roleDisplayValues.put(Roles.IBM_INTERNAL_SALES, "InternalSales");
		_roleDisplayValues.put(Roles.IBM_ORDER_ENTRY_CLERK, "OrderEntryClerk");
		_roleDisplayValues.put(Roles.IBM_INTERNAL_SALES_MANAGER, "InternalSalesManager");
		_roleDisplayValues.put(Roles.IBM_BUSINESS_ANALYST, "BusinessAnalyst");
		_roleDisplayValues.put(Roles.PARTNER_ADMIN, "PartnerAdmin");
		_roleDisplayValues.put(Roles.DATA_MIGRATOR, "DataMigrator");
		_roleDisplayValues.put(Roles.CONTENT_VALIDATOR, "ContentValidator");
		_roleDisplayValues.put(Roles.EDESCOVERY_ADMIN, "e-Discovery administrator");
		_roleDisplayValues.put(Roles.EDESCOVERY_USER, "e-Discovery user");
		_roleDisplayValues.put(Roles.USER_ACCOUNT_ASSISTANT, "UserAccountAssistant");
		_roleDisplayValues.put(Roles.IBM_OPS, "Ops");
		_roleDisplayValues.put(Roles.IBM_OPS_MANAGER, "Ops Manager");
		_roleDisplayValues.put(Roles.VENDOR_ADMINISTRATOR, "VendorAdministrator");
		_roleDisplayValues.put(Roles.VSR, "VSR");
		_roleDisplayValues.put(Roles.APP_DEVELOPER,"AppDeveloper");
		_roleDisplayValues.put(Roles.OFFERING_MANAGER,"OfferingManager");
		_roleDisplayValues.put(Roles.OFFERING_IMPORTER,"OfferingImporter");
		_roleDisplayValues.put(Roles.IBM_BILLING_AND_RATING_ADMIN, "BillingAndRatingAdmin");
	}

/* Roles description */

	private static void setDescriptionForRoles(){
		_roleDescription.put(Roles.ADMINISTRATOR, "Administrator.Description");
		_roleDescription.put(Roles.USER, "User.Description");
		_roleDescription.put(Roles.IBM_SUPPORT, "Support.Description");
		_roleDescription.put(Roles.IBM_SUPPORT_ANALYST, "SupportAnalyst.Description");
		_roleDescription.put(Roles.IBM_CSR_MANAGER,"CSRManager.Description");
		_roleDescription.put(Roles.IBM_CSR,"CSR.Description");
		_roleDescription.put(Roles.CONTENT_VALIDATOR,"ContentValidator.Description");
		_roleDescription.put(Roles.EDESCOVERY_ADMIN,"e-Discovery_Admin.Description");
		_roleDescription.put(Roles.EDESCOVERY_USER,"e-Discovery_User.Description");
		_roleDescription.put(Roles.USER_ACCOUNT_ASSISTANT,"UserAccountAssistant.Description");
		_roleDescription.put(Roles.IBM_OPS,"Ops.Description");
		_roleDescription.put(Roles.IBM_OPS_MANAGER, "OpsManager.Description");
		_roleDescription.put(Roles.VENDOR_ADMINISTRATOR, "VendorAdministrator.Description");
		_roleDescription.put(Roles.APP_DEVELOPER,"AppDeveloper.Description");
		_roleDescription.put(Roles.DATA_MIGRATOR,"DataMigrator.Description");
        _roleDescription.put(Roles.OFFERING_MANAGER,"OfferingManager.Descripiton");
		_roleDescription.put(Roles.OFFERING_IMPORTER,"OfferingImporter.Description");
		_roleDescription.put(Roles.IBM_BILLING_AND_RATING_ADMIN, "BillingAndRatingAdmin.Description");
	}

	/**
	 * This method gets list of roles that can be assigned by a given subscriber, based on the roles of the subscriber's person.
	 *
	 * For Vendor specific roles use {@link #getCanCreateRoles(Subscriber, String)} with the vendorURN parameter.
	 *
	 * @param subscriber
	 * @return List<String> : List of roles that can be assigned.
	 */
	public static List<String> getCanCreateRoles(Subscriber subscriber) {
		if (subscriber == null) {
			return null;
		}
		Person person = subscriber.getPerson();
		Set<String> roles = new HashSet<>(roleIdList.size());
		for (String role : person.roles()) {
			Set<String> canCreateRoles = roleToCanCreateRolesMap.get(role);
			if (canCreateRoles != null) {
				roles.addAll(canCreateRoles);
			}
		}
		return new ArrayList<>(roles);
	}

	/**
	 * This method gets list of roles that can be assigned by a given subscriber, based on the roles of the subscriber's person.
	 * Roles specific to vendors other than vendorURN are left out. If vendorURN is null, no roles are left out.
	 *
	 * @param subscriber
	 * @return List<String> : List of roles that can be assigned.
	 */
	public static List<String> getCanCreateRoles(Subscriber subscriber, String vendorURN) {
		if (subscriber == null) {
			return null;
		}
		List<String> roles = getCanCreateRoles(subscriber);
		if (vendorURN == null) {
			return roles;
		}
		for (String urn : vendorSpecificRolesMap.keySet()) {
			if (!vendorURN.equals(urn)) {
				Set<String> vendorRoles = vendorSpecificRolesMap.get(urn);
				for (String setRole : vendorRoles) {
					// One remove is enough because the list comes from a set and holds no
					// duplicates.
					roles.remove(setRole);
				}
			}
		}
		return roles;
	}

	/**
	 * This method gets list of roles that can be searched by a given subscriber, based on the roles of the subscriber's person.
	 * @param subscriber
	 * @return List<String> : List of roles that can be searched.
	 */
	public static List<String> getCanSearchRoles(Subscriber subscriber){
		if (subscriber == null) {
			return null; //TODO or empty list?
		}
		Person person = subscriber.getPerson();
		Set<String> roles = new HashSet<>(roleIdList.size());
		for (String role : person.roles()){
			Set<String> canSearchRoles = roleToCanSearchRolesMap.get(role);
			if (canSearchRoles != null){
				roles.addAll(canSearchRoles);
			}
		}
		return new ArrayList<>(roles); //TODO should we return null or empty list?
	}

	/**
	 * Return true if the currently logged in user has the specified role.  Otherwise return false.
	 */
	public static boolean currentUserHasRole(String role) {
		Set<String> currentUserRoles = BssFactory.getCurrentRoles();

		return currentUserRoles != null ? currentUserRoles.contains(role) : false;
	}

	/**
	 * Return true if the currently logged in user has one of the roles in the group. Otherwise return false.
	 */
	public static boolean currentUserHasRole(Collection<String> roles) {
		Set<String> currentUserRoles = BssFactory.getCurrentRoles();

		return hasRole(currentUserRoles, roles);
	}

	/**
	 * @param userRoles
	 * @param roleGroup
	 * @return true if <b>any</b> of the role(s) in userRoles is found in the group roleGroup. Otherwise return false.
	 */
	public static boolean hasRole(Collection<String> userRoles, Collection<String> roleGroup) {
		if (userRoles == null || roleGroup == null) {
			return false;
		}
		for (String role : userRoles) {
			if (roleGroup.contains(role)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Return true if the currently logged in user is an ADMIN role.  Otherwise return false.
	 *
	 * @return
	 * @throws BssCallException
	 */
	public static boolean isCurrentUserAnAdmin() throws BssCallException {
		return currentUserHasRole(adminRoleList);
	}

	/**
	 * @return true if the list of roles contains any IBM employee role(s). If the list is null, returns false.
	 */
	public static boolean hasIBMRoles(List<String> roles) {
		return hasRole(roles, csgRoleList);
	}

	/**
	 * @return true if this role is an IBM employee role.
	 * If role is null, returns false.
	 */
	public static boolean isIBMRole(String role) {
		return role != null ? csgRoleList.contains(role) : false;
	}

	public static boolean hasOrgLevelRole(Collection<String> roles) {
		return hasRole(roles, orgLevelRoleList);
	}

	public static boolean hasOrgLevelRole() {
		return currentUserHasRole(orgLevelRoleList);
	}

	public static boolean hasCSGRole(Collection<String> roles) {
		return hasRole(roles, csgRoleList);
	}

	public static boolean hasCSGRole() {
		return currentUserHasRole(csgRoleList);
	}

	public static boolean hasAdminRole(Collection<String> roles) {
		return hasRole(roles, adminRoleList);
	}

	public static boolean hasAdminRole() {
		return currentUserHasRole(adminRoleList);
	}

	/**
	 * Returns a new set with only the admin roles from the input, or null for null input. The
	 * three methods that follow filter the same way against their own category.
	 */
	public static Collection<String> getAdminRoles(Collection<String> roles) {
		if (roles == null) {
			return null;
		}
		Set<String> result = new HashSet<String>();
		for (String role : roles) {
			if (adminRoleList.contains(role)) {
				result.add(role);
			}
		}
		return result;
	}

	public static Collection<String> getCSGRoles(Collection<String> roles) {
		if (roles == null) {
			return null;
		}
		Set<String> result = new HashSet<String>();
		for (String role : roles) {
			if (csgRoleList.contains(role)) {
				result.add(role);
			}
		}
		return result;
	}

	public static Collection<String> getOrgLevelRoles(Collection<String> roles) {
		if (roles == null) {
			return null;
		}
		Set<String> result = new HashSet<String>();
		for (String role : roles) {
			if (orgLevelRoleList.contains(role)) {
				result.add(role);
			}
		}
		return result;
	}

	public static Collection<String> getServiceSpecificRoles(Collection<String> roles) {
		if (roles == null) {
			return null;
		}
		Set<String> result = new HashSet<String>();
		for (String role : roles) {
			if (roleToServiceMap.containsKey(role)) {
				result.add(role);
			}
		}
		return result;
	}

	/**
	 * Returns a copy, so callers cannot change the registered lists. The same holds for the other
	 * getAll methods below.
	 */
	public static Collection<String> getAllOrgLevelRoles() {
		return (Collection) orgLevelRoleList.clone();
	}

	public static Collection<String> getAllCSGRoles() {
		return (Collection) csgRoleList.clone();
	}

	public static Collection<String> getAllAdminRoles() {
		return (Collection) adminRoleList.clone();
	}

	public static Collection<String> getAllRoles() {
		return (Collection) roleIdList.clone();
	}

	/**
	 * Unlike the methods above, this returns the map's own key view, not a copy.
	 */
	public static Collection<String> getAllServiceSpecificRoles() {
		return roleToServiceMap.keySet();
	}

	/**
	 * A role with no service mapping is never gated and always passes. A mapped role needs at
	 * least one of its configured entitlements. For example, EDESCOVERY_USER with
	 * {"dom_mailretention2"} passes, but with an empty or null collection it fails.
	 */
	public static boolean isEntitled(String role, Collection<String> entitlements) {
		if (!roleToServiceMap.containsKey(role)) {
			return true;
		}
		if (entitlements == null) {
			return false;
		}
		Collection<String> configuredEntitlements = roleToServiceMap.get(role);
		for (String entitlement : configuredEntitlements) {
			if (entitlements.contains(entitlement)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks to see if all of the roles in the list are org level roles.
	 *
	 * @param roles
	 * @return
	 */
	public static boolean allOrgLevelRoles(Collection<String> roles) {
		if (roles == null) {
			return false;
		}
		for (String role : roles) {
			if (!orgLevelRoleList.contains(role)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @param roles
	 * @return true if the role list contains GUEST role
	 * If roles are null false is returned
	 */
	public static boolean isGuest(Collection<String> roles) {
		if (roles == null) {
			return false;
		}
		return roles.contains(GUEST);
	}

	/**
	 * Get a list of excluded roles for a given role
	 * These roles are mutually exclusive
	 * @param role
	 * @return
	 */
	public static Set<String> excludedRoles(String role) {
		for (Set<String> set : rolesMutualExclusion) {
			if (set.contains(role)) {
				HashSet<String> roleSet = (HashSet<String>) ((HashSet<String>) set).clone();
				roleSet.remove(role);
				return roleSet;
			}
		}
		return null;
	}
	/**
	 * Get a list of excluded roles for a given role
	 * These roles are mutually exclusive
	 * @param role
	 * @return
	 */
	public static Set<String> excludedRoles(String role, String vendorURN) {
		for (Set<String> set : rolesMutualExclusion) {
			if (set.contains(role)) {
				HashSet<String> roleSet = (HashSet<String>) ((HashSet<String>) set).clone();
				roleSet.remove(role);
				for (String urn : vendorSpecificRolesMap.keySet()) {
					if (!vendorURN.equals(urn)) {
						Set<String> vendorRoles = vendorSpecificRolesMap.get(urn);
						for (String setRole : vendorRoles) {
							roleSet.remove(setRole);
						}
					}
				}
				return roleSet;
			}
		}
		return null;
	}


	/**
	 * The last loaded bundle is cached in rolesBundle and shared with getDescriptionForRole. It is
	 * reloaded only when its bundle-and-locale key differs from the bundle name plus locale. For
	 * example, Locale.GERMANY compares against "com.ibm.bss.shim.Rolesde_DE".
	 */
	public static String getDisplayValueForRole(String role, Locale locale) {
		TextProviderHelper bundle = rolesBundle;
		try {
			if (bundle == null) {
				bundle = settings.getTextProviderHelper(ROLES_RESOURCEBUNDLE, locale);
			} else if (!bundle.getBundleAndLocale().equals(ROLES_RESOURCEBUNDLE + locale)) {
				bundle = settings.getTextProviderHelper(ROLES_RESOURCEBUNDLE, locale);
			}
			rolesBundle = bundle;
		} catch (FileNotFoundException e) {
			LOG.error("Roles resource bundle not found.", e);
		} catch (IOException e) {
			LOG.error("IOException when reading roles resource bundle.", e);
		}
		//The display value is obtained from the _roleDisplayValues.
		if (bundle != null) {
			String roleDisplayValue = _roleDisplayValues.get(role);
			if (roleDisplayValue != null) {
				return bundle.getText(roleDisplayValue);
			}
		}
		return role;
	}

	/**
	 * Get a list of implicitly assignd roles
	 * @return
	 */
	public static Collection<String> getImplicitRoles() {
		// Returns a copy of the roles marked implicit in the static block.
		return (Collection) implicitRoles.clone();
	}

	/**
	 * Works like getDisplayValueForRole, but looks up keys from _roleDescription. Roles without a
	 * description key return their own id.
	 */
	public static String getDescriptionForRole(String role, Locale locale) {
		TextProviderHelper bundle = rolesBundle;
		try {
			if (bundle == null) {
				bundle = settings.getTextProviderHelper(ROLES_RESOURCEBUNDLE, locale);
			} else if (!bundle.getBundleAndLocale().equals(ROLES_RESOURCEBUNDLE + locale)) {
				bundle = settings.getTextProviderHelper(ROLES_RESOURCEBUNDLE, locale);
			}
			rolesBundle = bundle;
		} catch (FileNotFoundException e) {
			LOG.error("Roles resource bundle not found.", e);
		} catch (IOException e) {
			LOG.error("IOException when reading roles resource bundle.", e);
		}
		//The description key is obtained from the _roleDescription.
		if (bundle != null) {
			String roleDescription = _roleDescription.get(role);
			if (roleDescription != null) {
				return bundle.getText(roleDescription);
			}
		}
		return role;
	}

	/**
	 * Returns true if the roles list contains the CSR, CSRManager or Support role
	 *
	 * @param roles
	 * @return
	 * @deprecated
	 */
	@Deprecated
	public static boolean hasCSROrSupportRole(List<String> roles) {
		return (roles.contains(IBM_CSR) || roles.contains(IBM_CSR_MANAGER) || roles.contains(IBM_SUPPORT));
	}

	/**
	 * Returns true if the roles list contains the Support role but neither CSR nor CSRManager
	 *
	 * @param roles
	 * @return
	 * @deprecated
	 */
	@Deprecated
	public static boolean isOnlySupport(List<String> roles) {
		return (roles.contains(IBM_SUPPORT) && !roles.contains(IBM_CSR) && !roles.contains(IBM_CSR_MANAGER));
	}

	/**
	 * Returns true if current user has the Support role but neither CSR nor CSRManager
	 *
	 * @return
	 * @throws BssCallException
	 * @deprecated
	 */
	@Deprecated
	public static boolean isOnlySupport() throws BssCallException {
		Set<String> roles = BssFactory.getCurrentRoles();
		return (roles != null && roles.contains(IBM_SUPPORT) && !roles.contains(IBM_CSR) && !roles.contains(IBM_CSR_MANAGER));
	}

	/**
	 * Returns true if current user has only the Support role
	 *
	 * @return
	 * @throws BssCallException
	 * @deprecated
	 */
	@Deprecated
	public static boolean hasOnlySupportRole() throws BssCallException {
		// True only when Support is the single role held.
		Set<String> roles = BssFactory.getCurrentRoles();
		return (roles != null && roles.size() == 1 && roles.contains(IBM_SUPPORT));
	}

	/**
	 * Checks if the list of roles contains CSR or CSRManager role(s).
	 *
	 * @param roles
	 * @return
	 * @deprecated
	 */
	@Deprecated
	public static boolean hasCSROrCSRManagerRole(List<String> roles) {
		return (roles.contains(IBM_CSR) || roles.contains(IBM_CSR_MANAGER));
	}

	/** Checks if the list of roles contains CSR Manager role(s).
	 *
	 * @param roles
	 * @return
	 * @deprecated
	 */
	@Deprecated
	public static boolean hasCSRManagerRole(List<String> roles) {
		return (roles.contains(IBM_CSR_MANAGER));
	}

	/**
	 * Returns true if role list contains UserAccountAssistant, and exactly one other role, which is User
	 *
	 * @param roles
	 * @return
	 * @deprecated
	 */
	@Deprecated
	public static boolean isUserAccountAssistantAndUser(List<String> roles) {
		// Requires exactly two entries. A list with any third role returns false.
		return (roles != null && roles.size() == 2 && roles.contains(USER_ACCOUNT_ASSISTANT) && roles.contains(USER));
	}

	/**
	 * Returns true if role list contains UserAccountAssistant but none of Administrator, CSR and CSRManager
	 *
	 * @param roles
	 * @return
	 * @deprecated
	 */
	@Deprecated
	public static boolean isOnlyUserAccountAssistantAndNotAdmin(List<String> roles) {
		return (roles != null && roles.contains(USER_ACCOUNT_ASSISTANT) && !roles.contains(ADMINISTRATOR) && !roles.contains(IBM_CSR) && !roles.contains(IBM_CSR_MANAGER));
	}

	/**
	 * Returns true if the role list contains User Account Assistant and at least one other role.
	 *
	 * @param roles
	 * @return
	 * @deprecated
	 */
	@Deprecated
	public static boolean hasUserAccountAssistant(List<String> roles) {
		// Support Analyst alone returns false. It needs at least one more entry besides it.
		return (roles.size() > 1 && roles.contains(USER_ACCOUNT_ASSISTANT));
	}

	/**
	 * Returns true if the role list contains only User Account Assistant.
	 *
	 * @param roles
	 * @return
	 * @deprecated
	 */
	@Deprecated
	public static boolean isOnlyUserAccountAssistant(List<String> roles) {
		return (roles != null && roles.size() == 1 && roles.contains(USER_ACCOUNT_ASSISTANT));
	}
}
