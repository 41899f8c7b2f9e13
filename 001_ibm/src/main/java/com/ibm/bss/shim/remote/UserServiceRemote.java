/*
 * Implements the authentication, authorization and provisioning service contracts by forwarding
 * each call to a remote BSS REST endpoint. Each method builds a URL from a service path and an
 * operation name, then adds parameters either through a RequestContext or by joining query
 * strings. It wraps any body in a JsonPostEntity and passes the request to one of the inherited
 * execute helpers. A flag read from settings in the constructor decides whether password and
 * account operations reach the remote side; when the flag is off those calls return without
 * effect, and login checks the subscriber service instead. Token, role, IP, expiry,
 * security-config, app-password and provisioning calls ignore the flag.
 */
package com.ibm.bss.shim.remote;

import com.ibm.bss.json.JSONArray;
import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.json.factory.JSONFactory;
import com.ibm.bss.shim.AuthenticationService;
import com.ibm.bss.shim.AuthorizationService;
import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.ProvisioningService;
import com.ibm.bss.shim.SettingProvider;
import com.ibm.bss.shim.SubscriberService;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.Factories;
import com.ibm.bss.shim.dto.RequestContext;
import com.ibm.bss.shim.dto.authentication.AppPassword;
import com.ibm.bss.shim.dto.authentication.DataCenterInfo;
import com.ibm.bss.shim.dto.authentication.OrganizationIpAddress;
import com.ibm.bss.shim.dto.authentication.OrganizationSecurityConfig;
import com.ibm.bss.shim.dto.authentication.Token;
import com.ibm.bss.shim.dto.authentication.User;
import com.ibm.bss.shim.dto.authentication.UserCredential;
import com.ibm.bss.shim.dto.authentication.UserDataCenters;
import com.ibm.bss.shim.dto.authentication.UserPrincipal;
import com.ibm.bss.shim.dto.member.Subscriber;
import com.ibm.bss.shim.dto.provisioning.SyncGroupMessage;
import com.ibm.bss.shim.dto.subscription.Entitlement;
import com.ibm.bss.shim.exceptions.AccountLockedException;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.exceptions.ConcurrentModificationException;
import com.ibm.bss.shim.exceptions.InvalidIPException;
import com.ibm.bss.shim.exceptions.NotAuthorizedException;
import com.ibm.bss.shim.exceptions.PasswordResetException;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no per-request state: the only instance field is the authentication flag, so one instance
 * can serve every caller once it is constructed.
 */
public class UserServiceRemote extends RemoteBase implements AuthenticationService, AuthorizationService, ProvisioningService {
    /**
     * Set once by the constructor from the settings provider; the false initializer is always
     * overwritten before any method can run.
     */
    private boolean BSS_AUTHENTICATION_ENABLED = false;
    private static final Logger LOG = LoggerFactory.getLogger(UserServiceRemote.class.getName());

    public UserServiceRemote(BssFactory factory, SettingProvider settings) {
        super(factory, settings);
        // Read only at construction, so a later change to the setting has no effect on an existing
        // instance.
        this.BSS_AUTHENTICATION_ENABLED = settings.isAuthenticationEnabled();
    }

    @Override
    public void changePassword(UserCredential creds) throws BssCallException { // AuthenticationService
        // When the flag is off the method returns silently, so callers get no signal that nothing
        // was changed.
        if(BSS_AUTHENTICATION_ENABLED){
            String url = createUrl("service/authentication", "changePassword");
            JsonPostEntity postEntity = new JsonPostEntity(creds, null);
            // The response text is discarded; only an exception from the call reports failure.
            executePostForString(url, postEntity);
        }
    }

