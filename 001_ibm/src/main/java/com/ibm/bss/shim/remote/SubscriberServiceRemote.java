/*
 * Wraps the remote subscriber, seat, entitlement and attribute endpoints behind the
 * SubscriberService interface by building resource URLs and running GET, POST, PUT, DELETE and
 * named-operation calls through helpers inherited from RemoteBase. Responses come back as DTOs
 * built by the Factories entries, with the matching Fixup applied where one is given. A
 * RequestContext carries query filters and extra parameters into the URL, and some list calls
 * record a total row count on it that the count and existence methods read back afterwards. The
 * invitation methods first build a new Subscriber in memory, then post it, then entitle it to
 * subscriptions, passing an email-template context to the creation or entitlement step. The
 * lookup-by-key methods share getSubscriberList and return the first record that is not marked
 * deleted.
 */
package com.ibm.bss.shim.remote;

import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.BssCoordinator;
import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.SettingProvider;
import com.ibm.bss.shim.SubscriberService;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.Factories;
import com.ibm.bss.shim.dto.RequestContext;
import com.ibm.bss.shim.dto.member.Address;
import com.ibm.bss.shim.dto.member.Customer;
import com.ibm.bss.shim.dto.member.GuestInvitation;
import com.ibm.bss.shim.dto.member.Invitation;
import com.ibm.bss.shim.dto.member.Person;
import com.ibm.bss.shim.dto.member.Subscriber;
import com.ibm.bss.shim.dto.member.SubscriberAttribute;
import com.ibm.bss.shim.dto.member.VisitingOrganisation;
import com.ibm.bss.shim.dto.member.VisitorRegistrationInfo;
import com.ibm.bss.shim.dto.subscription.Entitlement;
import com.ibm.bss.shim.dto.subscription.Seat;
import com.ibm.bss.shim.dto.subscription.Subscription;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.exceptions.ConcurrentModificationException;
import com.ibm.bss.shim.exceptions.MailSendException;
import com.ibm.config.shared.SharedSettings;

import filters.auth.AuthHelper;
import filters.entitlements.EntitlementHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.helpers.MessageFormatter;

/**
 * Holds no state of its own apart from what the superclass keeps from the constructor; the
 * inherited _factory is used for nested calls such as token creation, role removal and
 * existing-subscriber checks.
 */
public class SubscriberServiceRemote extends RemoteBase implements SubscriberService {
	/**
	 * Used only by getSubscriberByEmail(EntityId, String) to warn when more than one subscriber
	 * matches.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(SubscriberServiceRemote.class.getName());
	/**
	 * Compared with the enable_invite_guest setting in inviteGuest; when they match, a guest's
	 * email must sit in the inviter's domain or one of its subdomains.
	 */
	private static String INVITE_GUEST_IN_DOMAIN_ONLY = "in-domain-only";
 
	 /**
	  * Operation name sent by transferBundledUsers on its hand-built subscription URL.
	  */
	 private static final String OPERATION_TRANSFER_BUNDEL_USERS = "transferBundledUsers";
	 
	/**
	 * Passes the factory and settings to RemoteBase; no other setup happens here.
	 */
	public SubscriberServiceRemote(	final BssFactory factory, final SettingProvider settings) {
		super(factory,settings);
	}

	/**
	 * @see com.ibm.bss.shim.SubscriberService#addSubscriber(com.ibm.bss.shim.dto.member.Subscriber,
	 *      com.ibm.bss.shim.dto.RequestContext)
	 */
	@Override
	public EntityId addSubscriber(Subscriber subscriber, RequestContext context) throws BssCallException {
		// The context's entries are added to the base path, so a caller can attach an email
		// template or other parameters to the creation call; inviteGuest and inviteUser pass null
		// here when the mail context should go with the later entitlement call.
		String url = createUrlWithContext(context, "resource/Subscriber");
		// The subscriber fixup is handed to the JSON body as well as to every subscriber read, so
		// writes and reads use the same mapping.
		JsonPostEntity postEntity = new JsonPostEntity(subscriber,Fixup.subscriber);
		// The result is the id that the POST response reports for the new record.
		return executePostForId(url, postEntity);
	}

    @Override
    public void loadSubscriber(String customerId, String subscriptionId, File csvFile) throws BssCallException {
        
        // All three checks run before any context or request is built, so a missing argument never
        // causes a partial upload.
        if (customerId == null) {
            throw new IllegalArgumentException("customerId not set");
        }
        if (subscriptionId == null) {
            throw new IllegalArgumentException("subscriptionId not set");
        } 
        if (csvFile == null) {
            throw new IllegalArgumentException("csvFile not set");
        } 
        
        // The customer and subscription ids travel as URL parameters, not in the CSV body.
        RequestContext context = new RequestContext();
        context.add("customerId", customerId);
        context.add("subscriptionId", subscriptionId);
        
        String url = createUrlWithContext(context, "resource/Subscriber");
        
        CsvPostEntity postEntity;
        try {

            // The file is wrapped as a CSV body and sent with executeLoad, which returns nothing;
            // success is signalled only by the absence of an exception.
            postEntity = new BulkImportCsvPostEntity(csvFile);
            executeLoad(url,postEntity);
            return;
            
        } catch (IllegalArgumentException e) {

            // Rethrown as a new exception with the same message; the original is not attached as
            // the cause.
            throw new IllegalArgumentException(e.getMessage());
            
        } catch (IllegalStateException e) {

            // Whatever its source, an IllegalStateException here is replaced by one carrying a
            // fixed UTF-8 encoding message.
            throw new IllegalStateException("Unsupported encoding : UTF-8");
        }
    }

	/**
	 * @see com.ibm.bss.shim.SubscriberService#getSubscriber(com.ibm.bss.shim.dto.EntityId,
	 *      com.ibm.bss.shim.dto.RequestContext)
	 */
	@Override
	public Subscriber getSubscriber(EntityId subscriberId, RequestContext context) throws BssCallException {
		// Fetches resource/Subscriber/{subscriberId} plus any context parameters and maps the
		// single result with the subscriber factory and fixup.
		String url = createUrlWithContext(context, "resource/Subscriber", subscriberId);
		Subscriber subscriber = executeGet(url,Factories.Subscriber,Fixup.subscriber);
		return subscriber;
	}

	/**
	 * @see com.ibm.bss.shim.SubscriberService#getSubscriberByEmail(java.lang.String)
	 */
	@Override
	public Subscriber getSubscriberByEmail(String emailAddress) throws BssCallException {
		// The query can return deleted records as well; the loop returns the first non-deleted
		// entry in server order, and null when the list is empty or every entry is deleted.
		RequestContext context = new RequestContext();
		context.querySubscriberByEmail(emailAddress);
		List<Subscriber> list = getSubscriberList(context);
		for (Subscriber sub : list) {
			if (!sub.isDeleted()){
				return sub;
			}
		}
		return null;
	}
	
	/**
	 * @see com.ibm.bss.shim.SubscriberService#getSubscriberByUserId(java.lang.String)
	 */
	@Override
	public Subscriber getSubscriberByUserId(String userId) throws BssCallException {
		// Same pick-first-non-deleted rule as the email lookup, applied to a user id query.
		RequestContext context = new RequestContext();
		context.querySubscriberByUserId(userId);
		List<Subscriber> list = getSubscriberList(context);
		for (Subscriber sub : list) {
			if (!sub.isDeleted()){
				return sub;
			}
		}
		return null;
	}
	
