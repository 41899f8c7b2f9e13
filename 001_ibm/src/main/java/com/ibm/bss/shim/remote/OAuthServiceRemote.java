/*
 * Exposes the OAuth 1, OAuth 2 and service-component operations by calling remote endpoints. Each
 * method builds a URL with the inherited createUrl helpers under "service/oauth", "service/oauth2"
 * or "resource/servicecomponent". It wraps the request in a JsonPostEntity and hands it to one of
 * RemoteBase's execute helpers, which returns a DTO built through a Factories entry, a raw JSON
 * object, an id, or nothing. The class keeps no fields of its own, so calls share no state here
 * and may come in any order. JSON handling failures are rethrown as BssCallException or
 * UnexpectedJsonException.
 */
package com.ibm.bss.shim.remote;

import com.ibm.bss.json.JSONArray;
import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.json.factory.JSONFactory;
import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.OAuthService;
import com.ibm.bss.shim.SettingProvider;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.Factories;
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
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

import java.util.ArrayList;
import java.util.List;

public class OAuthServiceRemote extends RemoteBase implements OAuthService {

  public OAuthServiceRemote(BssFactory factory, SettingProvider settings)
    {
      // Both arguments go straight to RemoteBase, which supplies every URL builder and execute
      // helper used below.
      super(factory, settings);
    }

  @Override
  public RequestTokenResponse getRequestToken(final RequestTokenRequest token) throws BssCallException
    {
      // The request DTO is posted as JSON, and the reply is turned into a RequestTokenResponse by
      // the matching Factories entry; the trailing null is passed through to the helper unchanged.
      final String url = createUrl("service/oauth", "getRequestToken");
      JsonPostEntity postEntity = new JsonPostEntity(token, null);
      RequestTokenResponse requestTokenResponse = executePostForEntity(url, postEntity, Factories.RequestTokenResponse, null);  
      return requestTokenResponse;
    }

  @Override
  public AuthorizeTokenResponse authorizeRequestToken(final AuthorizeTokenRequest token) throws BssCallException
    {
      // This follows the same post-and-build pattern as getRequestToken, differing only in the
      // operation name and the response factory.
      final String url = createUrl("service/oauth", "authorizeToken");
      JsonPostEntity postEntity = new JsonPostEntity(token, null);
      AuthorizeTokenResponse authorizeTokenResponse = executePostForEntity(url, postEntity, Factories.AuthorizeTokenResponse, null);
      return authorizeTokenResponse;
    }

  @Override
  public AccessTokenResponse getAccessToken(final AccessTokenRequest token) throws BssCallException
    {
      final String url = createUrl("service/oauth", "getAccessToken");
      JsonPostEntity postEntity = new JsonPostEntity(token, null);
      AccessTokenResponse tokenResponse = executePostForEntity(url, postEntity, Factories.AccessTokenResponse, null);    
      return tokenResponse;
    }

  @Override
  public AllowAPIResponse allowAPI(final AllowAPIRequest token) throws BssCallException
    {
      final String url = createUrl("service/oauth", "allowAPI");
      JsonPostEntity postEntity = new JsonPostEntity(token, null);
      AllowAPIResponse allowAPIResponse = executePostForEntity(url, postEntity, Factories.AllowAPIResponse, null);  
      return allowAPIResponse;
    }

  @Override
  public OAuthCredentials getCredentials(String serviceComponentName) throws BssCallException
    {
      // The endpoint takes the component name wrapped in a JSON object rather than as a path
      // segment.
      final String url = createUrl("service/oauth", "getOauthCredentials");
      final JSONObject scName = JSONFactory.createJSONObject();
      try
      {
        // The name is stored under the key "String", so "myApp" is sent as {"String":"myApp"}; a
        // JSONException from put is rethrown as BssCallException.
        scName.put("String", serviceComponentName);
        JsonPostEntity postEntity = new JsonPostEntity(scName.toString());
        OAuthCredentials credentials = executePostForEntity(url, postEntity, Factories.OAuthCredentials, null);
        return credentials;
      }
      catch (final JSONException e)
      {
        throw new BssCallException("Unable to set credential for " + serviceComponentName, e);
      }
    }