    @Override
    public UserPrincipal login(UserCredential creds) throws AccountLockedException, NotAuthorizedException, PasswordResetException, BssCallException {
        if(BSS_AUTHENTICATION_ENABLED){
            String url = createUrl("service/authentication", "login");
            JsonPostEntity postEntity = new JsonPostEntity(creds, null);
            return executePostForEntity(url, postEntity, Factories.UserPrincipal, null);
        }else{// simulated login against known subscribers when BSS authentication is disabled
            UserPrincipal principal = null;
            String loginName = creds.getLoginName();
            // The old-password field of the credential is the one compared in the local path, so
            // callers must fill it rather than the new password.
            String password = creds.getOldPassword();
            SubscriberService subscriberSvc = _factory.subscriber();
            // The login name is looked up as an email address, so a name that is not a subscriber
            // email never matches.
            Subscriber subscriber = subscriberSvc.getSubscriberByEmail(loginName);
            if(subscriber != null){
                LOG.trace("Found subscriber {} state={}", loginName, subscriber.getState());
                // Only the single built-in value is checked; a subscriber's state is logged but
                // not tested, so any state is accepted.
                if(password.equals("passw0rd")){
                    // built in (hard coded) password accepted for any existing subscriber
                    principal = new UserPrincipal();
                    principal.setCustomerId(subscriber.getCustomerId());
                    principal.setSubscriberId(subscriber.getEntityId());
                    // Display name and roles come from the subscriber's Person, so the principal
                    // mirrors whatever the subscriber record holds at call time.
                    principal.setCommonName(subscriber.getPerson().getDisplayName());
                    principal.setLoginName(loginName);
                    principal.setRoles(subscriber.getPerson().roles());
                    LOG.trace(principal.toString());
                }
            }
            // An unknown subscriber and a wrong password both end here with the same
            // NotAuthorizedException, so callers cannot tell the two apart.
            if(principal != null){
                return principal;
            }else{
                throw new NotAuthorizedException("Invalid credentials for "+loginName);
            }
        }
    }

    @Override
    public void setPassword(UserCredential creds) throws BssCallException { // AuthenticationService
        if(BSS_AUTHENTICATION_ENABLED){
            String url = createUrl("service/authentication", "setPassword");
            JsonPostEntity postEntity = new JsonPostEntity(creds, null);
            executePostForString(url, postEntity);
        }
    }

    @Override
    public void resetPassword(String loginName) throws BssCallException { // AuthenticationService
        // Like the other account operations, this does nothing when remote authentication is
        // disabled.
        if(BSS_AUTHENTICATION_ENABLED){
            RequestContext context = new RequestContext();
            // The login name goes through a RequestContext instead of being concatenated, and the
            // body is an empty string because the server reads everything from the URL.
            context.add("loginName", loginName);
            String url = createUrlWithContext(context, "service/authentication", "resetPassword");
            JsonPostEntity postEntity = new JsonPostEntity("");
            executePostForString(url, postEntity);
        }
    }

    @Override
    public void suspendUser(String loginName) throws BssCallException { // AuthenticationService
        // Same shape as resetPassword and the two operations after it: one loginName parameter and
        // an empty body, with only the operation name differing.
        if(BSS_AUTHENTICATION_ENABLED){
            RequestContext context = new RequestContext();
            context.add("loginName", loginName);
            String url = createUrlWithContext(context, "service/authentication", "suspendUser");
            JsonPostEntity postEntity = new JsonPostEntity("");
            executePostForString(url, postEntity);
        }
    }

    @Override
    public void unsuspendUser(String loginName) throws BssCallException { // AuthenticationService
        if(BSS_AUTHENTICATION_ENABLED){
            RequestContext context = new RequestContext();
            context.add("loginName", loginName);
            String url = createUrlWithContext(context, "service/authentication", "unsuspendUser");
            JsonPostEntity postEntity = new JsonPostEntity("");
            executePostForString(url, postEntity);
        }
    }

    @Override
    public void recoverPassword(String loginName) throws BssCallException { // AuthenticationService
        if(BSS_AUTHENTICATION_ENABLED){
            RequestContext context = new RequestContext();
            context.add("loginName", loginName);
            String url = createUrlWithContext(context, "service/authentication", "recoverPassword");
            JsonPostEntity postEntity = new JsonPostEntity("");
            executePostForString(url, postEntity);
        }
    }