	/**
	 * @see com.ibm.bss.shim.SubscriberService#getSubscriberByEmail(com.ibm.bss.shim.dto.EntityId, java.lang.String)
	 */
	@Override
	public Subscriber getSubscriberByEmail(EntityId custId, String emailAddress) throws BssCallException {
		Subscriber sub = null;
		RequestContext context = new RequestContext();
		// custId must not be null because asString is called on it; the query is scoped by both
		// email and customer.
		context.querySubscribersByEmailAndCustomer(emailAddress, custId.asString());
		List<Subscriber> list = getSubscriberList(context);
		int numSubs = list.size();
		// Exactly one match is returned; zero matches gives null; two or more are logged and also
		// give null instead of choosing one, and deleted records are not filtered out here.
		if (numSubs == 1) {
			sub = list.get(0);
		} else if (numSubs > 1) {
			// This shouldn't happen but may as well cater for it
			LOG.warn(MessageFormatter.arrayFormat(
					"getSubscriberByEmail returned {} entries for email addres {} and customer", 
					new Object[] {numSubs, emailAddress, custId}).getMessage());
		}
		return sub;
	}

	/**
	 * Checks if a subscriber exists based on email or alt email id.
	 * Returns true if the query reports any rows, false otherwise.
	 */
	@Override
	public boolean getIsSubscriberExistByEmailOrAltEmail(String emailId) throws BssCallException {

		// The returned list is ignored; the answer comes from the total row count the list call
		// leaves on this context, so any non-zero count gives true and zero gives false.
		RequestContext context = new RequestContext();
		context.querySubscribersByEmailOrAltEmail(emailId);
		getSubscriberList(context);
		return context.getReturnedTotalRows() == 0 ? false : true; 
			
		}

	/**
	 * @see com.ibm.bss.shim.SubscriberService#getSubscriberList(com.ibm.bss.shim.dto.RequestContext)
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<Subscriber> getSubscriberList(RequestContext context) throws BssCallException {
		// Shared by the by-email, by-user-id, by-unique-id and vendor-org lookups; the same
		// context both shapes the URL and goes to executeGetList.
		String url = createUrlWithContext(context, "resource/Subscriber");
		List<Subscriber> subList = executeGetList(url,
				Factories.Subscriber,
				Fixup.subscriber,
				context);
		return subList;
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<Subscriber> getVisitorList(RequestContext context) throws BssCallException {
		// Issues exactly the same request as getSubscriberList; any narrowing to visitors must
		// come from the filters already in the caller's context.
		String url = createUrlWithContext(context, "resource/Subscriber");
		List<Subscriber> subList = executeGetList(url,
				Factories.Subscriber,
				Fixup.subscriber,
				context);
		return subList;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public List<VisitingOrganisation> getVisitingOrgListBySubscriber(EntityId subscriberId, RequestContext context) throws BssCallException {
		// query
		RequestContext newContext = new RequestContext();
		newContext.queryVisitingOrgListBySubscriber(subscriberId.asString());
		newContext.addAll(context);
		String url = createUrlWithContext(newContext, "resource/visitingOrg");
		// The URL is built from newContext, but the caller's original context is the one handed to
		// executeGetList.
		List<VisitingOrganisation> subList = executeGetList(url,
				Factories.VisitingOrganisation,
				Fixup.visitingOrganisation,
				context);
		return subList;
	}
	
	/**
	 * @see com.ibm.bss.shim.SubscriberService#getSubscriberListByCustomer(com.ibm.bss.shim.dto.EntityId, com.ibm.bss.shim.dto.RequestContext)
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<Subscriber> getSubscriberListByCustomer(EntityId customerId, RequestContext context)
			throws BssCallException {
		// query
		RequestContext newContext = new RequestContext();
		// Same pattern as the visiting-org lookup: the customer filter goes into a new context,
		// the caller's entries are merged, and the caller's context goes to executeGetList.
		newContext.querySubscribersByCustomer(customerId.asString());
		newContext.addAll(context);
		String url = createUrlWithContext(newContext, "resource/Subscriber");
		List<Subscriber> subList = executeGetList(url,
				Factories.Subscriber,
				Fixup.subscriber,
				context);
		return subList;
	}
	
	@Override
	public int getSubscriberListCountByCustomer(EntityId customerId, RequestContext context)
			throws BssCallException {
		// query
		RequestContext newContext = new RequestContext();
		int subscriberCount;
		// Uses a count query and passes newContext itself to executeGetList, so the total row
		// count is read back from newContext; the returned list is thrown away.
		newContext.querySubscribersCountByCustomer(customerId.asString());
		newContext.addAll(context);
		String url = createUrlWithContext(newContext, "resource/Subscriber");
		executeGetList(url,
				Factories.Subscriber,
				Fixup.subscriber,
				newContext);
		subscriberCount = newContext.getReturnedTotalRows();
		return subscriberCount;
	}

	/**
	 * Lists subscribers by subscription with the same build-filter, merge-context,
	 * pass-caller-context pattern used by the other list methods.
	 */
	@SuppressWarnings("unchecked")
	public List<Subscriber> getSubscriberListBySubscription(EntityId subscriptionId, RequestContext context) throws BssCallException {
		// query
		RequestContext newContext = new RequestContext();
		newContext.querySubscribersBySubscription(subscriptionId.asString());
		newContext.addAll(context);
		String url = createUrlWithContext(newContext, "resource/Subscriber");
		List<Subscriber> subList = executeGetList(url,
				Factories.Subscriber,
				Fixup.subscriber,
				context);
		return subList;
	}
	/**
	 * @throws ConcurrentModificationException 
	 * @see com.ibm.bss.shim.SubscriberService#updateSubscriber(com.ibm.bss.shim.dto.member.Subscriber, java.lang.String)
	 */
	@Override
	public void updateSubscriber(Subscriber subscriber, String token) throws ConcurrentModificationException,
			BssCallException {
		// Has no context, so the URL is resource/Subscriber/{id} taken from the subscriber itself;
		// a caller-supplied token skips the token creation step in the shared helper.
		String url = createUrl( "resource/Subscriber",subscriber.getEntityId());
		JsonPostEntity postEntity = new JsonPostEntity(subscriber,Fixup.subscriber);
		updateSubscriber(subscriber, url, postEntity,token);
	}
	/**
	 * @throws ConcurrentModificationException 
	 * @see com.ibm.bss.shim.SubscriberService#updateSubscriber(com.ibm.bss.shim.dto.member.Subscriber)
	 */
	@Override
	public void updateSubscriber(Subscriber subscriber) throws ConcurrentModificationException, BssCallException {
		// Same as the token overload but passes null, so the helper creates a token if no one is
		// logged in.
		String url = createUrl( "resource/Subscriber",subscriber.getEntityId());
		JsonPostEntity postEntity = new JsonPostEntity(subscriber,Fixup.subscriber);
		updateSubscriber(subscriber, url, postEntity,null);
	}
	/**
	 * Chooses how the PUT is authorised: with a logged-in subscriber the session's update call is
	 * used and any token is ignored; with no one logged in, a token is used, created for the
	 * subscriber being updated when none was supplied.
	 */
	private void updateSubscriber(Subscriber subscriber, String url, JsonPostEntity postEntity,String token) throws BssCallException, ConcurrentModificationException {
		if (AuthHelper.getSubscriberId() != null){
			//if there is a user already logged in use the cookie based update
			executePutForUpdate(url, postEntity);
		}else{
			if (token == null){
				// The coordinator is built from the shared factory and issues a token for this
				// subscriber, which is then sent with the subscriber's entity id.
				BssCoordinator coordinator = new BssCoordinator(_factory);
				token = coordinator.createToken(subscriber);
			}			
			executePutForUpdate(url, postEntity,token,subscriber.getEntityId());
		}
	}