  @Override
  public void resetCredentials(String serviceComponentName) throws ConcurrentModificationException, BssCallException
    {
      final String url = createUrl("service/oauth", "resetOauthCredentials");
      final JSONObject scName = JSONFactory.createJSONObject();
      try
      {
        scName.put("String", serviceComponentName);
        JsonPostEntity postEntity = new JsonPostEntity(scName.toString());
        // The response body is read as a string and then dropped, so a successful call returns
        // nothing.
        executePostForString(url, postEntity);
      }
      catch (final JSONException e)
      {
        throw new BssCallException("Unable to reset credential for " + serviceComponentName, e);
      }
    }

  @Override
  public long addServiceComponent(AppServiceComponent serviceComponent) throws BssCallException
    {
      final String url = createUrl("resource/servicecomponent");
      JsonPostEntity postEntity = new JsonPostEntity(serviceComponent);
      // executePostForId yields the new component's id, and asLong turns it into the primitive
      // returned to the caller.
      return executePostForId(url, postEntity).asLong();
    }

  @Override
  public boolean deleteServiceComponent(long appID) throws BssCallException
    {
      try
      {
        final String url = createUrl("resource/servicecomponent", appID);  
        // Any exception here, including a BssCallException from executeDelete, is wrapped in a new
        // BssCallException. The method therefore only ever returns true, and failure shows only as
        // a thrown exception.
        executeDelete(url);
        return true;
      }
      catch (final Exception e)
      {
        throw new BssCallException("Unable to delete ServiceComponent.", e);
      }
    }

  @Override
  public void updateServiceComponent(AppServiceComponent serviceComponent) throws BssCallException
    {
      // The component's own entity id selects the resource to update. This line is outside the try
      // block, so an error while building the URL is not rewrapped.
      final String url = createUrl("resource/servicecomponent", serviceComponent.getEntityId());
      try
      {
        JsonPostEntity postEntity = new JsonPostEntity(serviceComponent);
        executePutForUpdate(url, postEntity);
      }
      catch (final ConcurrentModificationException e)
      {
        // A concurrent-update conflict from the PUT reaches callers as a plain BssCallException,
        // with the original kept as the cause.
        throw new BssCallException("Unable to update ServiceComponent.", e);
      }
    }

  @Override
  public List<AppServiceComponent> getServiceComponentList() throws BssCallException
    {
      final List<AppServiceComponent> serviceList = new ArrayList<AppServiceComponent>();
      final String url = createUrl("resource/servicecomponent");
      // This fetch sits outside the try block, so its BssCallException propagates unchanged; only
      // the parsing below is wrapped.
      final JSONObject json = executeGetForJson(url, null);

      try
      {
        // The reply must hold a "List" array. A missing key throws, and an empty array yields an
        // empty list.
        JSONArray listArray = json.getJSONArray("List");
        for (int i = 0; i < listArray.length(); i++)
        {
          // Each element is cast to JSONObject, so a non-object entry throws ClassCastException,
          // which the broad catch below turns into BssCallException.
          JSONObject serviceCompJson = (JSONObject)listArray.get(i);
          serviceList.add(new AppServiceComponent(serviceCompJson));
        }
        
        return serviceList;
      }
      catch (final Exception e)
      {
        throw new BssCallException("Unable to create JSON object from input.", e);
      }
    }

  @Override
  public List<AppServiceComponent> getServiceComponentList(String customerId) throws BssCallException
    {
      final List<AppServiceComponent> serviceList = new ArrayList<AppServiceComponent>();
      String url = createUrl("resource/servicecomponent");
      // The customer id is appended to the query string as given, so a null id is sent as the text
      // "null".
      url += "?customerid="+ customerId;
      final JSONObject json = executeGetForJson(url, null);

      try
      {
        JSONArray listArray = json.getJSONArray("List");
        for (int i = 0; i < listArray.length(); i++)
        {
          JSONObject serviceCompJson = (JSONObject)listArray.get(i);
          serviceList.add(new AppServiceComponent(serviceCompJson));
        }
        
        return serviceList;
      }
      catch (final Exception e)
      {
        throw new BssCallException("Unable to create JSON object from input.", e);
      }
    }
  
  @Override
  public AppServiceComponent getServiceComponent(EntityId serviceComponentId, RequestContext context) throws BssCallException
    {
      // The request context is folded into the URL. Fixup.appServiceComponent is handed to
      // executeGet alongside the factory that builds the result.
      final String url = createUrlWithContext(context, "resource/servicecomponent", serviceComponentId);
      AppServiceComponent app = executeGet(url, Factories.AppServiceComponent, Fixup.appServiceComponent);
      return app;
    }

