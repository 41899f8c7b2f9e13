/*
 * Declares the shim's OAuth operations in two groups. The first is the OAuth 1.0a exchange of
 * request token, authorization and access token, plus API allowance and per-customer credentials.
 * The second, after the oauth2 marker, covers OAuth 2 authorization, token, configuration and
 * revocation calls. Service components sit between the two groups: addServiceComponent returns a
 * long id that the attribute and delete methods take, while the single-component getter takes an
 * EntityId instead. Every method declares BssCallException.
 */
package com.ibm.bss.shim;

import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.RequestContext;
import com.ibm.bss.shim.dto.oauth.AccessTokenRequest;
import com.ibm.bss.shim.dto.oauth.AccessTokenResponse;
import com.ibm.bss.shim.dto.oauth.AllowAPIBasicAuthRequest;
import com.ibm.bss.shim.dto.oauth.AllowAPIRequest;
import com.ibm.bss.shim.dto.oauth.AllowAPIResponse;
import com.ibm.bss.shim.dto.oauth.AuthorizeTokenRequest;
import com.ibm.bss.shim.dto.oauth.AuthorizeTokenResponse;
import com.ibm.bss.shim.dto.oauth.OAuthCredentials;
import com.ibm.bss.shim.dto.oauth.OAuthPromptPreferenceRequest;
import com.ibm.bss.shim.dto.oauth.PartnerEntitlementRequest;
import com.ibm.bss.shim.dto.oauth.RequestTokenRequest;
import com.ibm.bss.shim.dto.oauth.RequestTokenResponse;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.exceptions.ConcurrentModificationException;

import java.util.List;

/**
 * Methods working with OAuth Credentials
 */
public interface OAuthService extends BssService {

    /**
     * Interface fields are implicitly public static final. The value starts with a question mark,
     * so it begins a URL query string and belongs on a path that has no query yet.
     */
    public static final String CUSTOMER_ID_QUALIFIER = "?customerid=";

    /**
     * First step of the exchange. Its response feeds authorizeRequestToken, whose result then
     * leads to getAccessToken.
     */
    RequestTokenResponse getRequestToken(RequestTokenRequest request) throws BssCallException;

	AuthorizeTokenResponse authorizeRequestToken(AuthorizeTokenRequest request) throws BssCallException;

	AccessTokenResponse getAccessToken(AccessTokenRequest request) throws BssCallException;

	/**
	 * Overloaded by argument type with the OAuth 2 allowAPI below. Java picks the overload at
	 * compile time, so a bare null argument is ambiguous and does not compile.
	 */
	AllowAPIResponse allowAPI(AllowAPIRequest request) throws BssCallException;

    AllowAPIResponse allowAPIBasicAuth(AllowAPIBasicAuthRequest request) throws BssCallException;

	/**
	 * Credentials are keyed by a plain String customer id, not an EntityId.
	 */
	OAuthCredentials getCredentials(String customerId) throws BssCallException;

	/**
	 * Can fail with ConcurrentModificationException as well as BssCallException, so callers must
	 * handle both.
	 */
	void resetCredentials(String customerId) throws ConcurrentModificationException, BssCallException;

	boolean isUserEntitledForPartner(PartnerEntitlementRequest request) throws BssCallException;

	void setOAuthPromptPreference(OAuthPromptPreferenceRequest request) throws BssCallException, ConcurrentModificationException;

    /**
     * Returns the new component's numeric id. That long is what addServiceComponentAttribute and
     * deleteServiceComponent expect.
     */
    long addServiceComponent(final com.ibm.bss.shim.dto.servicecomponent.AppServiceComponent appServiceComponent)
            throws BssCallException;

    void addServiceComponentAttribute(long serviceComponentId,
            final com.ibm.bss.shim.dto.servicecomponent.ServiceComponentAttribute serviceComponentAttribute)
            throws BssCallException;
    
    /**
     * Reports its outcome as a boolean in addition to the declared BssCallException.
     */
    boolean deleteServiceComponent(long serviceComponentId) throws BssCallException;

    void updateServiceComponent(com.ibm.bss.shim.dto.servicecomponent.AppServiceComponent appServiceComponent)
            throws BssCallException;

    List<com.ibm.bss.shim.dto.servicecomponent.AppServiceComponent> getServiceComponentList()
            throws BssCallException;

    /**
     * Overload of getServiceComponentList narrowed by a requesting app id given as a String.
     */
    List<com.ibm.bss.shim.dto.servicecomponent.AppServiceComponent> getServiceComponentList(
            final String requestingAppId) throws BssCallException;

    /**
     * Takes an EntityId and a RequestContext, although the add and delete calls use a long id.
     */
    com.ibm.bss.shim.dto.servicecomponent.AppServiceComponent getServiceComponent(
            final EntityId appServiceComponentId, final RequestContext context) throws BssCallException;
    
    
    //oauth2
    com.ibm.bss.shim.dto.oauth2.AuthorizeResponse authorize(
            com.ibm.bss.shim.dto.oauth2.AuthorizeRequest authorizeRequest) throws BssCallException;

	com.ibm.bss.shim.dto.oauth2.OAuth2AccessTokenResponse getOAuth2AccessToken(com.ibm.bss.shim.dto.oauth2.OAuth2AccessTokenRequest request) throws BssCallException;

    /**
     * Like setOAuthPromptPreference, it can also fail with ConcurrentModificationException.
     */
    void setConfiguration(com.ibm.bss.shim.dto.oauth2.ConfigurationRequest request) throws BssCallException, ConcurrentModificationException;

    com.ibm.bss.shim.dto.oauth2.OAuth2AllowAPIResponse allowAPI(com.ibm.bss.shim.dto.oauth2.OAuth2AllowAPIRequest request) throws BssCallException;

    /**
     * Takes no arguments, so the signature does not say whose tokens are revoked.
     */
    void revokeOAuth2Tokens() throws BssCallException;
}