	/**
	 * @see com.ibm.bss.shim.SubscriberService#updateSubscriber(com.ibm.bss.shim.dto.member.Subscriber,
	 *      com.ibm.bss.shim.dto.RequestContext)
	 */
	@Override
	public void updateSubscriber(Subscriber subscriber, RequestContext context)
			throws ConcurrentModificationException, BssCallException {
		// The context's parameters are added to the update URL, and the helper still picks session
		// or token authorisation.
		String url = createUrlWithContext(context, "resource/Subscriber", subscriber.getEntityId());
		JsonPostEntity postEntity = new JsonPostEntity(subscriber,Fixup.subscriber);
		updateSubscriber(subscriber, url, postEntity,null);
	}

	/**
	 * @see com.ibm.bss.shim.SubscriberService#removeSubscriber(com.ibm.bss.shim.dto.EntityId,
	 *      com.ibm.bss.shim.dto.RequestContext)
	 */
	@Override
	public void removeSubscriber(EntityId subscriberId, RequestContext context) throws BssCallException {
		// Deletes resource/Subscriber/{id} with any context parameters; no body is sent.
		String url = createUrlWithContext(context, "resource/Subscriber", subscriberId);
		executeDelete(url);
	}

	@Override
	public void suspendSubscriber(EntityId subscriberId) throws BssCallException {
		// Suspend, unsuspend and restore share this shape: a named operation on the subscriber URL
		// with no context and no body.
		String url = createUrl("resource/Subscriber", subscriberId);
		executeOperation(url, "suspendSubscriber");
	}

	@Override
	public void unsuspendSubscriber(EntityId subscriberId) throws BssCallException {
		String url = createUrl("resource/Subscriber", subscriberId);
		executeOperation(url, "unsuspendSubscriber");
	}

	@Override
	public void restoreSubscriber(EntityId subscriberId) throws BssCallException {
		String url = createUrl("resource/Subscriber", subscriberId);
		executeOperation(url, "restoreSubscriber");
	}
	
	/**
	 * @see com.ibm.bss.shim.SubscriberService#inviteGuest(com.ibm.bss.shim.dto.member.GuestInvitation)
	 */
	@Override
	public EntityId inviteGuest(GuestInvitation guestInvitation) throws BssCallException {
		
		// Guests are always created under the house customer constant with the guest flag set; the
		// inviter is taken from the authenticated session first and from the factory's current
		// subscriber only when the session has none.
		Subscriber newSub = new Subscriber();
		newSub.setCustomerId(Customer.IBM_HOUSE_ID);
		newSub.setIsGuest(true);
		EntityId currentSubscriberId = EntityId.n(AuthHelper.getSubscriberId());
		if(currentSubscriberId == null){
			currentSubscriberId = BssFactory.getCurrentSubscriberId();
		}
		if (currentSubscriberId != null) {
			newSub.setInvitedBy(currentSubscriberId);
		}
		
				
		// Policy checks return sentinel EntityId constants instead of throwing, so a caller must
		// compare the result with those constants before treating it as a real subscriber id; the
		// value "false" blocks every invitation before any remote call is made.
		String enableGuestInvite= SharedSettings.getInstance().getProperty("enable_invite_guest");
		if("false".equals(enableGuestInvite)){
			return EntityId.DOMAIN_NOT_ALLOWED;
		}
	
		
		BssCoordinator coordinator = new BssCoordinator(_factory);
		// The restricted-domain check runs before the in-domain rule, so a restricted address gets
		// DOMAIN_RESTRICTED even when the setting is in-domain-only.
		if (coordinator.isGuestInRestrictedDomain(guestInvitation.getEmailAddress())){
				return EntityId.DOMAIN_RESTRICTED;
		}else if (INVITE_GUEST_IN_DOMAIN_ONLY.equals(enableGuestInvite) ){
			String subscriberEmailAddress =AuthHelper.getExtId();
			// The domain is everything after the first "@" of the inviter's external id; if there
			// is no "@", indexOf gives -1, so the whole id becomes the domain.
			String currentUserDomain = subscriberEmailAddress.substring(subscriberEmailAddress.indexOf("@")+1,subscriberEmailAddress.length());
			String invitedGuestEmailAddress = guestInvitation.getEmailAddress();
			// For a domain of corp.test, a guest address ending "@corp.test" or ".corp.test"
			// passes, and one ending "@other.test" gets DOMAIN_ALLOWED_IN.
			if (!invitedGuestEmailAddress.endsWith("@" + currentUserDomain) && !invitedGuestEmailAddress.endsWith("." + currentUserDomain)){
				return EntityId.DOMAIN_ALLOWED_IN;
			} 
		}
		// The caller's entitlement is checked only after the domain rules, and the duplicate check
		// goes through the factory's subscriber service, so an existing non-deleted subscriber
		// with this email gets INVALID and nothing is created.
		if (!EntitlementHelper.isEntitled("bss_invite_guest")){
			return EntityId.UNAUTHENTICATED;  
		}else{
			//invited user already exists
			if(null != _factory.subscriber().getSubscriberByEmail(guestInvitation.getEmailAddress())){
				return EntityId.INVALID;
			}
		}
		

		// Only the name, email, roles, language and time zone are copied from the invitation into
		// the person held by the new subscriber.
		Person newPerson = newSub.getPerson();
		newPerson.setEmailAddress(guestInvitation.getEmailAddress());
		newPerson.setGivenName(guestInvitation.getGivenName());
		newPerson.setFamilyName(guestInvitation.getFamilyName());
		newPerson.addRoles(guestInvitation.getRoles());
		newPerson.setLanguagePreference(guestInvitation.getLanguageCode());
		newPerson.setTimeZone(guestInvitation.getTimeZone());
		
		// Created with no context, so creation sends no mail; the guest_add template rides on the
		// entitlement call below instead.
		EntityId subscriberId = addSubscriber(newSub, null);

		RequestContext context = new RequestContext();
		context.addEmailTemplate("guest_add");
		String personalizedText = guestInvitation.getPersonalizedText();
		// Null or empty personalised text is left out, so the template is sent without it.
		if (personalizedText != null && !"".equals(personalizedText)) {
			context.addPersonalizedText(personalizedText);
		}
		// Entitles the new subscriber to the fixed guest subscription; if this call throws, the
		// subscriber created above is not removed.
		entitleSubscriber(subscriberId, Subscription.GUEST_ID, context);

		
		return subscriberId;
	}
	
	