  @Override
  public void addServiceComponentAttribute(long appID, ServiceComponentAttribute serviceComponentAttribute) throws BssCallException
    {
      final String url = createUrl("resource/servicecomponent", appID, "ServiceComponentAttribute");
      JsonPostEntity postEntity = new JsonPostEntity(serviceComponentAttribute, null);
      // The id returned for the new attribute is discarded.
      executePostForId(url, postEntity);
    }

  @Override
  public boolean isUserEntitledForPartner(PartnerEntitlementRequest request) throws BssCallException
    {
      final String url = createUrl("service/oauth", "isUserEntitledForPartner");
      final JsonPostEntity postEntity = new JsonPostEntity(request, null);
      try
      {
        // The reply is expected to be shaped like {"Long":n}. For example, {"Long":1} gives true,
        // while {"Long":0} or any other number gives false. A missing key raises JSONException,
        // which is converted to UnexpectedJsonException.
        Long value = executePostForJson(url, postEntity, null).getLong("Long");
        return value.equals(1L);
      }
      catch (JSONException e)
      {
        throw new UnexpectedJsonException(e, "Unable to check user entitlements");
      }
    }

  @Override
  public void setOAuthPromptPreference(OAuthPromptPreferenceRequest request) throws BssCallException, ConcurrentModificationException
    {
      final String url = createUrl("service/oauth", "setOAuthPromptPreference");  
      final JsonPostEntity postEntity = new JsonPostEntity(request, null);
      // The null second argument is passed through to executePostOperation, and no result is read
      // back.
      executePostOperation(url, null, postEntity);
    }

  @Override
  public AllowAPIResponse allowAPIBasicAuth(final AllowAPIBasicAuthRequest token) throws BssCallException
    {
      // This posts to allowAPIBasicAuth but reuses the same AllowAPIResponse factory as allowAPI.
      final String url = createUrl("service/oauth", "allowAPIBasicAuth");
      JsonPostEntity postEntity = new JsonPostEntity(token, null);
      AllowAPIResponse allowAPIResponse = executePostForEntity(url, postEntity, Factories.AllowAPIResponse, null);  
      return allowAPIResponse;
    }

  @Override
  public AuthorizeResponse authorize(final AuthorizeRequest request) throws BssCallException
    {
      // OAuth 2 calls use the "service/oauth2" base with the same post-and-build pattern as the
      // OAuth 1 methods above.
      final String url = createUrl("service/oauth2", "authorize");
      JsonPostEntity postEntity = new JsonPostEntity(request, null);
      AuthorizeResponse authorizeResponse = executePostForEntity(url, postEntity, Factories.AuthorizeResponse, null);
      return authorizeResponse;
    }

  @Override
  public OAuth2AccessTokenResponse getOAuth2AccessToken(final OAuth2AccessTokenRequest request) throws BssCallException
    {
      // The operation is named getTokens, and its reply is built as an OAuth2AccessTokenResponse.
      final String url = createUrl("service/oauth2", "getTokens");
      JsonPostEntity postEntity = new JsonPostEntity(request, null);
      OAuth2AccessTokenResponse tokenResponse = executePostForEntity(url, postEntity, Factories.OAuth2AccessTokenResponse, null);
      return tokenResponse;
    }

  @Override
  public void setConfiguration(ConfigurationRequest request)
    throws BssCallException, ConcurrentModificationException
  {
    // Like setOAuthPromptPreference, this posts the request and reads no result back.
    final String url = createUrl("service/oauth2", "setConfiguration");  
    final JsonPostEntity postEntity = new JsonPostEntity(request, null);
    executePostOperation(url, null, postEntity);    
  }

  @Override
  public OAuth2AllowAPIResponse allowAPI(final OAuth2AllowAPIRequest request) throws BssCallException
    {
      // This overload of allowAPI is chosen by the OAuth2AllowAPIRequest parameter type and
      // targets the oauth2 path rather than the oauth one.
      final String url = createUrl("service/oauth2", "allowAPI");
      JsonPostEntity postEntity = new JsonPostEntity(request, null);
      OAuth2AllowAPIResponse allowAPIResponse = executePostForEntity(url, postEntity, Factories.OAuth2AllowAPIResponse, null);  
      return allowAPIResponse;
    }

  @Override
  public void revokeOAuth2Tokens() throws BssCallException
    {
      final String url = createUrl("service/oauth2", "deleteTokens");  
      // A post with only a URL carries no request body; the helper's result, if any, is ignored.
      executePost(url);
    }

}