    @Override
    public String createToken(User user) throws BssCallException { // AuthenticationService
        // Not gated by the authentication flag; the token string returned by the server is passed
        // back unchanged.
        String url = createUrl("service/token", "createToken");
        JsonPostEntity postEntity = new JsonPostEntity(user, null);
        return executePostForString(url, postEntity);
    }

    @Override
    public String createTokenWithAction(User user, String action) throws BssCallException { // AuthenticationService
        RequestContext context = new RequestContext();
        context.add("action", action);
        // Posts to the same createToken operation as createToken, differing only by the extra
        // action parameter.
        String url = createUrlWithContext(context, "service/token", "createToken");
        JsonPostEntity postEntity = new JsonPostEntity(user, null);
        return executePostForString(url, postEntity);
    }

    @Override
    public void deleteToken(String tokenValue) throws BssCallException { // AuthenticationService
        String url = createUrl("service/token", "deleteToken");
        // The token value is joined to the URL by string concatenation, while getToken sends the
        // same value parameter through a RequestContext.
        url = url+"?value="+tokenValue;
        JsonPostEntity postEntity = new JsonPostEntity("");
        executePostForString(url, postEntity);
    }

    @Override
    public Token getToken(String tokenValue) throws BssCallException {
        RequestContext context = new RequestContext();
        context.add("value", tokenValue);
        String url = createUrlWithContext(context, "service/token", "getToken");
        // A GET, unlike the POST-based token calls; the response is turned into a Token by the
        // Token factory.
        Token token = executeGet(url, Factories.Token, null);
        return token;
    }

    @Override
    public EntityId validateToken(String tokenValue) throws BssCallException { // AuthenticationService
        String url = createUrl("service/token", "validateToken");
        url = url+"?value="+tokenValue;
        JsonPostEntity postEntity = new JsonPostEntity("");
        // The response is read as an entity id, which identifies the token's owner to the caller.
        return executePostForId(url, postEntity);
    }

    @Override
    public void assignRole(String loginName, String role) throws BssCallException { // AuthorizationService
        RequestContext context = new RequestContext();
        context.add("loginName", loginName);
        context.add("role", role);
        // Both login name and role travel as URL parameters with an empty body, matching
        // unassignRole.
        String url = createUrlWithContext(context, "service/authorization", "assignRole");
        JsonPostEntity postEntity = new JsonPostEntity("");
        executePostForString(url, postEntity);
    }

    @Override
    public void assignRoleForUnauthenicatedUser(Subscriber subscriber, String role, String token) throws BssCallException { // AuthorizationService
        RequestContext context = new RequestContext();
        // The login name is taken from the subscriber's email address because the caller has no
        // authenticated session to supply one.
        context.add("loginName", subscriber.getPerson().getEmailAddress());
        context.add("role", role);
        String url = createUrlWithContext(context, "service/authorization", "assignRole");
        JsonPostEntity postEntity = new JsonPostEntity("");
        // The extra token and subscriber id arguments let the request run on behalf of the
        // subscriber instead of an authenticated caller.
        executePostForString(url, postEntity, token, subscriber.getEntityId());
    }

    @Override
    public List<String> getRoleList(String loginName) throws BssCallException { // AuthorizationService
        RequestContext context = new RequestContext();
        context.add("loginName", loginName);
        String url = createUrlWithContext(context, "service/authorization", "getRoleList");
        JsonPostEntity postEntity = new JsonPostEntity("");
        // Used as the message of the wrapped exception when the response does not have the
        // expected shape.
        String failureText = "<unknown>";
        try{
            List<String> roles = new ArrayList<String>();
            JSONObject json = executePostForJson(url, postEntity, null);
            // Expects the roles as a string array under the Set key: a response of
            // {"Set":["admin","user"]} yields the list [admin, user], and an empty array yields an
            // empty list.
            JSONArray roleList = json.getJSONArray("Set");
            for (int index = 0; index < roleList.length(); index++){
                String roleId = roleList.getString(index);
                roles.add(roleId);
            }
            return roles;
        }catch(JSONException jse){
            // Any JSONException from reading the response is rethrown as UnexpectedJsonException
            // so callers deal with one checked type.
            throw new UnexpectedJsonException(jse, failureText);
        }
    }