	@Override
	public EntityId inviteGuests(GuestInvitation guestInvitation) throws BssCallException {
		
		// Builds the same guest subscriber as inviteGuest, but looks up the inviter in the
		// opposite order: the factory's current subscriber first, then the authenticated session.
		Subscriber newSub = new Subscriber();
		newSub.setCustomerId(Customer.IBM_HOUSE_ID);
		newSub.setIsGuest(true);
		EntityId currentSubscriberId = BssFactory.getCurrentSubscriberId();
		if(currentSubscriberId == null){
			currentSubscriberId = EntityId.n(AuthHelper.getSubscriberId());
		}
		if (currentSubscriberId != null) {
			newSub.setInvitedBy(currentSubscriberId);
		}
		
				
		// Only the "false" setting is enforced here; the restricted-domain, in-domain-only,
		// entitlement and existing-subscriber checks of inviteGuest are not applied.
		String enableGuestInvite= SharedSettings.getInstance().getProperty("enable_invite_guest");
		if("false".equals(enableGuestInvite)){
			return EntityId.DOMAIN_NOT_ALLOWED;
		}
		

		Person newPerson = newSub.getPerson();
		newPerson.setEmailAddress(guestInvitation.getEmailAddress());
		newPerson.setGivenName(guestInvitation.getGivenName());
		newPerson.setFamilyName(guestInvitation.getFamilyName());
		newPerson.addRoles(guestInvitation.getRoles());
		newPerson.setLanguagePreference(guestInvitation.getLanguageCode());
		newPerson.setTimeZone(guestInvitation.getTimeZone());
		
		// As in inviteGuest, creation carries no context and the guest_add template goes with the
		// entitlement call.
		EntityId subscriberId = addSubscriber(newSub, null);

		RequestContext context = new RequestContext();
		context.addEmailTemplate("guest_add");
		String personalizedText = guestInvitation.getPersonalizedText();
		if (personalizedText != null && !"".equals(personalizedText)) {
			context.addPersonalizedText(personalizedText);
		}
		entitleSubscriber(subscriberId, Subscription.GUEST_ID, context);

		
		return subscriberId;
	}

	
	
	
	/**
	 * @see com.ibm.bss.shim.SubscriberService#inviteUser(com.ibm.bss.shim.dto.member.Invitation)
	 * @throws MailSendException 
	 */
	@Override
	public EntityId inviteUser(Invitation invitation) throws BssCallException, MailSendException {
		// Guest invitations are refused here because they need the house customer and guest
		// subscription that inviteGuest applies.
		if (invitation instanceof GuestInvitation) {
			throw new IllegalArgumentException("Cannot call inviteUser() with a guest invitation...");
		}
		Subscriber newSub = new Subscriber();
		newSub.setCustomerId(invitation.getCustomerId());
		
		// The inviter comes only from the factory's current subscriber; the authenticated session
		// is not consulted.
		EntityId currentSubscriberId = BssFactory.getCurrentSubscriberId();
		if (currentSubscriberId != null) {
			newSub.setInvitedBy(currentSubscriberId);
		}
		
		// This attribute is named, added and given its value only inside the mail-user branch;
		// otherwise it is never attached to the subscriber.
		SubscriberAttribute subscriberAttribute = new SubscriberAttribute();
		// Default: send the invitation mail
		boolean sendMail = true;
		
		// is this a mail user whose address is persisted to the right place (mail server or dB).
		if (invitation.getIsMailUser()) {
			
			// the name of the subscriber attribute that will contain the email address
			String attributeName = null;
			
			// the user is provisioned directly to the Notes server (hence on Notes email)
			if (invitation.getIsNotesSubscription()) {

				// don't send the invitation mail
				sendMail = false;
				// the name of the subscriber attribute that will contain the on notes email address
                attributeName = "dom__emailAddress";

                // Each optional attribute is added only when its value is non-empty, so empty
                // strings and nulls leave no attribute behind.
                String distinguishedName = invitation.getDistinguishedName();
                if ((distinguishedName != null) && (distinguishedName.length() > 0)) {
                    SubscriberAttribute distinguishedNameAttribute = new SubscriberAttribute();
                    distinguishedNameAttribute.setName("dom__distinguishedName");
                    distinguishedNameAttribute.setStringValue(distinguishedName);
                    newSub.addSubscriberAttribute(distinguishedNameAttribute);
                }

                String template = invitation.getTemplate();
                if ((template != null) && (template.length() > 0)) {
                    SubscriberAttribute templateNameAttribute = new SubscriberAttribute();
                    templateNameAttribute.setName("dom__templateName");
                    templateNameAttribute.setStringValue(template);
                    newSub.addSubscriberAttribute(templateNameAttribute);
                }
				
				// if notesMigration is true pass the migration attribute to add subscriber
				if(invitation.getIsNotesMigration()) {
					// The migration attribute always carries the fixed value "@LOCAL".
					SubscriberAttribute migrationAttribute = new SubscriberAttribute();
					migrationAttribute.setName("dom__migrationImportServer");
					migrationAttribute.setStringValue("@LOCAL");
					newSub.addSubscriberAttribute(migrationAttribute);
				}
				 
			}
			// send an email if the user has an alternate email address to send it to.
			else {
				// Mail is sent only when an alternate address exists to receive it; null or an
				// empty string turns mail off.
				String altEmailAddress = invitation.getAltEmailAddress();
				// send the invitation mail if there is an alternate email address
				if (altEmailAddress != null && altEmailAddress.length() != 0) {
					sendMail = true;
				} else {
					sendMail = false;
				}
				attributeName = "yun__emailAddress";
			}
			
			// populate the subscriber attribute with the mail address.
			subscriberAttribute.setName(attributeName);
			// The attribute is added with only its name set, and its value is filled in by name
			// through the subscriber on the next step.
			newSub.addSubscriberAttribute(subscriberAttribute);
			
			// actually save the mail address.
			if (invitation.getLotusLiveEmailAddress() != null) {
				// A dedicated service address replaces the plain email as the attribute value and
				// forces mail on, even in the branch that turned it off.
				newSub.setSubscriberAttributeValue(attributeName, invitation.getLotusLiveEmailAddress());
				sendMail = true; // override any previously set value
			} else {
				newSub.setSubscriberAttributeValue(attributeName, invitation.getEmailAddress());
			}
			
			// send the mail if the subscription is a hard bundle after being set from the alternate email address.
			if (!sendMail && invitation.getIsHardBundledSubscription()) {
				sendMail = true;
			}
		}
		
		
		//billing code should be added as attribute
		String bssBillingCode = invitation.getBssBillingCode(); 
		// The billing code and profile address below are added as attributes only when they are
		// non-empty.
		if (bssBillingCode != null && bssBillingCode.length() > 0){
			SubscriberAttribute attribBillingCode = new SubscriberAttribute();
			attribBillingCode.setName("bss__billingCode");
			attribBillingCode.setStringValue(bssBillingCode);
			newSub.addSubscriberAttribute(attribBillingCode);
		}
		
		//profile location service address
		String profileAddress = invitation.getProfileAddress();
		if (profileAddress != null && profileAddress.length() > 0){
			SubscriberAttribute attribute = new SubscriberAttribute();
			attribute.setName("profilesAddress");
			attribute.setStringValue(profileAddress);
			newSub.addSubscriberAttribute(attribute);
		}

		Person newPerson = newSub.getPerson();
		newPerson.setEmailAddress(invitation.getEmailAddress()); 
		newPerson.setUserId(invitation.getUserId());
		newPerson.setIbmUniqueId(invitation.getIbmUniqueId());
		newPerson.setGivenName(invitation.getGivenName());
		newPerson.setFamilyName(invitation.getFamilyName());
		newPerson.addRoles(invitation.getRoles());
		newPerson.setFederationType(invitation.getFederationType());
		String altEmailAddress = invitation.getAltEmailAddress();
		// The blank check trims the value, but the untrimmed value is what gets stored.
		if (altEmailAddress != null && altEmailAddress.trim().length() > 0) {
			newPerson.setAltEmailAddress(altEmailAddress); 
		}
		newPerson.setLanguagePreference(invitation.getLanguageCode());
		newPerson.setTimeZone(invitation.getTimeZone());
		// add in the address information if provided
		String jobTitle = invitation.getJobTitle();
		// These optional fields are checked for null only, so an empty string is still copied onto
		// the person.
		if (jobTitle != null) {
		  newPerson.setJobTitle(jobTitle);
		}
		String faxNumber = invitation.getFaxNumber();
		if (faxNumber != null) {
		  newPerson.setFax(faxNumber);
		}
		String workPhone = invitation.getWorkPhone();
		if (workPhone != null) {
		  newPerson.setWorkPhone(workPhone);
		}
		String mobilePhone = invitation.getMobilePhone();
		if (mobilePhone != null) {
		  newPerson.setMobilePhone(mobilePhone);
		}
		Address address = invitation.getAddress();
		if (address != null) {
		  newPerson.addAddress(address);
		}

		// A null context means the subscriber is created or entitled without an email template, so
		// no invitation mail is requested.
		RequestContext context = null;
		// no invitation mail when email verification is bypassed
		if (invitation.getByPassEmailVerification()){
			sendMail = false;
		}
		if (sendMail) {
			context = new RequestContext();
			context.addEmailTemplate("user_add");
			String personalizedText = invitation.getPersonalizedText();
			if (personalizedText != null && personalizedText.length() > 0) {
				context.addPersonalizedText(personalizedText);
			}
		} 

		EntityId subscriberId = null;
		List<String> subscriptionList =  invitation.getSubscriptionList();
		// getRoles must not be null; when the roles include "User" and subscriptions are listed,
		// creation runs without the mail context, which then goes with the entitlement call so the
		// mail follows the subscription assignment.
		if( invitation.getRoles().contains("User") && subscriptionList != null && subscriptionList.size() > 0 ){
			subscriberId = addSubscriber(newSub, null);
		}else{
			subscriberId = addSubscriber(newSub, context);
		}
		// If role is of user and subscription list is present, add subscription 
		// AFTER user is added.
		if( invitation.getRoles().contains("User") && subscriptionList != null && subscriptionList.size() > 0 ){
			try {
				// On entitlement failure the "User" role is removed by email and the original
				// exception is rethrown; the subscriber created above is left in place.
				entitleSubscriber(subscriberId, subscriptionList, context);
			}catch (BssCallException be) {
				_factory.authorization().unassignRole(invitation.getEmailAddress(), "User");
				throw be;
			}
		}
		
		return subscriberId;
	}
	
