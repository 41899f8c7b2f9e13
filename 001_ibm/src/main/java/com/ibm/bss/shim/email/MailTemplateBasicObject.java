package com.ibm.bss.shim.email;

import com.ibm.bss.shim.BssCoordinator;
import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.member.Customer;
import com.ibm.bss.shim.dto.member.Person;
import com.ibm.bss.shim.dto.member.Subscriber;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.util.Utils;
import com.ibm.config.shared.SharedSettings;
import com.ibm.icu.text.DateFormat;
import com.ibm.icu.text.SimpleDateFormat;

import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * MailTemplateBasicObject
 */
public class MailTemplateBasicObject {
	/**
	 * Base for mailers built per template. Subclasses override createEmailContent and getLink,
	 * which return null here.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(MailTemplateBasicObject.class.getName());

	private String templateName;
	protected Map<String, Object> parameters;
	protected BssFactory factory;
	protected BssCoordinator coordinator;
	protected Subscriber toSubscriber;
	protected Locale locale;
	private boolean resendInvite = false;
	private boolean createToken = true;
	private String sharedServiceRefToAddToken;
	protected SharedSettings settings  = SharedSettings.getInstance();
	protected Map<Long, Map<String, String>> customerBrands;
	
	// Token configuration
	protected String tokenId;

	/**
	 * @return
	 */
	public String getTemplateName() {
		return templateName;
	}

	/**
	 * @param templateName
	 */
	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	/**
	 * @return
	 */
	public Map<String, Object> getParameters() {
		return parameters;
	}

	/**
	 * @param parameters
	 */
	public void setParameters(Map<String, Object> parameters) {
		this.parameters = parameters;
	}
	
	/**
	 * Send email to the user
	 * @throws Exception 
	 */
	public void sendMailToUser() throws Exception {

		// Only send email if user is not in Held state
		if (!toSubscriber.getState().equals("HELD")) {
			
			// Get parameters
			String currentSubId = (String) parameters.get("currentSubscriberId");
			// currentSubscriberId must be stored as a String; the key for the custom text contains
			// a space.
			String personalizedText = (String) parameters.get("personalized text");
			// en_US applies only when there is no person. If there is one, its language preference
			// replaces this value, even when it is null.
			String languageCode = "en_US";
			
			// Get subscriber object
			Subscriber destSubscriber = factory.subscriber().getSubscriber(EntityId.n(currentSubId), null);
			
			// Get person object
			Person destPerson = destSubscriber.getPerson();
			if( destPerson != null ){
				languageCode = destPerson.getLanguagePreference();
			}
			
			// The sync uses toSubscriber, while the content and the recipient come from the
			// subscriber looked up by currentSubscriberId.
			Utils.syncBssWithWI(toSubscriber, LOG);
            
			// Create email content
			EmailContent emailContent = this.createEmailContent(destSubscriber, languageCode);
			emailContent.setReceiverSubscriberId( destSubscriber.getEntityId().asString() );
			
			if (personalizedText != null) {
				emailContent.setCustomMessage(personalizedText);
			}
			
			// Add link for the user click accept if linkURLTemplate available
			String link = this.getLink(destSubscriber);
			if( link != null ){
				// The locale is appended with "&", so the link must already carry a query string.
				// For example, "...?id=7" becomes "...?id=7&locale=fr_FR".
				emailContent.setLinkURL( link + "&locale=" + languageCode );
			}
			
			// Create the EmailSender and actually send the email to the user
			// Find the customer's name
			Customer newSubscriberCustomer  = factory.customer().getCustomer( destSubscriber.getCustomerId(), null);
	
			emailContent.setOrgName(newSubscriberCustomer.getDisplayName());
			
			emailContent.setIsIBMer(coordinator.isIBMer(destSubscriber.getPerson()));
			
			
			EmailSender sender = new EmailSender(emailContent, destPerson);
			if (!sender.send() ){
				
				
				/**
				 * Only on an invite and there was an exception then :
				 *  Mark email Status as "Send Failed"
				 */
				if( isResendInvite() ){
					// The failed status is recorded only for resend invites. The failure is thrown
					// as BssCallException in every case.
					coordinator.handleSubscriberAttribute(factory.subscriber(), destSubscriber, tokenId, "bss_emailStatus", coordinator.createEmailStatusValue("SENDFAIL", getTemplateName()));
				}
				throw new BssCallException(sender.getLastErrorMessage());
			}
			
			/**
			 * Only on an invite and the email was sent correctly then :
			 *  1. Mark email Status as "Sent"
			 */
			if( isResendInvite() ){
				// The date is zero-padded month/day/year; March 7 prints as 03/07 followed by the
				// four-digit year.
				String date = (new SimpleDateFormat("MM/dd/yyyy")).format(new Date());
				coordinator.handleSubscriberAttribute(factory.subscriber(), destSubscriber, tokenId, "bss_emailStatus", coordinator.createEmailStatusValue("EMAILSENT", date));
			}
		}
	}

	/**
	 * Create EmailContent object to be used for the email
	 * 
	 * @param destSubscriber
	 * @param languageCode
	 * @throws BssCallException 
	 */
	public EmailContent createEmailContent(Subscriber destSubscriber, String languageCode) throws BssCallException {
		return null;
	}
	
