/*
 * Backs login, password, token and role calls with in-memory tables taken from a MockDb.
 * Subscriber records hold the account state. Person records hold the password, the "PasswordReset"
 * flag and the roles, and the token table holds issued tokens. Most methods look records up by
 * treating the login name as an email address, change the record in place and then pass it to its
 * table's modified method; an unknown name usually ends in EntityNotFoundException. login,
 * suspendUser, unsuspendUser, changePassword and resetPassword are synchronized on the instance,
 * while setPassword and the token and role methods are not.
 */
package com.ibm.bss.shim.mock;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.shim.AuthenticationService;
import com.ibm.bss.shim.AuthorizationService;
import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.ProvisioningService;
import com.ibm.bss.shim.SettingProvider;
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
import com.ibm.bss.shim.dto.member.Person;
import com.ibm.bss.shim.dto.member.Subscriber;
import com.ibm.bss.shim.dto.provisioning.SyncGroupMessage;
import com.ibm.bss.shim.dto.subscription.Entitlement;
import com.ibm.bss.shim.exceptions.AccountLockedException;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.exceptions.ConcurrentModificationException;
import com.ibm.bss.shim.exceptions.EntityNotFoundException;
import com.ibm.bss.shim.exceptions.InvalidIPException;
import com.ibm.bss.shim.exceptions.NotAuthorizedException;
import com.ibm.bss.shim.exceptions.PasswordResetException;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;
import com.ibm.bss.shim.mock.db.MockDb;
import com.ibm.bss.shim.mock.db.PersonTable;
import com.ibm.bss.shim.mock.db.SubscriberTable;
import com.ibm.bss.shim.mock.db.TokenTable;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * One instance serves the authentication, authorization and provisioning interfaces, so state
 * changed through one interface, such as a suspended subscriber or a reset flag, is seen through
 * the others.
 */
