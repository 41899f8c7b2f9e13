/*
 * Holds the details needed to invite a user as plain fields with getters and setters, keeping no
 * JSON after construction. The JSON constructor reads the email address first, then the given and
 * family names, personalized text and country name, and leaves everything else at Java defaults.
 * setEmailAddress does more than store the address: while no family name is set, it splits the
 * address's local part into given and family names, so the order of calls decides which names
 * survive. Roles start as a mutable list that getRoles hands out and addRole appends to.
 */
package com.ibm.bss.shim.dto.member;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.EntityId;

import java.util.ArrayList;
import java.util.List;

public class Invitation {
	
	/**
	 * Given name used when the local part of the email address has no '_' or '.' to split on.
	 */
	public static final String DEFAULT_GUEST_NAME = "Guest";
	
	private EntityId customerId;
	private String givenName;
	private String familyName;
	private String emailAddress;
	private String userId;
	private String ibmUniqueId;
	private String personalizedText;
	/**
	 * Shared by reference: getRoles returns this list itself and setRoles stores the caller's
	 * list, so addRole changes whichever list was last set.
	 */
	private List <String> roles;
	private EntityId subscriptionId;
	private List <String> subscriptions;
	private String countryName;
	private String altEmailAddress;
	private String languageCode;
	private String timeZone;	
	private Party.FEDERATION_TYPES federationType;
	private boolean isMailUser;
	private String mailNotification;
	private boolean isNotesSubscription;
	private String bssBillingCode;
	private String distinguishedName;
	private String template;
	private boolean isNotesMigration;
	private String lotusLiveEmailAddress;
	private boolean byPassEmailVerification;
	private String jobTitle;
	private String workPhone;
	private String mobilePhone;
	private String faxNumber;
	private Address address;
	private String profileAddress;
	private boolean isHardBundledSubscription;
	

	/**
	 * A default invitation carries the single role User; the JSON constructor below starts with an
	 * empty list instead.
	 */
	public Invitation() {
		roles = new ArrayList<String>(3);
		roles.add("User");
	}
	
	public Invitation(JSONObject json) throws JSONException {
		roles = new ArrayList<String>(3);
		// EmailAddress is read with getString and the other fields with optString. setEmailAddress
		// runs while familyName is still null, so it derives both names from the address;
		// non-empty GivenName and FamilyName values from the JSON are then applied on top and
		// overwrite those derived names.
		String email = json.getString("EmailAddress");
		setEmailAddress(email);
		if (json.has("GivenName") && !"".equals(json.optString("GivenName")))
			setGivenName(json.optString("GivenName"));		
		if (json.has("FamilyName") && !"".equals(json.optString("FamilyName")))
			setFamilyName(json.getString("FamilyName"));
		setPersonalizedText(json.optString("PersonalizedText"));
		setCountryName(json.optString("CountryName"));
	}

	public String getGivenName() {
		return(givenName);
	}
	    
	public void setGivenName(String givenName) {
		this.givenName = givenName;
	}
	    
	public String getFamilyName() {
		return(familyName);
	}
	    
	public void setFamilyName(String familyName) {
		this.familyName = familyName;
	}
	    
	public String getEmailAddress() {
		return(emailAddress);
	}
	
	/**
	 * Removes every run of digits, e.g. "ab12c3" becomes "abc"; a name made only of digits becomes
	 * empty, which setEmailAddress then replaces with "Guest".
	 */
	private String stripNums(String name) {
		
		/*
		 * Modify each pattern occurrence with selected replacement
		 */
		return name.replaceAll("[0-9]+","");
	}
	    
	public void setAltEmailAddress(String altEmailAddress) {
		this.altEmailAddress = altEmailAddress;
	}
	    
	public String getAltEmailAddress() {
		return(altEmailAddress);
	}
	    
	/**
	 * Only the family name is tested, so a given name set earlier is overwritten whenever the
	 * family name is still blank; once a family name exists, later addresses change nothing but
	 * emailAddress. A null address with no family name fails at indexOf with a
	 * NullPointerException, and an address without '@' derives nothing.
	 */
	public void setEmailAddress(String emailAddress) {
		
		this.emailAddress = emailAddress;
		
		// If a family name is not set automatically
		// extract information from the proposed user email-
		// address:
		
		if( familyName == null || familyName.equals("") ) {		
			int at = emailAddress.indexOf('@');
			if( at != -1 ) {
				String baseEmail = emailAddress.substring(0,at);			
				int under = baseEmail.indexOf('_');
				if( under == -1 )
					under = baseEmail.indexOf('.');			
				if( under != -1 ) {
					
					// Strip any digits if found
					
					setGivenName(stripNums(baseEmail.substring(0,under)));
					setFamilyName(stripNums(baseEmail.substring(under+1)));					
				} else {
					
					// Use the complete name as family name and the default given name
					
					String fullName = stripNums(baseEmail);
					
					setGivenName(DEFAULT_GUEST_NAME);
					setFamilyName(fullName);
				}
			
				if( getGivenName().equals("") )
					setGivenName("Guest");
				if( getFamilyName().equals("") )
					setFamilyName("Guest");
			}
		}
	}
	    
	public List <String> getRoles() {
		return(roles);
	}
	    
