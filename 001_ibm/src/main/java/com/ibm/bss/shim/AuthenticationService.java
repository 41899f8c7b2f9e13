/*
 * Declares user authentication and organization security operations: login, password changes and
 * expiry, tokens, IP address restrictions, security settings, app passwords and data center
 * lookup. Every method declares BssCallException. The setters for password expiry, IP ranges and
 * security config also declare ConcurrentModificationException, as do removePasswordExpiry,
 * toggleIpAddressRestriction, getIpAddress and revokeAppPassword.
 */
package com.ibm.bss.shim;

import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.authentication.AppPassword;
import com.ibm.bss.shim.dto.authentication.DataCenterInfo;
import com.ibm.bss.shim.dto.authentication.OrganizationIpAddress;
import com.ibm.bss.shim.dto.authentication.OrganizationSecurityConfig;
import com.ibm.bss.shim.dto.authentication.Token;
import com.ibm.bss.shim.dto.authentication.User;
import com.ibm.bss.shim.dto.authentication.UserCredential;
import com.ibm.bss.shim.dto.authentication.UserDataCenters;
import com.ibm.bss.shim.dto.authentication.UserPrincipal;
import com.ibm.bss.shim.dto.subscription.Entitlement;
import com.ibm.bss.shim.exceptions.AccountLockedException;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.exceptions.ConcurrentModificationException;
import com.ibm.bss.shim.exceptions.InvalidIPException;
import com.ibm.bss.shim.exceptions.NotAuthorizedException;
import com.ibm.bss.shim.exceptions.PasswordResetException;

import java.util.List;

/**
 *
 * This service interface defines operations for authentication of a user.
 *
 *
 */
public interface AuthenticationService extends BssService {

	/**
	 * Callers can catch AccountLockedException, NotAuthorizedException and PasswordResetException
	 * separately to tell a locked account, rejected credentials or a required reset apart from a
	 * general BssCallException.
	 */
	UserPrincipal login(UserCredential userCredential)
			throws AccountLockedException, NotAuthorizedException,
			PasswordResetException, BssCallException;

	void changePassword(UserCredential userCredential) throws BssCallException;

	void setPassword(UserCredential userCredential) throws BssCallException;

	void resetPassword(String userId) throws BssCallException;

	void suspendUser(String userId) throws BssCallException;

	void unsuspendUser(String userId) throws BssCallException;

	String createToken(User user) throws BssCallException;
	/**
	 * Takes the same User as createToken plus an action string, and like createToken returns a
	 * String.
	 */
	String createTokenWithAction(User user, String action) throws BssCallException;

	void deleteToken(String tokenId) throws BssCallException;

	/**
	 * Returns only an EntityId for the token string, while getToken returns the whole Token for
	 * the same kind of id.
	 */
	EntityId validateToken(String tokenId) throws BssCallException;

	Token getToken(String tokenId) throws BssCallException;
	
	void recoverPassword(String userId) throws BssCallException;
	
	void setOneTimePassword(UserCredential userCredential) throws BssCallException;
	
	/**
	 * Takes the UserCredential plus a boolean setPassword flag, unlike setPassword and
	 * setOneTimePassword, which take only the credential.
	 */
	void setUserPassword(UserCredential userCredential, boolean setPassword) throws BssCallException;
	
	void checkPasswordPolicy(UserCredential userCredential) throws BssCallException;
	
	int getPasswordExpiry(EntityId userId) throws BssCallException;
	
	/**
	 * The expiry is passed as a count of days, per the parameter name; removePasswordExpiry takes
	 * only the user id.
	 */
	void setPasswordExpiry(EntityId userId, int iPasswordExpiryInDays) throws BssCallException, ConcurrentModificationException;
 
	void removePasswordExpiry(EntityId userId) throws BssCallException, ConcurrentModificationException;
	
	/**
	 * Besides BssCallException, declares InvalidIPException, so a rejected ipAddress can be
	 * handled apart from other call failures.
	 */
	List<Entitlement> getEntitlementListValidIPAddress(EntityId id, String ipAddress) throws BssCallException, InvalidIPException;
	
	void setIpAddressRanges (OrganizationIpAddress orgIpAddress) throws BssCallException, ConcurrentModificationException;
	/**
	 * Takes the same OrganizationIpAddress as setIpAddressRanges, and both declare
	 * ConcurrentModificationException.
	 */
	void updateIpAddressRanges (OrganizationIpAddress orgIpAddress) throws BssCallException, ConcurrentModificationException;
	
	void toggleIpAddressRestriction(EntityId orgId) throws BssCallException, ConcurrentModificationException;

	OrganizationIpAddress getIpAddress (EntityId orgId) throws BssCallException, ConcurrentModificationException;
	
	void setOrgSecConfig (OrganizationSecurityConfig orgSecConfig) throws BssCallException, ConcurrentModificationException;
	
	OrganizationSecurityConfig getOrgSecConfig (EntityId organizationId) throws BssCallException;
	
	String getOrganizationLogin(EntityId id) throws BssCallException;
	
	/**
	 * Takes the org id and an AppPassword and returns an AppPassword; revokeAppPassword takes the
	 * same pair of arguments.
	 */
	AppPassword generateAppPassword (EntityId orgId,  AppPassword appPassword) throws BssCallException;
		
	List<AppPassword> getAppPasswords (EntityId orgId) throws BssCallException;
		
	void revokeAppPassword (EntityId orgId, AppPassword appPassword) throws BssCallException, ConcurrentModificationException;
	
	/**
	 * Method invokes the BSS API to get the data center code for the user
	 * @param userId
	 * @return UserDataCenters
	 * @throws BssCallException
	 */
	UserDataCenters getUserDataCenter(String userId) throws BssCallException;
	
	/**
	 * Method invokes the BSS API to get the data center information for specified data center code
	 * @param dataCenterCode
	 * @return DataCenterInfo
	 * @throws BssCallException
	 */
	DataCenterInfo getDataCenterInfo(String dataCenterCode) throws BssCallException;
	
}