	@Override
	public void inviteExistingUser(Invitation invitation, Subscriber newsub) throws MailSendException{
		
		
		// No subscriber is created or changed; the user_add mail is sent from the factory's
		// current subscriber to the existing subscriber, and only the personalised text is taken
		// from the invitation.
		EntityId currentSubscriberId = BssFactory.getCurrentSubscriberId();

		      
		   EntityId subscriberId = newsub.getEntityId();
		   

		   try {
			   
		        BssCoordinator coordinator = new BssCoordinator(_factory);
				coordinator.sendSubscriberInvitationEmail(currentSubscriberId, "user_add", subscriberId,invitation.getPersonalizedText());
		    } catch (BssCallException e) {
		        // Keeps only the message of the remote failure and reports it as a mail failure.
		        throw new MailSendException(e.getMessage());
		    }
		       
	}

	/**
	 * @see com.ibm.bss.shim.SubscriberService#entitleSubscriber(com.ibm.bss.shim.dto.EntityId, com.ibm.bss.shim.dto.EntityId, com.ibm.bss.shim.dto.RequestContext)
	 */
	@Override
	public void entitleSubscriber(EntityId subscriberId, EntityId subscriptionId, RequestContext context) throws BssCallException {
		// A null subscription id makes no request at all; otherwise the id is wrapped in a
		// one-element list and the list overload builds the call.
		if (subscriptionId != null) {
			List<String> subscriptionIdList = new ArrayList<String>();
			subscriptionIdList.add(subscriptionId.asString());
			entitleSubscriber(subscriberId, subscriptionIdList, context);
		}
	}

	/**
	 * @see com.ibm.bss.shim.SubscriberService#entitleVisitor(com.ibm.bss.shim.dto.EntityId, com.ibm.bss.shim.dto.EntityId, com.ibm.bss.shim.dto.RequestContext)
	 */
	@Override
	public void entitleVisitor(EntityId visitorId, EntityId subscriptionId, RequestContext context) throws BssCallException {

		// Same wrapping as entitleSubscriber, sent as the entitleVisitor operation.
		if (subscriptionId != null) {
			List<String> subscriptionIdList = new ArrayList<String>();
			subscriptionIdList.add(subscriptionId.asString());
			entitleVisitor( visitorId, subscriptionIdList, context);
		}
	}

