/*
 * Stands in for the OAuth service with canned answers. Each OAuth 1.0 step (request token,
 * authorization, access token) returns a new response built from the fixed prefix in value plus a
 * step-specific suffix, so callers can run that flow in order without a live back end. The two
 * allowAPI variants that take OAuth 1.0 requests return fixed organization and subscriber details,
 * and the basic-auth one also echoes the caller's consumer key and secret. Neither field is
 * reassigned in this class, so calls may come in any order and repeat with identical results. The
 * remaining operations do nothing or return constant values.
 */
package com.ibm.bss.shim.mock;

import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.OAuthService;
import com.ibm.bss.shim.SettingProvider;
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
import com.ibm.bss.shim.dto.oauth2.AuthorizeRequest;
import com.ibm.bss.shim.dto.oauth2.AuthorizeResponse;
import com.ibm.bss.shim.dto.oauth2.ConfigurationRequest;
import com.ibm.bss.shim.dto.oauth2.OAuth2AccessTokenRequest;
import com.ibm.bss.shim.dto.oauth2.OAuth2AccessTokenResponse;
import com.ibm.bss.shim.dto.oauth2.OAuth2AllowAPIRequest;
import com.ibm.bss.shim.dto.oauth2.OAuth2AllowAPIResponse;
import com.ibm.bss.shim.dto.servicecomponent.AppServiceComponent;
import com.ibm.bss.shim.dto.servicecomponent.ServiceComponentAttribute;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.exceptions.ConcurrentModificationException;
import com.ibm.bss.shim.mock.db.MockDb;

import java.util.List;

public class OAuthServiceMock extends MockBase implements OAuthService
{
	/**
	 * Fixed prefix shared by every token, secret and verifier this mock issues. Each method
	 * appends its own suffix, so the request token is value followed by "tokenReq" and the access
	 * token is value followed by "tokenAcc", which keeps them distinct from each other.
	 */
	private String value = "1@3$5^7*9)abcdefg";
	/**
	 * Callback handed back by authorizeRequestToken; it is never changed, so every authorization
	 * reports the same callback.
	 */
	private String callbackURL = "http://callback.example";
	
