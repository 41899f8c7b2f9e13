package com.ibm.bss.shim;

import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.IdpUserProfile;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.exceptions.ConcurrentModificationException;
import com.ibm.bss.shim.exceptions.IdpException;

/**
 * User profile service to communicate between IDP and BSS REST API.
 * 
 */
public interface UserProfileService extends BssService {

	/**
	 * Updates IBM BSS phone number for given {@link IdpUserProfile}.
	 * 
	 * @param idp
	 * @throws BssCallException
	 * @throws ConcurrentModificationException
	 */
	public void updatePhoneNumber(IdpUserProfile idp) throws BssCallException, ConcurrentModificationException;

	/**
	 * Updates IBM BSS attributes for given {@link IdpUserProfile}.
	 * 
	 * @param idp
	 * @throws BssCallException
	 * @throws ConcurrentModificationException
	 */
	public void updateUserProfileAttributes(IdpUserProfile idp) throws BssCallException, ConcurrentModificationException;

	/**
	 * Registers user.
	 * 
	 * @param idp
	 * @param password
	 * @param customerId
	 * @throws BssCallException
	 * @throws ConcurrentModificationException
	 */
	public void registerUser(IdpUserProfile idp, String password, EntityId customerId) throws BssCallException,
			ConcurrentModificationException;

	/**
	 * Whether IDP user profile exists for given IDP user id.
	 * 
	 * @param idpUserId
	 * @return
	 * @throws IdpException Unexpected situation
	 */
	public boolean idpUserProfileExists(String idpUserId) throws IdpException;

	/**
	 * Reads IDP user profile.
	 * 
	 * @param userId
	 * @return
	 * @throws BssCallException 
	 */
	public IdpUserProfile readIdpUserProfile(String userId) throws BssCallException;

	/**
	 * Reads IDP user profile.
	 * 
	 * @param userId
	 * @param getDetails
	 * @return
	 * @throws BssCallException 
	 */
	public IdpUserProfile readIdpUserProfile(String userId, boolean getDetails) throws BssCallException;

	/**
	 * Synchronizes profile from IDP to IBM BSS.
	 * 
	 * @param idpUserProfileUuid
	 * @throws BssCallException
	 * @throws ConcurrentModificationException 
	 */
	public void syncUserProfile(String idpUserProfileUuid) throws BssCallException, ConcurrentModificationException;

	/**
	 * Update user profile
	 * 
	 * @param idpUserProfile IDP user profile
	 */
	void updateUserProfile(IdpUserProfile idpUserProfile) throws BssCallException, ConcurrentModificationException;
}