	@Override
	public VisitorRegistrationInfo verifyAndEntitleVisitor(GuestInvitation guestInvitation, RequestContext context)
			throws BssCallException, ConcurrentModificationException {

		// The visitor is built under the house customer with the fixed "User" role and without the
		// guest flag, and the server's verifyAndEntitleVisitor operation decides whether a new
		// account is needed.
		Subscriber newSub = new Subscriber();
		newSub.setCustomerId(Customer.IBM_HOUSE_ID);

		EntityId currentSubscriberId = BssFactory.getCurrentSubscriberId();
		if (currentSubscriberId == null) {
			currentSubscriberId = EntityId.n(AuthHelper.getSubscriberId());
		}
		if (currentSubscriberId != null) {
			newSub.setInvitedBy(currentSubscriberId);
		}

		Person newPerson = newSub.getPerson();
		newPerson.setEmailAddress(guestInvitation.getEmailAddress());
		newPerson.setGivenName(guestInvitation.getGivenName());
		newPerson.setFamilyName(guestInvitation.getFamilyName());
		newPerson.addRole("User");
		newPerson.setLanguagePreference(guestInvitation.getLanguageCode());
		newPerson.setTimeZone(guestInvitation.getTimeZone());

		String url = createUrlWithContext(context, "resource/Subscriber");
		JsonPostEntity postEntity = new JsonPostEntity(newSub,Fixup.subscriber);
		VisitorRegistrationInfo jsonResult = executePostOperationForEntity(url,
				"verifyAndEntitleVisitor", postEntity, Factories.VisitorRegistrationInfo, Fixup.visitorRegistrationInfo);

		// The result is returned unchanged unless it is non-null, flags a new user with a non-zero
		// getNewUser and carries a token; only then is a registration URL added.
		if(jsonResult != null){
			int isNewUser = jsonResult.getNewUser();
			if (isNewUser != 0){
				String token = jsonResult.getTokenValue();
				if (token != null){
					BssCoordinator coordinator = new BssCoordinator(_factory);
					// The tokenised link is built from the returned token and the subscriber id
					// reported in the same response, not from any local id.
					String tokenisedLink = coordinator.getTokenisedRegistrationUrl(token, jsonResult
							.getSubscriberId().asString());
					jsonResult.setRegistrationUrl(tokenisedLink); 
				}
			}
		}
		return jsonResult;
	}	
	/**
	 * @see com.ibm.bss.shim.SubscriberService#entitleSubscriber(com.ibm.bss.shim.dto.EntityId, java.util.List, com.ibm.bss.shim.dto.RequestContext)
	 */
	@Override
	public void entitleSubscriber(EntityId subscriberId, List<String> subscriptionIdList, RequestContext context) throws BssCallException {
		// A null list makes no request; otherwise every id in the list goes into one URL under
		// resource/Subscriber/{id}/Subscription, and a single entitleSubscriber operation is run.
		if (subscriptionIdList != null) { 
			String url = createUrlWithContext(context, "resource/Subscriber", subscriberId, "Subscription", subscriptionIdList); 	
			String operationName = "entitleSubscriber";
			executeOperation(url, operationName);
		}
	}
	
	
	/**
	 * @see com.ibm.bss.shim.SubscriberService#entitleVisitor(com.ibm.bss.shim.dto.EntityId, java.util.List, com.ibm.bss.shim.dto.RequestContext)
	 */
	@Override
	public void entitleVisitor(EntityId visitorId, List<String> subscriptionIdList, RequestContext context) throws BssCallException {
		// Same URL shape as entitleSubscriber, with the entitleVisitor operation name.
		if (subscriptionIdList != null) { 
			String url = createUrlWithContext(context, "resource/Subscriber", visitorId, "Subscription", subscriptionIdList); 	
			String operationName = "entitleVisitor";
			executeOperation(url, operationName);
		}
	}

	/**
	 * @see com.ibm.bss.shim.SubscriberService#updateSubscriberWithSubscription(com.ibm.bss.shim.dto.EntityId, java.util.List, com.ibm.bss.shim.dto.RequestContext)
	 */
	@Override
	public void updateSubscriberWithSubscription(EntityId subscriberId, List<String> subscriptionIdList, RequestContext context) throws BssCallException, ConcurrentModificationException  {
		if (subscriptionIdList != null) { 
			// Fetches the current subscriber with the given context and PUTs that record unchanged
			// as the body of switchSubscription; the context shapes only the fetch, not the PUT
			// URL.
			String url = createUrl("resource/Subscriber",subscriberId,"Subscription",subscriptionIdList);	
			String operationName = "switchSubscription";
			JsonPostEntity postEntity = new JsonPostEntity(getSubscriber(subscriberId, context),Fixup.subscriber);
			executePutOperation(url, operationName, postEntity);
		}
	}


	/**
	 * @see com.ibm.bss.shim.SubscriberService#revokeSubscriber(com.ibm.bss.shim.dto.EntityId, com.ibm.bss.shim.dto.EntityId, com.ibm.bss.shim.dto.RequestContext)
	 */
	@Override
	public void revokeSubscriber(	EntityId subscriberId, EntityId seatId, RequestContext context) throws BssCallException {
		// The seat id goes into the URL path resource/Subscriber/{id}/Seat/{seatId} before the
		// revokeSubscriber operation runs.
		String url = createUrlWithContext(context, "resource/Subscriber", subscriberId, "Seat", seatId);
		String operationName = "revokeSubscriber";
		executeOperation(url, operationName);
	}

	@Override
	public void revokeVisitor(EntityId visitorId, EntityId seatId, RequestContext context) throws BssCallException {
		// Same URL shape as revokeSubscriber with the revokeVisitor operation name.
		String url = createUrlWithContext(context, "resource/Subscriber", visitorId, "Seat", seatId);
		String operationName = "revokeVisitor";
		executeOperation(url, operationName);
	}

	
	@Override
	public void activateSubscriber(EntityId subscriberId) throws BssCallException, ConcurrentModificationException {
		String url = createUrl("resource/Subscriber",subscriberId);
		// The operation is sent with an empty JSON body; the subscriber id in the URL is the only
		// input.
		HttpEntity entity = new JsonPostEntity("");
		executePostOperation(url, "activateSubscriber", entity);	
	}
	
	
	/**
	 * @see com.ibm.bss.shim.SubscriberService#acceptTermsOfUse(com.ibm.bss.shim.dto.EntityId, com.ibm.bss.shim.dto.EntityId)
	 */
	@Override
	public void acceptTermsOfUse(EntityId subscriptionId, EntityId seatId) throws BssCallException {
		
		// Reads the seat first and runs the operation only when its terms are not yet accepted, so
		// a repeated call costs one GET and sends nothing more.
		Seat seat = getSeat(subscriptionId, seatId, null);
		if (!seat.getHasAcceptedTermsOfUse()) {
			String url = createUrl("resource/Subscription", subscriptionId, "Seat", seatId);
			executeOperation(url, "acceptTermsOfUse");
		}
	}

	/**
	 * @see com.ibm.bss.shim.SubscriberService#acceptTermsOfUse(java.lang.String, com.ibm.bss.shim.dto.RequestContext)
	 */
	@Override
	public void acceptTermsOfUse(String agreeementId, RequestContext context) throws BssCallException {
		// Unlike the seat variant, this one runs acceptAgreement without checking first whether
		// the agreement is already accepted.
		String url = createUrlWithContext(context, "resource/Agreement", agreeementId);
		executeOperation(url, "acceptAgreement");
	}


	/**
	 * @see com.ibm.bss.shim.SubscriberService#getSeatList(com.ibm.bss.shim.dto.EntityId, com.ibm.bss.shim.dto.RequestContext)
	 */
	@Override
	public List<Seat> getSeatList(	EntityId subscriptionId,
			RequestContext context) throws BssCallException {
		// Delegates to getSeatListBySubscription with the same arguments.
		return getSeatListBySubscription(subscriptionId, context);
	}