	public OAuthServiceMock(BssFactory factory, MockDb db, SettingProvider settings)
	{
		super(factory, settings);
	}
	/* (non-Javadoc)
	 * @see com.ibm.bss.shim.OAuthService#getRequestToken(com.ibm.bss.shim.dto.oauth.RequestTokenRequest)
	 */
	@Override
	public RequestTokenResponse getRequestToken(RequestTokenRequest token)
			throws BssCallException
	{
		// The request argument is not read, so every call returns a fresh response with the same
		// token and secret.
		RequestTokenResponse reqToken = new RequestTokenResponse();
		reqToken.setToken(value + "tokenReq");
		reqToken.setTokenSecret(value + "tokenSecretReq");
		return reqToken;
		
	}
	/* (non-Javadoc)
	 * @see com.ibm.bss.shim.OAuthService#authorizeRequestToken(com.ibm.bss.shim.dto.oauth.AuthorizeTokenRequest)
	 */
	@Override
	public AuthorizeTokenResponse authorizeRequestToken(AuthorizeTokenRequest token)
			throws BssCallException
	{
		// Token, verifier and callback are the same on every call regardless of the request, so a
		// test can work out the expected verifier from value in advance.
		AuthorizeTokenResponse authToken = new AuthorizeTokenResponse();
		authToken.setToken(value + "tokenAuth");
		authToken.setVerifier(value + "verifierAuth");
		authToken.setCallback(callbackURL);
		return authToken;
		
	}
	/* (non-Javadoc)
	 * @see com.ibm.bss.shim.OAuthService#getAccessToken(com.ibm.bss.shim.dto.oauth.AccessTokenRequest)
	 */
	@Override
	public AccessTokenResponse getAccessToken(AccessTokenRequest token)
			throws BssCallException
	{
		// The access token and secret use different suffixes from the request-token pair, so the
		// two pairs never compare equal.
		AccessTokenResponse accToken = new AccessTokenResponse();
		accToken.setToken(value + "tokenAcc");
		accToken.setTokenSecret(value + "tokenSecretAcc");
		return accToken;
		
		
	}
	/* (non-Javadoc)
	 * @see com.ibm.bss.shim.OAuthService#allowAPI(com.ibm.bss.shim.dto.oauth.AllowAPIRequest)
	 */
	@Override
	public AllowAPIResponse allowAPI(AllowAPIRequest token)
			throws BssCallException
	{
		// Returns the same organization and subscriber identity for any request, with every id set
		// to "12345".
		AllowAPIResponse response = new AllowAPIResponse();
		response.setOrgId("12345");
		response.setOrgName("test");
		response.setPersonId("12345");
		response.setSubscriberCustomerId("12345");
		response.setSubscriberDisplayName("test");
		response.setSubscriberEmailAddress("test@test.com");
		response.setSubscriberId("12345");
		return response;
		
	}
	@Override
	public OAuthCredentials getCredentials(String serviceComponentName) throws BssCallException {
		return null;
	}
	@Override
	public void resetCredentials(String serviceComponentName) throws ConcurrentModificationException, BssCallException {
		
	}
	@Override
	public boolean isUserEntitledForPartner(PartnerEntitlementRequest request)
			throws BssCallException {
		return false;
	}
	@Override
	public void setOAuthPromptPreference(OAuthPromptPreferenceRequest request) throws BssCallException, ConcurrentModificationException {
		
	}
	@Override
	public AllowAPIResponse allowAPIBasicAuth(AllowAPIBasicAuthRequest token)
			throws BssCallException
	{
		// Matches allowAPI except that the org name carries the request's consumer key and secret
		// joined by "&". For key "abc" and secret "xyz" the org name is "abc&xyz", which lets a
		// test check which credentials reached the call. A null token throws NullPointerException
		// at the org-name line.
		AllowAPIResponse response = new AllowAPIResponse();
		response.setOrgId("12345");
		response.setOrgName(token.getConsumerKey()+"&"+token.getConsumerSecret());
		response.setPersonId("12345");
		response.setSubscriberCustomerId("12345");
		response.setSubscriberDisplayName("test");
		response.setSubscriberEmailAddress("test@test.com");
		response.setSubscriberId("12345");
		return response;
	}
	@Override
	public long addServiceComponent(AppServiceComponent serviceComponent)
			throws BssCallException {
		return 0;
	}
	@Override
	public List<AppServiceComponent> getServiceComponentList()
			throws BssCallException {
		return null;
	}
	@Override
	public boolean deleteServiceComponent(long appID) throws BssCallException {
		return true;
	}
	@Override
	public void updateServiceComponent(AppServiceComponent serviceComponent)
			throws BssCallException {
		
	}
	@Override
	public List<AppServiceComponent> getServiceComponentList(String customerId)
			throws BssCallException {
		return null;
	}
	@Override
	public void addServiceComponentAttribute(long appID,
			ServiceComponentAttribute serviceComponentAttribute)
			throws BssCallException {
		
	}
	@Override
	public AppServiceComponent getServiceComponent(
			EntityId serviceComponentId, RequestContext context)
			throws BssCallException {
		return null;
	}
	@Override
	public AuthorizeResponse authorize(AuthorizeRequest request)
			throws BssCallException {
		return null;
	}
	@Override
	public void setConfiguration(ConfigurationRequest request)
			throws BssCallException, ConcurrentModificationException {
		
	}
	@Override
	public OAuth2AccessTokenResponse getOAuth2AccessToken(
			OAuth2AccessTokenRequest request) throws BssCallException {
		return null;
	}
	@Override
	public OAuth2AllowAPIResponse allowAPI(OAuth2AllowAPIRequest token)
			throws BssCallException {
		return null;
	}
	/* (non-Javadoc)
	 * @see com.ibm.bss.shim.OAuthService#revokeOAuth2Tokens()
	 */
	@Override
	public void revokeOAuth2Tokens() throws BssCallException {
		
	}
}
