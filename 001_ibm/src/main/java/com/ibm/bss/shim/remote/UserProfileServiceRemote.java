/*
 * Reads and changes identity-provider user profiles under resource/idpUserProfile. Writes are
 * named POST operations whose body is the profile serialized with Fixup.idpUserProfile, addressed
 * by the profile's userId. Registration instead uses the base URL with a token, and sync sends no
 * body. Reads go through executeGetForEntityWithIdentifier with the URN identifier type, and
 * idpUserProfileExists turns a read into a yes-or-no answer.
 */
package com.ibm.bss.shim.remote;

import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.SettingProvider;
import com.ibm.bss.shim.UserProfileService;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.Factories;
import com.ibm.bss.shim.dto.IdpUserProfile;
import com.ibm.bss.shim.dto.RequestContext;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.exceptions.ConcurrentModificationException;
import com.ibm.bss.shim.exceptions.EntityNotFoundException;
import com.ibm.bss.shim.exceptions.IdpException;
import com.ibm.bss.shim.util.Utils;

public class UserProfileServiceRemote extends RemoteBase implements UserProfileService {

    /**
     * Operation names sent with each POST. The phone, attribute and general update calls differ
     * only in which of these they send.
     */
    private static final String OPERATION_REGISTER_USER="registerUser";
    private static final String SYNC_USER_PROFILE="sync";
    private static final String UPDATE_USER_PROFILE="update";
    private static final String OPERATION_UPDATE_PHONE = "updatePhoneNumber";
    private static final String OPERATION_UPDATE_USER_PROFILE_ATTRIBUTES = "updateUserProfileAttributes";

    public UserProfileServiceRemote(BssFactory factory, SettingProvider settings){
        super(factory, settings);
    }

    @Override
    public void registerUser(IdpUserProfile idpUserProfile, String tokenValue, EntityId subscriberId) throws BssCallException, ConcurrentModificationException {

        String url=createUrl("resource/idpUserProfile");
        // The token is appended to the URL as a query parameter and is also passed to
        // executePostOperation, along with the subscriber id.
        url=Utils.addParameterToUrl(url, "token", tokenValue);
        JsonPostEntity postEntity=new JsonPostEntity(idpUserProfile, Fixup.idpUserProfile);
        executePostOperation(url, OPERATION_REGISTER_USER, postEntity, tokenValue, subscriberId);
    }

    @Override
    public void updatePhoneNumber(IdpUserProfile idpUserProfile) throws BssCallException, ConcurrentModificationException {

        // No request context is passed, and the user id taken from the profile is the path
        // segment, so the profile must carry one.
        String url=createUrlWithContext(null, "resource/idpUserProfile", idpUserProfile.getUserId());
        JsonPostEntity postEntity=new JsonPostEntity(idpUserProfile, Fixup.idpUserProfile);
        executePostOperation(url, OPERATION_UPDATE_PHONE, postEntity);
    }

    @Override
    public void updateUserProfileAttributes(final IdpUserProfile idpUserProfile) throws BssCallException,
            ConcurrentModificationException {

        final String url = createUrlWithContext(null, "resource/idpUserProfile", idpUserProfile.getUserId());
        final JsonPostEntity postEntity = new JsonPostEntity(idpUserProfile, Fixup.idpUserProfile);
        executePostOperation(url, OPERATION_UPDATE_USER_PROFILE_ATTRIBUTES, postEntity);
    }

    @Override
    public boolean idpUserProfileExists(final String userId) throws IdpException {

        // A not-found error or a null read gives false. Any other BssCallException is rethrown as
        // IdpException, keeping its message and cause.
        IdpUserProfile idpUserProfile = null;
        try{
            idpUserProfile = readIdpUserProfile(userId);
        }
        catch(final EntityNotFoundException enfe){
            /* A missing profile simply means it does not exist. */
        }
        catch(final BssCallException bce){
            throw new IdpException(bce.getMessage(), bce);
        }

        return idpUserProfile != null;
    }

    @Override
    public IdpUserProfile readIdpUserProfile(String userId) throws BssCallException {
        // The one-argument form always asks for the restricted field list.
        return readIdpUserProfile(userId, true);
    }

    @Override
    public IdpUserProfile readIdpUserProfile(String userId, boolean addContext) throws BssCallException {

        // With addContext set, the fields parameter names only emailAddress and ibmUniqueId.
        // Without it, the context is sent with nothing added.
        final RequestContext requestContext = new RequestContext();
        if(addContext){
            requestContext.add("fields", "emailAddress,ibmUniqueId");
        }
        final String url = createUrlWithContext(requestContext, "resource/idpUserProfile", userId);
        // The URN identifier type is passed along with the URL and the factory.
        return executeGetForEntityWithIdentifier(url, Factories.IdpUserProfile, IDENTIFIER_TYPE.URN);
    }

    @Override
    public void syncUserProfile(String userId) throws BssCallException, ConcurrentModificationException {

        String url=createUrlWithContext(null, "resource/idpUserProfile", userId);
        // Sync sends no body, only the operation name and the URN identifier type.
        executePostOperationWithIdentifier(url, SYNC_USER_PROFILE, IDENTIFIER_TYPE.URN);
    }

    @Override
    public void updateUserProfile(IdpUserProfile idpUserProfile) throws BssCallException, ConcurrentModificationException {

        String url=createUrlWithContext(null, "resource/idpUserProfile", idpUserProfile.getUserId());
        JsonPostEntity postEntity=new JsonPostEntity(idpUserProfile, Fixup.idpUserProfile);
        executePostOperation(url, UPDATE_USER_PROFILE, postEntity);
    }
}