	/**
	 * @see com.ibm.bss.shim.SubscriberService#getSeatListBySubscription(com.ibm.bss.shim.dto.EntityId, com.ibm.bss.shim.dto.RequestContext)
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<Seat> getSeatListBySubscription(	EntityId subscriptionId, RequestContext context) throws BssCallException {
		String url = createUrlWithContext(context, "resource/Subscription",subscriptionId,"Seat");
		// Seats are mapped with no fixup, and the context is passed on so the list call can use
		// its paging or count entries.
		return executeGetList(url, Factories.Seat, null, context);
	}

	@Override
	public void updateSeat(EntityId subscriptionId, Seat seat) throws ConcurrentModificationException, BssCallException {
		String url = createUrl( "resource/Subscription", subscriptionId,"Seat", seat.getEntityId());
		// updateSeat and changeQuota send the same URL and body; this one is a PUT update that can
		// raise ConcurrentModificationException, while changeQuota posts a named operation.
		JsonPostEntity postEntity = new JsonPostEntity(seat,null);
		executePutForUpdate(url, postEntity);
	}

	@Override
	public void changeQuota(EntityId subscriptionId, Seat seat) throws ConcurrentModificationException, BssCallException {
		String url = createUrl( "resource/Subscription", subscriptionId,"Seat", seat.getEntityId());
		JsonPostEntity postEntity = new JsonPostEntity(seat,null);
		// Posts the whole seat as the body of the changeQuota operation, so the quota value comes
		// from the seat object.
		executePostOperation(url, "changeQuota", postEntity);
	}


	@Override
	public Seat getSeat(EntityId subscriptionId, EntityId seatId, RequestContext context) throws BssCallException {
		String url = createUrlWithContext(context, "resource/Subscription",subscriptionId,"Seat", seatId);
		// Seats are read with no fixup, matching how seat bodies are written.
		return executeGet(url, Factories.Seat,null);
	}

	@Override
	public EntityId createSeat(EntityId subscriptionId, Seat seat) throws BssCallException {
		String url = createUrl("resource/Subscription",subscriptionId,"Seat");
		JsonPostEntity postEntity = new JsonPostEntity(seat,null);
		// Creates a seat under the subscription and returns the id reported by the POST response.
		return executePostForId(url, postEntity);
	}

	@Override
	public void deleteSeat(EntityId subscriptionId, EntityId seatId) throws BssCallException {
		// Deletes resource/Subscription/{id}/Seat/{seatId} with no context and no body.
		String url = createUrl("resource/Subscription",subscriptionId,"Seat",seatId);
		executeDelete(url);
		
	}


	/**
	 * @see com.ibm.bss.shim.SubscriberService#getEntitlementList(com.ibm.bss.shim.dto.EntityId, com.ibm.bss.shim.dto.RequestContext)
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<Entitlement> getEntitlementList(EntityId subscriberId, RequestContext context) throws BssCallException {
		String url = createUrlWithContext(context, "resource/Subscriber",subscriberId,"Entitlement");
		// Lists entitlements under resource/Subscriber/{id}/Entitlement with no fixup.
		return executeGetList(url, Factories.Entitlement,null,context);
	}
	

	/**
	 * @see com.ibm.bss.shim.SubscriberService#reassignSubscription(com.ibm.bss.shim.dto.EntityId, com.ibm.bss.shim.dto.EntityId, com.ibm.bss.shim.dto.EntityId)
	 */
	@Override
	public void reassignSubscription(EntityId subscriptionId, EntityId seatId, EntityId targetSubscriptionId) throws BssCallException {
		// Defaults acceptTOU to false, so the transfer request carries no terms-of-use parameter.
		reassignSubscription(subscriptionId, seatId, targetSubscriptionId, false);
	}

	/**
	 * @see com.ibm.bss.shim.SubscriberService#reassignSubscription(com.ibm.bss.shim.dto.EntityId, com.ibm.bss.shim.dto.EntityId, com.ibm.bss.shim.dto.EntityId, boolean)
	 */	
	@Override
	public void reassignSubscription(EntityId subscriptionId, EntityId seatId, EntityId targetSubscriptionId, boolean acceptTOU) throws BssCallException {
		RequestContext context = new RequestContext();
		// targetSubscriptionId must not be null; the accept flag is added only when true, so false
		// omits the parameter instead of sending it as false.
		context.add("targetSubscription", targetSubscriptionId.asString());
		if (acceptTOU) {
			context.addAcceptTOU(acceptTOU);
		}
		String url = createUrlWithContext(context, "resource/Subscription",subscriptionId,"Seat", seatId);
		executeOperation(url, "transferSeat");
	}


	/**
	 * @see com.ibm.bss.shim.SubscriberService#transferSubscriber(com.ibm.bss.shim.dto.EntityId, com.ibm.bss.shim.dto.EntityId, com.ibm.bss.shim.dto.RequestContext)
	 */
	@Override
	public void transferSubscriber(EntityId subscriptionId, EntityId seatId, RequestContext context) throws BssCallException {
		// The seat transfer is driven entirely by the URL and the caller's context entries.
		String url = createUrlWithContext(context, "resource/Subscription",subscriptionId,"Seat", seatId);
		executeOperation(url, "transferSubscriber");
	}

	/**
	 * @see com.ibm.bss.shim.SubscriberService#entitleAllSubscribers(com.ibm.bss.shim.dto.EntityId, com.ibm.bss.shim.dto.EntityId)
	 */
	@Override
	public void entitleAllSubscribers(EntityId customerId, EntityId subscriptionId) throws BssCallException {
		// Passes a null context, so the request has no extra parameters.
		this.entitleAllSubscribers(customerId, subscriptionId, null);
	}