	public void addRole(String roleId) {
		roles.add(roleId);
	}
	    
	public void setRoles(List <String> roles) {
		this.roles = roles;
	}
	    
	public EntityId getCustomerId() {
		return(customerId);
	}
	    
	public void setCustomerId(EntityId customerId) {
		this.customerId = customerId;
	} 
	    
	/**
	 * Single subscription id kept beside the list held by setSubscriptionList; the two are
	 * independent fields, and neither setter touches the other.
	 */
	@Deprecated	    
	public EntityId getSubscriptionId() {
		return(subscriptionId);
	}
	    
	@Deprecated	    
	public void setSubscriptionId(EntityId subscriptionId) {
		this.subscriptionId = subscriptionId;
	}
	
	public void setSubscriptionList(List <String> subscriptions) {
		this.subscriptions = subscriptions;
	}
	
	public List <String> getSubscriptionList() {
		return(subscriptions);
	}
	    
	public String getPersonalizedText() {
		return(personalizedText);
	}
	    
	public void setPersonalizedText(String personalizedText) {
		this.personalizedText = personalizedText;
	}
	    
	@Deprecated
	public String getCountryName() {
		return(countryName);
	}

	@Deprecated
	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}
	
	public void setLanguageCode( String code ) {
		this.languageCode = code;
	}
	
	public String getLanguageCode() {
		return( languageCode );
	}
	
	public void setFederationType( Party.FEDERATION_TYPES federationType ) {
		this.federationType = federationType ;
	}
	
	public Party.FEDERATION_TYPES getFederationType() {
		return( federationType );
	}
	
	public String getTimeZone() {
		return( timeZone );
	}

	public void setTimeZone( String timeZone ) {
		this.timeZone = timeZone ;
	}
	
	public boolean getIsMailUser() {
		return( isMailUser );
	}

	public void setIsMailUser( boolean isMailUser ) {
		this.isMailUser = isMailUser ;
	}

	public String getMailNotification() {
		return( mailNotification );
	}

	public void setMailNotification( String mailNotification ) {
		this.mailNotification = mailNotification ;
	}
	
	public void setIsNotesSubscription( boolean isNotesSubscription ) {
		this.isNotesSubscription = isNotesSubscription ;
	}
	
	public boolean getIsNotesSubscription() {
		return( isNotesSubscription );
	}
	
	public String getBssBillingCode() {
		return( bssBillingCode );
	}

	public void setBssBillingCode( String bssBillingCode ) {
		this.bssBillingCode = bssBillingCode ;
	}	
	
	public void setDistinguishedName( String distinguishedName ) {
		this.distinguishedName = distinguishedName ;
	}	
	
	public void setTemplate( String template ) {
		this.template = template ;
	}
	
	public String getDistinguishedName() {
		return( distinguishedName );
	}	
	
	public String getTemplate() {
		return( template );
	}	
	
	public void setNotesMigration( boolean isNotesMigration ) {
		this.isNotesMigration = isNotesMigration ;
	}
	
	public boolean getIsNotesMigration() {
		return( isNotesMigration );
	}
	
	public String getLotusLiveEmailAddress() {
		return( lotusLiveEmailAddress );
	}

	public void setLotusLiveEmailAddress( String lotusLiveEmailAddress ) {
		this.lotusLiveEmailAddress = lotusLiveEmailAddress ;
	}
	
	public void setByPassEmailVerification( boolean byPassEmailVerification ) {
		this.byPassEmailVerification = byPassEmailVerification ;
	}
	
	public boolean getByPassEmailVerification() {
		return( byPassEmailVerification );
	}
	
	public String getJobTitle() {
		return( jobTitle );
	}

	public void setJobTitle( String jobTitle ) {
		this.jobTitle = jobTitle ;
	}
	
	public String getWorkPhone() {
		return( workPhone );
	}

	public void setWorkPhone( String workPhone ) {
		this.workPhone = workPhone ;
	}
	
	public String getMobilePhone() {
		return( mobilePhone );
	}

	public void setMobilePhone( String mobilePhone ) {
		this.mobilePhone = mobilePhone ;
	}	
	
	public String getFaxNumber() {
		return( faxNumber );
	}

	public void setFaxNumber( String faxNumber ) {
		this.faxNumber = faxNumber ;
	}	
	
	public Address getAddress() {
		return( address );
	}

	public void setAddress( Address address ) {
		this.address = address ;
	}	
	
	public String getProfileAddress() {
		return( profileAddress );
	}

	public void setProfileAddress( String profileAddress ) {
		this.profileAddress = profileAddress ;
	}	

	public String getUserId() {
		return( userId );
	}

	public void setUserId( String userId ) {
		this.userId = userId ;
	}	
	
	public String getIbmUniqueId() {
		return( ibmUniqueId );
	}

	public void setIbmUniqueId( String ibmUniqueId ) {
		this.ibmUniqueId = ibmUniqueId ;
	}	
	
	public void setIsHardBundledSubscription( boolean isHardBundledSubscription ) {
		this.isHardBundledSubscription = isHardBundledSubscription ;
	}
	
	public boolean getIsHardBundledSubscription() {
		return( isHardBundledSubscription );
	}
}