    @Override
    public void unassignRole(String loginName, String role) throws BssCallException { // AuthorizationService
        RequestContext context = new RequestContext();
        context.add("loginName", loginName);
        context.add("role", role);
        String url = createUrlWithContext(context, "service/authorization", "unassignRole");
        JsonPostEntity postEntity = new JsonPostEntity("");
        executePostForString(url, postEntity);
    }

    @Override
    public void setOneTimePassword(UserCredential creds) throws BssCallException { // AuthenticationService
        // Gated by the flag like the other password operations, so it is a silent no-op when the
        // flag is off.
        if(BSS_AUTHENTICATION_ENABLED){
            String url = createUrl("service/authentication", "setOneTimePassword");
            JsonPostEntity postEntity = new JsonPostEntity(creds, null);
            executePostForString(url, postEntity);
        }
    }

    @Override
    public void setUserPassword(UserCredential creds, boolean bypassPolicy) throws BssCallException { // AuthenticationService
        if(BSS_AUTHENTICATION_ENABLED){
            String url = createUrl("service/authentication", "setUserPassword");
            // The parameter is added only when bypassing; with false no bypassPolicy parameter is
            // sent at all, leaving the server default in force.
            if(bypassPolicy){
                url = url+"?bypassPolicy=true";
            }
            JsonPostEntity postEntity = new JsonPostEntity(creds, null);
            executePostForString(url, postEntity);
        }
    }

    @Override
    public void checkPasswordPolicy(UserCredential creds) throws BssCallException { // AuthenticationService
        // The server reports a policy violation only by failing the call, since the response text
        // is discarded.
        if(BSS_AUTHENTICATION_ENABLED){
            String url = createUrl("service/authentication", "checkPasswordPolicy");
            JsonPostEntity postEntity = new JsonPostEntity(creds, null);
            executePostForString(url, postEntity);
        }
    }

    @Override
    public int getPasswordExpiry(EntityId orgId) throws BssCallException { // AuthenticationService
        String url = createUrl("service/authentication", "getPasswordExpiry");
        // Not gated by the flag, so this always reaches the remote service.
        url = url+"?organizationId="+orgId.asString();
        JsonPostEntity postEntity = new JsonPostEntity("");
        String failureText = "Unable to get password expiry value.";
        try{
            // The expiry comes from the Integer key of the response object; a missing or
            // non-numeric value becomes UnexpectedJsonException.
            return executePostForJson(url, postEntity, null).getInt("Integer");
        }catch(JSONException e){
            throw new UnexpectedJsonException(e, failureText);
        }
    }

    @Override
    public void removePasswordExpiry(EntityId orgId) throws BssCallException, ConcurrentModificationException { // AuthenticationService
        String url = createUrl("service/authentication", "removePasswordExpiry");
        url = url+"?organizationId="+orgId.asString();
        JsonPostEntity postEntity = new JsonPostEntity("");
        // Runs through executePostOperation, which declares ConcurrentModificationException,
        // unlike the string-returning posts above.
        executePostOperation(url, null, postEntity);
    }

    @Override
    public void setPasswordExpiry(EntityId orgId, int length) throws BssCallException, ConcurrentModificationException { // AuthenticationService
        String url = createUrl("service/authentication", "setPasswordExpiry");
        // For organization 123 and length 90 the URL ends in
        // ?organizationId=123&passwordExpiryLength=90.
        url = url+"?organizationId="+orgId.asString() + "&passwordExpiryLength=" + length;
        JsonPostEntity postEntity = new JsonPostEntity("");
        executePostOperation(url, null, postEntity);
    }