	/**
	 * @see com.ibm.bss.shim.SubscriberService#entitleAllSubscribers(com.ibm.bss.shim.dto.EntityId, com.ibm.bss.shim.dto.EntityId, com.ibm.bss.shim.dto.RequestContext)
	 */
	@Override
	public void entitleAllSubscribers(EntityId customerId, EntityId subscriptionId, RequestContext context) throws BssCallException {
		// Runs entitleAllSubscribers on
		// resource/Customer/{customerId}/Subscription/{subscriptionId}.
		String url = createUrlWithContext(context, "resource/Customer",customerId,"Subscription", subscriptionId);
		executeOperation(url, "entitleAllSubscribers");
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public List<Subscription> getAccessorySubscriptionList(EntityId subscriptionId, String customerId) throws BssCallException {
		RequestContext context = new RequestContext();
		// The query pairs the subscription id with a customer id given as a plain string; the
		// result is mapped with no fixup.
		context.queryAccessorySubscriptionBySubscripiton(subscriptionId,customerId);
		String url = createUrlWithContext(context, "resource/Subscription");
		return executeGetList(url,
				Factories.Subscription,
				null,
				context);
	}

	@Override
	public void addSubscriberAttribute(EntityId subscriberId, SubscriberAttribute subscriberAttribute)
			throws BssCallException {
		String url = createUrl("resource/Subscriber", subscriberId, "SubscriberAttribute");
		JsonPostEntity postEntity = new JsonPostEntity(subscriberAttribute,null);
		// The id returned by the POST is dropped, so callers cannot learn it from this method.
		executePostForId(url, postEntity);
		
	}

	@Override
	public SubscriberAttribute getSubscriberAttribute(EntityId subscriberId,EntityId subscriberAttributeId) throws BssCallException {
		String url = createUrl("resource/Subscriber", subscriberId,"SubscriberAttribute", subscriberAttributeId);
		// Reads a single attribute from resource/Subscriber/{id}/SubscriberAttribute/{attributeId}
		// with no fixup.
		SubscriberAttribute subscriberAttribute = executeGet(url, Factories.SubscriberAttribute,null);
		return subscriberAttribute;
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<SubscriberAttribute> getSubscriberAttributeList(EntityId subscriberId) throws BssCallException {
		String url = createUrl("resource/Subscriber", subscriberId, "SubscriberAttribute");
		// Passes a null context, so no paging or row count is recorded for this list.
		List<SubscriberAttribute> subscriberAttribute = executeGetList(url, Factories.SubscriberAttribute,null,null);
		return subscriberAttribute;
	}

	@Override
	public void removeSubscriberAttribute(EntityId subscriberId,	EntityId subscriberAttributeId) throws BssCallException {
		String url = createUrl("resource/Subscriber", subscriberId,"SubscriberAttribute",subscriberAttributeId);		
		// Deletes the attribute at its own URL; no body is sent.
		executeDelete(url);
	}

	@Override
	public void updateSubscriberAttribute(EntityId subscriberId, SubscriberAttribute subscriberAttribute) throws BssCallException, ConcurrentModificationException {
		String url = createUrl("resource/Subscriber", subscriberId,"SubscriberAttribute",subscriberAttribute.getEntityId());
		JsonPostEntity postEntity = new JsonPostEntity(subscriberAttribute,null);
		// The attribute's own entity id picks the URL, and the PUT can raise
		// ConcurrentModificationException.
		executePutForUpdate(url, postEntity);
		
	}	
  
	@Override
	public void  revokeAllAccessTokens()throws BssCallException{
		// Sends a bodiless POST to the OAuth service path with no subscriber id or other
		// parameter.
		String url = createUrl("service/oauth/deleteAccessToken");
		executePost(url);
	}

	@Override
	public boolean isSubscriberFromVendorOrg(EntityId subscriberId) throws BssCallException {
		RequestContext context = new RequestContext();
		// True when at least one row comes back; a null or empty list gives false.
		context.querySubscriberFromVendorOrg(subscriberId.asString()); 
		List<Subscriber> list = getSubscriberList(context);
		return (list != null && list.size() > 0 ? true : false );
	}
	

	/**
	 * Used to transfer subscriptions the trial that is validated.
	 * @param sourceSubscriptions
	 *            List of subscription's EntityId
	 * @param targetSubscription
	 *            Target subscription to which validated trial needs to transferred.
	 * @param individualSubscription
	 *            Source subscription(validated trial)
	 * @param emailTemplate 
	 *            						Email Template name
	 * @param personalizedText			personalised text to be send when add user.
	 * @throws BssCallException
	 *             In case the service call fails.
	 */
	@Override
	public void transferBundledUsers(List<EntityId> sourceSubscriptions, EntityId targetSubscription, EntityId individualSubscription, String emailTemplate, String personalizedText) throws BssCallException {

		// Joins the source ids with commas, so ids A and B become the path segment "A,B"; an empty
		// list leaves the segment empty.
		StringBuffer sb = new StringBuffer();
		for (EntityId sub : sourceSubscriptions) {
			if (sb.length() != 0)
				sb.append(",");
			sb.append(sub.asString());
		}

		String url = createUrl("resource/Subscription");
		// The query string is assembled by hand here instead of through a context; the joined ids
		// and the target id are not URL-encoded, and targetSubscription must not be null.
		url = (url + '/' + sb.toString()) + "?" + "targetSubscription=" +targetSubscription.asString();
		if(individualSubscription!=null){
			url = url + "&" + "individualSubscriptionId=" + individualSubscription.asString();
		}
		// Only the template and the personalised text are encoded; a null template becomes null
		// after encoding, and string concatenation then adds the text "null" to the URL.
		url = url + "&_emailTemplate=" + encodeQueryValue(emailTemplate);
		if (personalizedText != null)
			url = url + "&_personalizedText=" + encodeQueryValue(personalizedText);
		executeOperation(url, OPERATION_TRANSFER_BUNDEL_USERS);

	}

	/**
	 * Returns null for null; otherwise it uses form encoding, so "Hi there" becomes "Hi+there" and
	 * reserved characters such as "&" become percent escapes, keeping them from splitting the
	 * query.
	 */
	private static String encodeQueryValue(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java runtime must support, so this branch only converts the
			// checked exception.
			throw new IllegalStateException("Unsupported encoding : UTF-8");
		}
	}

	@Override
	public Subscriber getSubscriberByIbmUniqueId(String ibmuniqueid)
			throws BssCallException {
		RequestContext context = new RequestContext();
		// Uses the same rule as the email and user-id lookups: the first non-deleted match wins,
		// and null is returned otherwise.
		context.querySubscriberByIbmUniqueId(ibmuniqueid);
		List<Subscriber> list = getSubscriberList(context);
		for (Subscriber sub : list) {
			if (!sub.isDeleted()){
				return sub;
			}
		}
		return null;
	}

	@Override
	public JSONObject inviteUser(Subscriber subscriber, RequestContext context) throws BssCallException, ConcurrentModificationException {
		// Returns the raw JSON from the inviteUser operation without mapping it into a DTO; unlike
		// inviteUser(Invitation), nothing is built or entitled locally.
		String url = createUrlWithContext(context, "resource/Subscriber");
		JsonPostEntity postEntity = new JsonPostEntity(subscriber,Fixup.subscriber);
		return executePostOperationForJSON(url, "inviteUser", postEntity);	
	}

	@Override
	public JSONObject verifyInviteUserState(Subscriber subscriber,RequestContext context)throws BssCallException , ConcurrentModificationException {
		// Posts the subscriber to verifyInviteUserState and returns the raw JSON answer for the
		// caller to interpret.
		String url = createUrlWithContext(context, "resource/Subscriber");
		JsonPostEntity postEntity = new JsonPostEntity(subscriber, Fixup.subscriber);
		return executePostOperationForJSON(url,"verifyInviteUserState",postEntity);
	}

	@Override
	public EntityId validateTokenWithAction(String tokenValue, String action) throws BssCallException {
		// The token and action travel as URL parameters on service/token/validateToken with an
		// empty body, and the id in the response is returned.
		RequestContext context = new RequestContext();
		context.add("value", tokenValue);
		context.add("action", action);
		String url = createUrlWithContext(context, "service/token", "validateToken");
		JsonPostEntity postEntity = new JsonPostEntity("");
		return executePostForId(url, postEntity);
	}

	@Override
	public void verifyAddTrial(String userId, String partNumber,String checkDeletedSubscriber) throws BssCallException , ConcurrentModificationException {
		RequestContext context = new RequestContext();
		context.add("userId", userId);
		context.add("partnumber", partNumber);
		// The text "null" in any case leaves the flag out; the argument itself must not be a Java
		// null, because equalsIgnoreCase is called on it.
		if(!checkDeletedSubscriber.equalsIgnoreCase("null")){
			context.add("checkdeletedsubscriber", checkDeletedSubscriber);
		}
		String url = createUrlWithContext(context, "resource/Subscriber");
		JsonPostEntity postEntity = new JsonPostEntity("");
		// Signals its outcome only by returning normally or throwing; no result is read from the
		// response.
		executePostOperation(url, "verifyAddTrial", postEntity);		
		
	}

}