	/**
	 * Convert the given parameter into a Long regardless of how it is stored in the parameters Map
	 * 
	 * @param name - Name of the parameter
	 * @return the value as a Long
	 * 
	 */ 
	public static Long getLongParameter( String name, Map<String,Object> parameters ) {
		
		// A missing key gives null.
		Object inObj = parameters.get(name);
		Long outObj;
		
		try {
			// Is it a String? Use Long conversion
			if( inObj instanceof String ) {
				// A non-numeric String throws NumberFormatException, which is not caught here.
				outObj = Long.valueOf((String)inObj);
			}
			else {				
				outObj = (Long) inObj;
			}
		}
		catch( ClassCastException cce ) {  // Not a long, must be an Integer
			// An Integer is widened, so "42", 42L and 42 all give 42L. Any other type throws
			// ClassCastException from this cast.
			Integer customerIdInt = (Integer)inObj;
			outObj = customerIdInt.longValue();
		}
		
		return outObj;
	}
	

	/**
	 * Get the factory instance
	 * 
	 * @return
	 */
	public BssFactory getFactory() {
		return factory;
	}

	/**
	 * Set the factory to use
	 * 
	 * @param factory
	 */
	public void setFactory(BssFactory factory) {
		this.factory = factory;
	}

	/**
	 * Get the subscriber target
	 * 
	 * @return
	 * @throws BssCallException
	 */
	public Subscriber getToSubscriber() throws BssCallException {
        return toSubscriber;
	}

	/**
	 * Set the subscriber target
	 * 
	 * @param toSubscriber
	 */
	public void setToSubscriber(Subscriber toSubscriber) {
		this.toSubscriber = toSubscriber;
	}


	/**
	 * Get the mail notification definition based on the template name
	 * 
	 * @return
	 */
	public String getMailNotificationDef() {
		return "";
	}

	/**
	 * Get the locale being used
	 * 
	 * @return
	 */
	public Locale getLocale() {
		return locale;
	}

	/**
	 * Set the locale to be used
	 * 
	 * @param locale
	 */
	public void setLocale(Locale locale) {
		this.locale = locale;
	}
	
	public boolean isResendInvite() {
		return resendInvite;
	}

	public void setResendInvite(boolean resendInvite) {
		this.resendInvite = resendInvite;
	}

	public boolean isCreateToken() {
		return createToken;
	}

	public void setCreateToken(boolean createToken) {
		this.createToken = createToken;
	}
	
	@SuppressWarnings("unused")
	/**
	 * OBSOLETE - Not used anymore.  Use the methods above instead to access token details
	 * 
	 * @param currentSubscriberId
	 * @param template
	 * @param destSubscriber
	 * @param sharedServiceRefToAddToken
	 * @param customMessage
	 * @param extraArgs
	 * @param overrideFromEmailWithSubscriberInfo
	 * @param extraArgsParamName
	 * @param orgName
	 * @throws BssCallException 
	 */ 
	public void sendSubscriberEmail(EntityId currentSubscriberId, String template, Subscriber destSubscriber,
			String sharedServiceRefToAddToken, String customMessage, Map<String, Object> extraArgs,
			boolean overrideFromEmailWithSubscriberInfo, String extraArgsParamName,
			String orgName) throws BssCallException {
	}

	/**
 	 * @return the sharedServiceRefToAddToken
	 */
	public String getSharedServiceRefToAddToken() {
		return sharedServiceRefToAddToken;
	}	
	
	/**
	 * @param sharedServiceRefToAddToken the sharedServiceRefToAddToken to set
	 */
	public void setSharedServiceRefToAddToken(String sharedServiceRefToAddToken) {
		this.sharedServiceRefToAddToken = sharedServiceRefToAddToken;
	}

	/**
	 * @return the coordinator
	 */
	public BssCoordinator getCoordinator() {
		return coordinator;
	}

	/**
	 * @param coordinator the coordinator to set
	 */
	public void setCoordinator(BssCoordinator coordinator) {
		this.coordinator = coordinator;
	}
	
	/**
	 * 
	 * Utility method returns the String representation of the Date instance provided
	 * 
	 * @param date
	 * @param locale
	 * @return
	 */
	public static String getFormattedDate(Date date, Locale locale) {
		DateFormat dateFormatter = null;
		// A null locale falls back to the JVM default locale; both branches use the MEDIUM date
		// style.
		if (locale != null) {
			dateFormatter = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
		} else {
			dateFormatter = DateFormat.getDateInstance(DateFormat.MEDIUM);
		}
		return dateFormatter.format(date);
	}
	
	public Map<Long, Map<String, String>> getCustomerBrands() {
		return customerBrands;
	}
	public void setCustomerBrands(Map<Long, Map<String, String>> customerBrands) {
		this.customerBrands = customerBrands;
	}
	
	/**
	 * Get the link to be accepted by the user
	 * @param destSubscriber 
	 * @return
	 * @throws BssCallException
	 */
	public String getLink(Subscriber destSubscriber) throws BssCallException {
		return null;
	}
	
}