public class UserServiceMock extends MockBase
       implements AuthenticationService,
                  AuthorizationService,
                  ProvisioningService {

  /**
   * Accessor to the database tables
   */
  private final SubscriberTable _subscriberTable;
  private final PersonTable     _personTable;
  private final TokenTable      _tokenTable;

  /**
   * Constructor
   */
  public UserServiceMock(BssFactory factory, MockDb db,
                                SettingProvider settings){
    // The MockDb is only read here to get the three table accessors; the factory and settings go
    // to MockBase.
    super(factory, settings);

    this._subscriberTable = db.subscriberTable();
    this._personTable     = db.personTable();
    this._tokenTable      = db.tokenTable();
  }
  
  /**
   * AUTHENTICATION
   * --------------------------------------------------------------------------------------
   * @see com.ibm.bss.shim.AuthenticationService#login(com.ibm.bss.shim.dto.authentication.UserCredential)
   */
  @Override
  public synchronized UserPrincipal login(UserCredential creds)
    throws AccountLockedException, NotAuthorizedException, PasswordResetException {

    // valid stays false unless the stored initial password matches, and every path that leaves it
    // false ends at the NotAuthorizedException below.
    boolean valid = false;
    String  loginName = creds.getLoginName();
    // At login, the credential's old-password field carries the password being checked.
    String  password = creds.getOldPassword();

    // The subscriber lookup decides whether the login name is known; the person record is fetched
    // only after a subscriber is found.
    Subscriber dbSub = this._subscriberTable.findByEmailAddress(loginName);
    Person     dbPerson = null;
    if (dbSub != null) {
      // A person record with the same email address is required whenever a subscriber exists,
      // since it is dereferenced below without a null check.
      dbPerson = this._personTable.findByEmailAddress( loginName );
      // The state check comes before the password check, so a subscriber in state "SUSPENDED" gets
      // AccountLockedException even with a wrong password.
      if ( !dbSub.getState().equals( "ACTIVE" ) ) {
        throw new AccountLockedException( "Account " + loginName + " is not active." ); 
      }

      // Valid if the passwords match
      if (password.equals(dbPerson.getInitialPassword())) {
        valid = true;

        // The reset flag is read only after a correct password, so a wrong password on a reset
        // account still gives NotAuthorizedException, while the right one gives
        // PasswordResetException carrying the person's entity id; a missing key counts as false.
        if( dbPerson.json().optBoolean( "PasswordReset", false ) ){
          throw new PasswordResetException ( dbPerson.getEntityId(), "Password has been reset/expired for " + loginName );
        }
      
      }
    }

    // An unknown login name and a wrong password end in the same exception and message, so the
    // caller cannot tell the two cases apart.
    if (dbSub == null || !valid) {
      throw new NotAuthorizedException("Invalid credentials for " + loginName); 
    }

    // The customer id fills both the customer id and the org id, the org name is left empty, and
    // the roles and common name come from the person record.
    UserPrincipal principal = new UserPrincipal();
    principal.setCustomerId( dbSub.getCustomerId() );
    principal.setSubscriberId( dbSub.getEntityId() );
    principal.setLoginName( loginName );
    principal.setRoles( dbPerson.roles() );
    principal.setCommonName( dbPerson.getDisplayName() );
    principal.setOrgName( "" );
    principal.setOrgId( dbSub.getCustomerId() );

    return principal;
  }

  /**
   * @see com.ibm.bss.shim.AuthenticationService#suspendUser(java.lang.String)
   */
  @Override
  public synchronized void suspendUser(String loginName) throws BssCallException {
    Subscriber dbSub = this._subscriberTable.findByEmailAddress(loginName); 
    if (dbSub != null) {
      // Once the state is "SUSPENDED", login rejects this account with AccountLockedException
      // until unsuspendUser runs.
      this._subscriberTable.setState(dbSub, "SUSPENDED");
      this._subscriberTable.modified(dbSub);
    } else {
      throw new EntityNotFoundException("Invalid loginName " + loginName);
    }
  }

  /**
   * @see com.ibm.bss.shim.AuthenticationService#unsuspendUser(java.lang.String)
   */
  @Override
  public synchronized void unsuspendUser(String loginName) throws BssCallException {
    Subscriber dbSub = this._subscriberTable.findByEmailAddress(loginName);
    if (dbSub != null) {
      // Setting the state back to "ACTIVE" lets login get past its state check again.
      this._subscriberTable.setState(dbSub, "ACTIVE");
      this._subscriberTable.modified(dbSub);
    } else {
      throw new EntityNotFoundException("Invalid loginName " + loginName);
    }
  }

  /**
   * @see com.ibm.bss.shim.AuthenticationService#changePassword(UserCredential creds)
   */
  @Override
  public synchronized void changePassword(UserCredential creds) throws BssCallException {
    // A new password that differs from the confirm password throws IllegalArgumentException before
    // the null check, so a mismatch is reported even for an unknown login name.
    String loginName = creds.getLoginName();
    String newPassword = creds.getNewPassword();
    String checkPassword = creds.getConfirmPassword();
    
    Person dbPerson = this._personTable.findByEmailAddress( loginName );

    if ( !newPassword.equals( checkPassword ) ){
      throw new IllegalArgumentException( "The passwords do not match" );
    }

    if( dbPerson != null ) {
      try{
        // The new password replaces the stored initial password that login compares against.
        dbPerson.setInitialPassword( newPassword );
        // Clearing the flag stops login from throwing PasswordResetException once the new password
        // is given.
        dbPerson.json().put( "PasswordReset", false );
        this._personTable.modified(dbPerson);
      } catch ( JSONException e ){
        // A JSONException from put is wrapped so that callers only see the BssCallException family
        // declared here.
        throw new UnexpectedJsonException( e );
      }
    } else {
      throw new EntityNotFoundException( "Invalid loginName " + loginName );
    }
    
  }
  
  /**
   * @see com.ibm.bss.shim.AuthenticationService#setPassword(UserCredential creds)
   */
  @Override
  public void setPassword(UserCredential creds) throws BssCallException {
    // Takes the same steps as changePassword, but the method is not synchronized.
    String loginName = creds.getLoginName();
    String newPassword = creds.getNewPassword();
    String checkPassword = creds.getConfirmPassword();

    Person dbPerson = this._personTable.findByEmailAddress( loginName );

    if ( !newPassword.equals( checkPassword ) ){
      throw new IllegalArgumentException( "The passwords do not match" );
    }

    if( dbPerson != null ) {
      try{
        dbPerson.setInitialPassword( newPassword );
        dbPerson.json().put( "PasswordReset", false );
        this._personTable.modified(dbPerson);
      } catch ( JSONException e ){
        throw new UnexpectedJsonException( e );
      }
    } else {
      throw new EntityNotFoundException( "Invalid loginName " + loginName );
    }
  }
  
  /**
   * @see com.ibm.bss.shim.AuthenticationService#resetPassword(java.lang.String)
   */
  @Override
  public synchronized void resetPassword(String loginName) throws BssCallException {
    // The stored password is kept, so after a reset a correct login throws PasswordResetException
    // until changePassword or setPassword clears the flag.
    try{
      Person dbPerson = this._personTable.findByEmailAddress( loginName );

      if( dbPerson == null ) {
        // This exception is not caught below, because the catch covers only JSONException.
        throw new EntityNotFoundException( "Invalid loginName " + loginName );
      }

      dbPerson.json().put( "PasswordReset", true );
      this._personTable.modified(dbPerson);
    } catch( JSONException e ){
      throw new UnexpectedJsonException( e );
    }
  }

  /**
   * @see com.ibm.bss.shim.AuthenticationService#recoverPassword(java.lang.String)
   */
  @Override
  public void recoverPassword(String loginName) throws BssCallException {
  }

  /**
   * AUTHORIZATION
   * --------------------------------------------------------------------------------------
   */
  
  /**
   * @param timeIncrement
   * @return A future date precisely plus a certain number of days
   */
  static public Date getFutureDate(String timeIncrement) {
    // The result keeps the current time of day in the default time zone and moves only the date
    // forward.
    Calendar today = Calendar.getInstance();

    // Accepted form is "+<n> days". For example, "+15 days" passes both checks, finds the space at
    // index 3, takes substring(1, 3) = "15" and adds 15 days.
    if (!timeIncrement.startsWith("+")) {
      throw new IllegalArgumentException("future date time increment expected to start with +, got '" + timeIncrement + "'");
    }

    if (!timeIncrement.endsWith("days")) {
      throw new IllegalArgumentException("future date time increment expected to end with 'days', got '" + timeIncrement + "'");
    }

    // Input such as "+15days" passes the prefix and suffix checks but has no space, so it is
    // rejected here.
    int space = timeIncrement.indexOf(' ');
    if (space == -1) {
      throw new IllegalArgumentException("future date time increment expected to be of format '+<n> days', got '" + timeIncrement + "'");
    }

    String daysStr = timeIncrement.substring(1, space);
    // Text before the space that is not an integer, such as "+x days", makes Integer.valueOf throw
    // NumberFormatException.
    int numDays = Integer.valueOf(daysStr);
    // Adding to DAY_OF_MONTH rolls into later months and years as needed, so 31 January plus 15
    // days gives 15 February.
    today.add(Calendar.DAY_OF_MONTH, numDays);

    return today.getTime();    
  }

  /**
   * @see com.ibm.bss.shim.AuthenticationService#createToken(com.ibm.bss.shim.dto.authentication.User)
   */
  @Override
  public String createToken(User user) throws BssCallException {
    // Each token is stamped with a date 15 days after creation, and the table's insert returns the
    // token string that is handed back to the caller.
    Date expiry = getFutureDate("+15 days");

    Token token = new Token();
    token.setEmailAddress(user.getEmailAddress());
    token.setSubscriberId(user.getSubscriberId());
    token.setTimestamp(expiry);

    String emailToken = this._tokenTable.insert(token);
    return emailToken;
  }

  /**
   * @see com.ibm.bss.shim.AuthenticationService#deleteToken(java.lang.String)
   */
  @Override
  public void deleteToken(String tokenValue) throws BssCallException {
    this._tokenTable.delete(tokenValue);
  }

  /**
   * @see com.ibm.bss.shim.AuthenticationService#getToken(java.lang.String)
   */
  @Override
  public Token getToken(String tokenValue) throws BssCallException {
    return this._tokenTable.getTokenToReturn(tokenValue);
  }

  /**
   * @see com.ibm.bss.shim.AuthenticationService#validateToken(java.lang.String)
   */
  @Override
  public EntityId validateToken(String tokenValue) throws BssCallException {
    // Only the subscriber id of the stored token is returned; the stored timestamp is not compared
    // with the current date here.
    Token dbToken = this._tokenTable.getDbToken(tokenValue);
    
    if (dbToken != null) {
      return dbToken.getSubscriberId();
    }
    
    throw new EntityNotFoundException("Invalid token id " + tokenValue);
  }

  /**
   * @see com.ibm.bss.shim.AuthorizationService#assignRole(java.lang.String, java.lang.String)
   */
  @Override
  public void assignRole(String loginName, String role) throws BssCallException {
    Person dbPerson = this._personTable.findByEmailAddress( loginName );

    if( dbPerson != null ) {
      // Adds the role to the person record in place; modified then lets the table record the
      // change.
      dbPerson.addRole( role );
      this._personTable.modified(dbPerson);
    } else {
      throw new EntityNotFoundException( "Invalid loginName " + loginName );
    }
  }

  @Override
  public List<String> getRoleList(String loginName) throws BssCallException {
    Person dbPerson = this._personTable.findByEmailAddress( loginName );

    if( dbPerson != null ) {
      // Returns the person's role list as the Person object supplies it, the same list login puts
      // into the principal.
      return dbPerson.roles();
    } else {
      throw new EntityNotFoundException( "Invalid loginName " + loginName );
    }
  }

  /**
   * @see com.ibm.bss.shim.AuthorizationService#unassignRole(java.lang.String, java.lang.String)
   */
  @Override
  public void unassignRole(String loginName, String role) throws BssCallException {
    Person dbPerson = this._personTable.findByEmailAddress( loginName );
    if( dbPerson != null ) {
      // Removes the role from the person record in place before the table is told of the change.
      dbPerson.removeRole( role );
      this._personTable.modified(dbPerson);
    } else {
      throw new EntityNotFoundException( "Invalid loginName " + loginName );
    }
  }

  /**
   * @see com.ibm.bss.shim.AuthorizationService#setOneTimePassword(com.ibm.bss.shim.dto.authentication.UserCredential)
   */
  @Override
  public void setOneTimePassword(UserCredential creds)  throws BssCallException{
  }

  @Override
  public void setUserPassword(UserCredential creds, boolean bypassPolicy) throws BssCallException {
  }

  @Override
  public void checkPasswordPolicy(UserCredential creds) throws BssCallException {
  }

  @Override
  public void assignRoleForUnauthenicatedUser(Subscriber subscriber,
                                              String role,
                                              String token)
                                                      throws BssCallException {
    // The token is not used; the role goes to the subscriber's person by email address, so an
    // unknown email gives assignRole's EntityNotFoundException.
    assignRole( subscriber.getPerson().getEmailAddress(), role );
  }

  /**
   * PROVISIONING
   * --------------------------------------------------------------------------------------
   * @see com.ibm.bss.shim.ProvisioningService#getPasswordExpiry(com.ibm.bss.shim.dto.EntityId)
   */
  @Override
  public int getPasswordExpiry( EntityId orgId ) throws BssCallException{
    // Reports 0 for every organization id.
    return 0;
  }

  /**
   * @see com.ibm.bss.shim.ProvisioningService#removePasswordExpiry(com.ibm.bss.shim.dto.EntityId)
   */
  @Override
  public void removePasswordExpiry( EntityId orgId ) throws BssCallException{
  }

  /**
   * @see com.ibm.bss.shim.ProvisioningService#setPasswordExpiry(com.ibm.bss.shim.dto.EntityId, int)
   */
  @Override
  public void setPasswordExpiry( EntityId orgId, int length ) throws BssCallException{
  }

  @Override
  public List<Entitlement> getEntitlementListValidIPAddress( EntityId subscriberId, String ipAddress ) 
                throws BssCallException, InvalidIPException{
    return null;
  }
  
  @Override
  public OrganizationIpAddress getIpAddress( EntityId organizationId ) 
                                  throws BssCallException, ConcurrentModificationException {
    return null;
  }

  @Override
  public void setIpAddressRanges( OrganizationIpAddress ipAddress )
                                                    throws BssCallException,
                                                    ConcurrentModificationException {
  }

  @Override
  public void toggleIpAddressRestriction( EntityId organizationId )
                                                    throws BssCallException,
                                                    ConcurrentModificationException {
  }

  @Override
  public void updateIpAddressRanges( OrganizationIpAddress ipAddress )
                                                 throws BssCallException,
                                                 ConcurrentModificationException {
  }

  @Override
  public UserDataCenters getUserDataCenter( String loginName ) {
    return null;
  }

  @Override
  public DataCenterInfo getDataCenterInfo( String shortName ) {
    return null;
  }
  
  @Override
  public void sendInvitations( String CustomerId, String templateName, String personalizedText,boolean IsTokenExpired ) throws BssCallException, JSONException, ConcurrentModificationException {
    throw new UnsupportedOperationException( "sendInvitations" );
  }
  
  @Override
  public void syncGroup( SyncGroupMessage message )
                  throws BssCallException {
    throw new UnsupportedOperationException( "syncGroup" );
  }
  
  @Override
  public void setOrgSecConfig( OrganizationSecurityConfig secConfig ) throws BssCallException,
                                                                     ConcurrentModificationException {

  }

  @Override
  public OrganizationSecurityConfig getOrgSecConfig( EntityId organizationId )
                                                                         throws BssCallException {
    return null;
  }
  
  @Override
  public AppPassword generateAppPassword( EntityId personId,
                                       AppPassword appPassword ) {
    return null;
  }

  @Override
  public List<AppPassword> getAppPasswords( EntityId personId )
                                                               throws BssCallException {
    return null;
  }
  
  @Override
  public void revokeAppPassword( EntityId personId,
                                 AppPassword appPassword ) {
  }
  
  @Override
  public String getOrganizationLogin( EntityId organizationId )
                                                               throws BssCallException {
    return null;
  }
  
  @Override
  public String createTokenWithAction( User user,
                                       String action )
                                                      throws BssCallException {
    return null;
  }
}
