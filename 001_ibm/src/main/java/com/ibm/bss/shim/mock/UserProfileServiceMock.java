/*
 * Implements the user-profile service with no backing store. Reads return null,
 * idpUserProfileExists returns false, and registration, sync and update calls return without
 * effect, whatever the input. Only the constructor does work, passing the factory and settings to
 * MockBase.
 */
package com.ibm.bss.shim.mock;

import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.SettingProvider;
import com.ibm.bss.shim.UserProfileService;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.IdpUserProfile;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.exceptions.ConcurrentModificationException;
import com.ibm.bss.shim.exceptions.IdpException;

public class UserProfileServiceMock extends MockBase implements UserProfileService{

	public UserProfileServiceMock(BssFactory factory, SettingProvider settings) {
		super(factory, settings);
	}

	@Override
	public void registerUser(IdpUserProfile idpUserProfile, String tokenValue, EntityId subscriberId) throws BssCallException, ConcurrentModificationException  {
		
	}

	@Override
	public boolean idpUserProfileExists(String userId) throws IdpException {
		// Returns false for every userId, without any lookup.
		return false;
	}

	@Override
	public void syncUserProfile(String userId) throws BssCallException, ConcurrentModificationException{
		
	}

	@Override
	public IdpUserProfile readIdpUserProfile(String userId) throws BssCallException {
		// Returns null for every userId.
		return null;
	}

	@Override
	public IdpUserProfile readIdpUserProfile(String userId, boolean addContext) throws BssCallException {
		// Returns null like the one-argument overload, whatever addContext is.
		return null;
	}

    @Override
    public void updateUserProfile(IdpUserProfile idpUserProfile)
            throws BssCallException, ConcurrentModificationException {
        
    }

    @Override
    public void updatePhoneNumber(IdpUserProfile idpUserProfile)
            throws BssCallException, ConcurrentModificationException {
        
    }

    @Override
    public void updateUserProfileAttributes(IdpUserProfile idpUserProfile)
            throws BssCallException, ConcurrentModificationException {
        
    }
	

}