    @Override
    public List<Entitlement> getEntitlementListValidIPAddress(EntityId subscriberId, String ipAddress) throws InvalidIPException, BssCallException { // AuthenticationService
        String url = createUrl("service/authentication", "getEntitlementsValidIpAddress");
        // Both values are joined to the URL, so the IP address string is sent exactly as given.
        url = url+"?subscriberId="+subscriberId.asString()+"&ipAddress="+ipAddress;
        try{
            return executePostList(url, null, Factories.Entitlement, null);
        }catch(BssCallException e){
            // The IP rejection is recognized only by the text IP check failed in the error
            // message; every other BssCallException is rethrown unchanged.
            if(e.getMessage().contains("IP check failed")){
                throw new InvalidIPException(e.getMessage());
            }else{
                throw e;
            }
        }
    }

    @Override
    public void setIpAddressRanges(OrganizationIpAddress ipAddress) throws BssCallException, ConcurrentModificationException { // AuthenticationService
        JsonPostEntity postEntity = new JsonPostEntity(ipAddress, null);
        String url = createUrl("service/authentication", "setIpAddress");
        // The organization id is read from the posted object, so the body and the query parameter
        // always name the same organization.
        url = url + "?organizationId="+ipAddress.getOrganizationId();
        executePostOperation(url, null, postEntity);
    }

    @Override
    public OrganizationIpAddress getIpAddress(EntityId organizationId) throws BssCallException, ConcurrentModificationException { // AuthenticationService
        String url = createUrl("service/authentication", "getIpAddresses");
        url = url+"?organizationId="+organizationId.asString();
        // No body is posted; the organization is named only in the URL, and the response is built
        // by the IpAddress factory.
        return executePostForEntity(url, null, Factories.IpAddress, null);
    }

    @Override
    public void updateIpAddressRanges(OrganizationIpAddress ipAddress) throws BssCallException, ConcurrentModificationException { // AuthenticationService
        JsonPostEntity postEntity = new JsonPostEntity(ipAddress, null);
        // Same request shape as setIpAddressRanges but targets the updateIpAddress operation.
        String url = createUrl("service/authentication", "updateIpAddress");
        url = url + "?organizationId="+ipAddress.getOrganizationId();
        executePostOperation(url, null, postEntity);
    }

    @Override
    public void toggleIpAddressRestriction(EntityId organizationId) throws BssCallException, ConcurrentModificationException { // AuthenticationService
        String url = createUrl("service/authentication", "toggleIpAddressRestriction");
        url = url + "?organizationId="+organizationId.asString();
        // The parsed IpAddress result is discarded; the call is made for its effect on the server.
        executePostForEntity(url, null, Factories.IpAddress, null);
    }

    @Override
    public void sendInvitations(String customerId, String templateName, String personalizedText, boolean isTokenExpired) throws BssCallException, JSONException, ConcurrentModificationException { // ProvisioningService
        String url = createUrl("service/provisioning", "resendWelcomeMail");
        StringBuilder urlBuilder = new StringBuilder(url);
        JSONObject json = getJSONsendInvitation(customerId, templateName, personalizedText, isTokenExpired);
        JsonPostEntity post = new JsonPostEntity(json.toString());
        executePostOperation(urlBuilder.toString(), null, post);
    }

    /**
     * Builds
     * {"ResendMail":{"CustomerId":..,"Template":..,"PersonalizedText":..,"IsTokenExpired":"true"}}
     * and returns the wrapper object.
     */
    private JSONObject getJSONsendInvitation(String customerId, String templateName, String personalizedText, boolean isTokenExpired) throws JSONException {
        JSONObject reportWrapper = JSONFactory.createJSONObject();
        JSONObject data = JSONFactory.createJSONObject();
        data.put("CustomerId", customerId);
        data.put("Template", templateName);
        // A null personalized text leaves the key out entirely instead of sending a null value.
        if(personalizedText != null){
            data.put("PersonalizedText", personalizedText);
        }
        // The flag is sent as the string "true" or "false", not as a JSON boolean.
        data.put("IsTokenExpired", Boolean.toString(isTokenExpired));
        return reportWrapper.put("ResendMail", data);
    }

    @Override
    public UserDataCenters getUserDataCenter(String loginName) throws BssCallException {
        StringBuilder url = new StringBuilder(createUrl("service/authentication", "getUserDataCenters"));
        RequestContext context = new RequestContext();
        context.add("loginName", loginName);
        // The login name is appended to the URL by the context, no body is sent, and the whole
        // JSON response goes to the UserDataCenters constructor for parsing.
        return new UserDataCenters(executePostForJson(context.appendToUrl(url), null, null));
    }

    @Override
    public DataCenterInfo getDataCenterInfo(String shortName) throws BssCallException {
        StringBuilder url = new StringBuilder(createUrl("service/authentication", "getDataCenterInfo"));
        RequestContext context = new RequestContext();
        context.add("shortName", shortName);
        // Same pattern as getUserDataCenter, keyed by shortName, with the response handed to
        // DataCenterInfo.
        return new DataCenterInfo(executePostForJson(context.appendToUrl(url), null, null));
    }

    @Override
    public void syncGroup(SyncGroupMessage message) throws BssCallException {
        String url = createUrl("service/provisioning", "syncGroup");
        JsonPostEntity postEntity = new JsonPostEntity(message, null);
        // The JSON response is ignored; success is known only because no exception was thrown.
        executePostForJson(url, postEntity, null);

    }

    @Override
    public void setOrgSecConfig(OrganizationSecurityConfig secConfig) throws BssCallException,
        ConcurrentModificationException { // AuthenticationService
            JsonPostEntity postEntity = new JsonPostEntity(secConfig, null);
            String url = createUrl("service/authentication", "setSecurityConfig");
            // As with the IP calls, the organization id comes from the posted config itself.
            url = url + "?organizationId=" + secConfig.getOrganizationId();
            executePostOperation(url, null, postEntity);
    }

    @Override
    public OrganizationSecurityConfig getOrgSecConfig(EntityId orgId) throws BssCallException { // AuthenticationService
        String url = createUrl("service/authentication", "getSecurityConfig");
        url = url + "?organizationId=" + orgId.asString();
        // The factory result is cast to OrganizationSecurityConfig, so the SecConfig factory must
        // produce that type.
        return (OrganizationSecurityConfig) executePostForEntity(url, null, Factories.SecConfig, null);
    }

    @Override
    public AppPassword generateAppPassword(EntityId personId, AppPassword appPassword) throws BssCallException { // AuthenticationService
        JsonPostEntity postEntity = new JsonPostEntity(appPassword, null);
        String url = createUrl("service/authentication", "generateAppPassword");
        // The app password travels in the body while the owning person is named in the URL.
        url = url + "?personId=" + personId.asString();
        return (AppPassword) executePostForEntity(url, postEntity, Factories.AppPassword, null);
    }

    @Override
    public List<AppPassword> getAppPasswords(EntityId personId) throws BssCallException { // AuthenticationService
        String url = createUrl("service/authentication", "getAppPasswords");
        url = url + "?personId=" + personId.asString();
        // Each list element is built by the AppPassword factory; there is no request body.
        return (List<AppPassword>) executePostList(url, null, Factories.AppPassword, null);
    }

    @Override
    public void revokeAppPassword(EntityId personId, AppPassword appPassword) throws BssCallException,
        ConcurrentModificationException { // AuthenticationService
            JsonPostEntity postEntity = new JsonPostEntity(appPassword, null);
            String url = createUrl("service/authentication", "revokeAppPassword");
            url = url + "?personId=" + personId.asString();
            // Identifies the app password to revoke through the posted object, with the owning
            // person named in the URL.
            executePostOperation(url, null, postEntity);
    }

    @Override
    public String getOrganizationLogin(EntityId organizationId) throws BssCallException {
        String url = createUrl("service/authentication", "getOrganizationLogin");
        url = url + "?organizationId=" + organizationId.asString();
        // No body is posted and the server's response text is returned unchanged to the caller.
        return executePostForString(url, null);
    }
}
