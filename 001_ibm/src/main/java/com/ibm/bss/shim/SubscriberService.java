package com.ibm.bss.shim;

import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.RequestContext;
import com.ibm.bss.shim.dto.member.GuestInvitation;
import com.ibm.bss.shim.dto.member.Invitation;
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

import java.io.File;
import java.util.List;

/**
 * Service for handling subscribers.
 * 
 */
public interface SubscriberService extends BssService {

	/**
	 * Adds given subscriber to IBM BSS.
	 * 
	 * @param subscriber	Subscriber to add
	 * @param requestContext
	 * @return				ID of the newly created subscriber	
	 * @throws BssCallException
	 */
	public EntityId addSubscriber(Subscriber subscriber, RequestContext requestContext) throws BssCallException;

	/**
	 * Removes given subscriber from IBM BSS.
	 * 
	 * @param subscriberId	ID of the subscriber to remove
	 * @param requestContext
	 * @throws BssCallException
	 */
	public void removeSubscriber(EntityId subscriberId, RequestContext requestContext) throws BssCallException;

	/**
	 * Loads data to be used by scheduled load job to import subscribers to IBM BSS.
	 * 
	 * @param user
	 * @param loaderNameDefinitionName name of Load job definition
	 * @param inputFile
	 * @throws BssCallException If the file cannot be sent
	 */
	public void loadSubscriber(final String user, final String loaderNameDefinitionName, final File inputFile) throws BssCallException;

	/**
	 * Entitles the given subscriber to the given offer.
	 * 
	 * @param subscriberId
	 * @param offerId		Offer to assign
	 * @param context
	 * @throws BssCallException
	 */
	public void entitleSubscriber(EntityId subscriberId, EntityId offerId, RequestContext context) throws BssCallException;

	/**
	 * Entitles the given subscriber to the given offer codes.
	 * 
	 * @param subscriberId
	 * @param offerIds		List of offer codes to assign
	 * @param context
	 * @throws BssCallException
	 */
	public void entitleSubscriber(EntityId subscriberId, List<String> offerIds, RequestContext context) throws BssCallException;

	/**
	 * Revokes the specified offer from the given subscriber
	 * 
	 * @param subscriberId
	 * @param offerId		Internal ID of the offer to revoke from the subscriber
	 * @param context
	 * @throws BssCallException
	 */
	public void revokeSubscriber(EntityId subscriberId, EntityId offerId, RequestContext context) throws BssCallException;

	/**
	 * Entitles a visitor to the given offer.
	 * 
	 * @param visitorId		The ID of the subscriber to entitle
	 * @param offerId		The Offer to assign
	 * @param context
	 * @throws BssCallException
	 */
	public void entitleVisitor(EntityId visitorId, EntityId offerId, RequestContext context) throws BssCallException;

	/**
	 * Entitles a visitor to the given offers.
	 * 
	 * @param visitorId		The ID of the subscriber to entitle
	 * @param offerIds		List of Offers to assign
	 * @param context
	 * @throws BssCallException
	 */
	public void entitleVisitor(EntityId visitorId, List<String> offerIds, RequestContext context) throws BssCallException;

	/**
	 * Activates the visiting individual and assigns them
	 * entitlements or subscriber attributes
	 * 
	 * @param guestInvitation			Invitation received from an inviting organization which now
	 * 						is to be entitled to another organization.  
	 * @param requestContext
	 * @throws BssCallException
	 * @throws ConcurrentModificationException
	 */
	public VisitorRegistrationInfo verifyAndEntitleVisitor(GuestInvitation guestInvitation, RequestContext requestContext) 
			throws BssCallException, ConcurrentModificationException;

	/**
	 * Revokes access to the specified offer from the given visitor
	 *
	 * @param subscriberId Subscriber id of the visitor
	 * @param offerId      Internal ID of the offer to revoke from the visitor
	 * @param context      Request context
	 * @throws BssCallException
	 */
	public void revokeVisitor(final EntityId subscriberId, final EntityId offerId, RequestContext context) throws BssCallException;

	/**
	 * Activates a subscriber in IBM BSS
	 * 
	 * @param subscriberId 	External ID of the Subscriber to activate
	 * @throws BssCallException
	 * @throws ConcurrentModificationException
	 */
	public void activateSubscriber(EntityId subscriberId) throws ConcurrentModificationException, BssCallException;

	/**
	 * Suspends the specified subscriber in IBM BSS
	 * 
	 * @param subscriberId 	External ID of the Subscriber to suspend
	 * @throws BssCallException
	 */
	public void suspendSubscriber(EntityId subscriberId) throws BssCallException;

	/**
	 * Resumes the specified subscriber in IBM BSS
	 * 
	 * @param subscriberId 	External ID of the Subscriber to resume
	 * @throws BssCallException
	 * 
	 */
	public void unsuspendSubscriber(EntityId subscriberId) throws BssCallException;

	/**
	 * Restores the specified subscriber in IBM BSS
	 * 
	 * @param subscriberId 	External ID of the Subscriber to restore
	 * @throws BssCallException
	 */
	public void restoreSubscriber(EntityId subscriberId) throws BssCallException;

	/**
	 * Updates the subscriber information in IBM BSS
	 * 
	 * @param subscriber		Subscriber to update
	 * @throws ConcurrentModificationException If this is an attempt to update a previous
	 * version of the subscriber
	 * @throws BssCallException
	 */
	public void updateSubscriber(Subscriber subscriber) throws ConcurrentModificationException, BssCallException;

	/**
	 * Updates the subscriber information in IBM BSS
	 * 
	 * @param subscriber		Subscriber to update
	 * @param deviceIdentifier device identifier
	 * @throws ConcurrentModificationException If this is an attempt to update a previous
	 * version of the subscriber
	 * @throws BssCallException
	 */
	public void updateSubscriber(Subscriber subscriber, String deviceIdentifier) throws ConcurrentModificationException, BssCallException;

	/**
	 * Updates the subscriber.
	 * 
	 * @param subscriber		Subscriber to update
	 * @param requestContext
	 * @throws ConcurrentModificationException If this is an attempt to update a previous
	 * version of the subscriber
	 * @throws BssCallException
	 */
	public void updateSubscriber(final Subscriber subscriber, RequestContext requestContext) throws ConcurrentModificationException, BssCallException;

	/**
	 * Queries the given subscriber from IBM BSS
	 * 
	 * @param subscriberId The ID of the subscriber to be queried
	 * @param requestContext
	 * @return Subscriber associated with the sent ID
	 * @throws BssCallException
	 */
	public Subscriber getSubscriber(EntityId subscriberId, RequestContext requestContext) throws BssCallException;

	/**
	 * Queries all subscribers in every organizational entity under the authorization of the requesting user.
	 * 
	 * @param requestContext
	 * @return List of Subscribers associated with the authenticated sender
	 * @throws BssCallException
	 */
	public List<Subscriber> getSubscriberList(RequestContext requestContext) throws BssCallException;

	/**
	 * Queries all subscribers for the specified organizational entity.
	 * 
	 * @param customerId Customer id
	 * @param requestContext
	 * @return List of Subscribers associated with the specified organizational entity
	 * @throws BssCallException
	 */
	public List<Subscriber> getSubscriberListByCustomer(EntityId customerId, RequestContext requestContext) throws BssCallException;

	/**
	 * Queries entitlements for a subscriber
	 * 
	 * @param subscriberId		Internal ID of the Subscriber	
	 * @param requestContext
	 * @return List of Entitlements entitled to Subscription
	 * @throws BssCallException
	 */
	public List<Entitlement> getEntitlementList(EntityId subscriberId, RequestContext requestContext) throws BssCallException;

	/**
	 * Counts the subscribers of the specified organization.
	 * 
	 * @param customerId Customer id
	 * @param requestContext
	 * @return The number of subscribers
	 * @throws BssCallException
	 */
	public int getSubscriberListCountByCustomer(EntityId customerId, RequestContext requestContext) throws BssCallException;

	/**
	 * Queries all visitors for all organizational entities for authorized subscriber.
	 * 
	 * @param requestContext
	 * @return List of Subscribers or visitors associated with the authenticated sender
	 * @throws BssCallException
	 */
	public List<Subscriber> getVisitorList(final RequestContext requestContext) throws BssCallException;

	/**
	 * 
	 * Queries all visiting organizations of an authenticated subscriber
	 * 
	 * @param subscriberId ID of Subscriber within an organizational entity
	 * @param requestContext
	 * @return List of Organizational Entities that are visiting the specified Subscriber 
	 * @throws BssCallException
	 */
	List<VisitingOrganisation> getVisitingOrgListBySubscriber(EntityId subscriberId, RequestContext requestContext) throws BssCallException;

	/**
	 * Creates a seat on IBM BSS
	 * 
	 * @param subscriptionId Internal ID of the subscription to which the seat user will be added
	 * @param seat			The seat to be added
	 * @return				newly created seat id
	 * @throws BssCallException
	 */
	public EntityId createSeat(EntityId subscriptionId, Seat seat) throws BssCallException;

	/**
	 * Updates the seat on IBM BSS
	 * 
	 * @param subscriptionId The ID of the subscription in which to change the seat value
	 * @param seat			The seat with modified values
	 * @throws ConcurrentModificationException If this is an attempt to update a previous
	 * version of the seat
	 * @throws BssCallException
	 */
	public void updateSeat(EntityId subscriptionId, Seat seat) throws ConcurrentModificationException, BssCallException;

	/**
	 * Deletes a seat on IBM BSS.
	 * 
	 * @param subscriptionId The ID of the subscription in which to delete the seat
	 * @param seatId			The Seat to be removed
	 * @throws BssCallException
	 */
	public void deleteSeat(EntityId subscriptionId, EntityId seatId) throws BssCallException;

	/**
	 * Queries a seat on IBM BSS
	 * 
	 * @param subscriptionId The ID of the subscription in which is located the seat
	 * @param seatId			The Seat to be retrieved
	 * @param requestContext
	 * @return				The requested Seat
	 * @throws BssCallException
	 */
	public Seat getSeat(EntityId subscriptionId, EntityId seatId, RequestContext requestContext) throws BssCallException;

	/**
	 * Queries all seats of a subscription on IBM BSS
	 * 
	 * @param subscriptionId The ID of the Subscription to query
	 * @param requestContext
	 * @return				List of Seats that belongs to the sent Subscription
	 * @throws BssCallException
	 */
	public List<Seat> getSeatList(EntityId subscriptionId, RequestContext requestContext) throws BssCallException;

	/**
	 * Queries all seats by subscription.
	 * 
	 * @param subscriptionId
	 * @param requestContext
	 * @return
	 * @throws BssCallException
	 */
	public List<Seat> getSeatListBySubscription(final EntityId subscriptionId, final RequestContext requestContext) throws BssCallException;

	/**
	 * Reassigns a subscription to a new or existing subscriber on IBM BSS
	 * 
	 * @param subscriptionId			Internal ID of the Subscription to reassign. 
	 * @param fromSubscriberId       Internal ID of the Subscriber from whom the subscription is
	 * 								being reassigned
	 * @param toSubscriberId			Internal id of the subscriber to whom the subscription is being
	 * 								reassigned
	 * @throws BssCallException
	 */
	public void reassignSubscription(EntityId subscriptionId, EntityId fromSubscriberId, EntityId toSubscriberId) throws BssCallException;

	/**
	 * Reassigns a subscription.
	 *
	 * @param subscriptionId   Internal ID of the Subscription to reassign.
	 * @param fromSubscriberId Internal ID of the Subscriber from whom the subscription is being reassigned
	 * @param toSubscriberId   Internal id of the subscriber to whom the subscription is being reassigned
	 * @param isReassignMember is the subscription to be reassigned associated with other subscribers?
	 * @throws BssCallException
	 */
	public void reassignSubscription(final EntityId subscriptionId, final EntityId fromSubscriberId, final EntityId toSubscriberId,
						 final boolean isReassignMember) throws BssCallException;

	/**
	 * Change the seat quota of a subscription on IBM BSS
	 * 
	 * @param subscriptionId The ID of the Subscription in which the seat quota is to be changed
	 * @param seat			The Seat that contains the revised quota value
	 * @throws ConcurrentModificationException If this is an attempt to update a previous
	 * version of the subscription
	 * @throws BssCallException
	 */

	public void changeQuota(EntityId subscriptionId, Seat seat) throws ConcurrentModificationException, BssCallException;

	/**
	 * Transfers given Subscriber to an organizational entity.
	 * 
	 * @param subscriberId	External ID of the Subscriber to transfer
	 * @param customerId 	External ID of the Customer to which the subscriber is being transferred
	 * @param requestContext
	 * @throws BssCallException
	 */
	public void transferSubscriber(EntityId subscriberId, EntityId customerId, RequestContext requestContext) throws BssCallException;

	/**
	 * Entitles all users on the specified organizational entity to offer.
	 * 
	 * @param customerId	External ID of the Customer calling the service for all of its subscribers
	 * @param offerId	External ID of the Offer that will be assigned to every subscriber of the Organization
	 * @throws BssCallException
	 */
	public void entitleAllSubscribers(EntityId customerId, EntityId offerId) throws BssCallException;

    /**
     * Entitles all users on the specified organizational entity to offer.
     *
     * @param customerId   External ID of the Customer calling the service for all of its subscribers
     * @param offerId      External ID of the Offer that will be assigned to every subscriber of the Organization
     * @param requestContext
     * @throws BssCallException
     */
    void entitleAllSubscribers(EntityId customerId, EntityId offerId, RequestContext requestContext) throws BssCallException;


	/**
	 * Accept terms for the given subscriber and the latest version of the given terms.
	 * 
	 * @param subscriberId	External ID of Subscriber accepting the terms
	 * @param termsId   External ID of the terms being accepted
	 * @throws BssCallException
	 */
	public void acceptTermsOfUse(EntityId subscriberId, EntityId termsId) throws BssCallException;

    /**
     * Accept terms for the given subscriber and the latest version of the given terms.
     *
     * @param username    Username or subscriber internal id accepting the terms
     * @param requestContext
     * @throws BssCallException
     */
    public void acceptTermsOfUse(String username, RequestContext requestContext) throws BssCallException;

	/**
	 * Adds an attribute to a subscriber
	 * 
	 * @param subscriberId Subscriber internal id to which the new attributes will be added
	 * @param subscriberAttribute The new attribute
	 * @throws BssCallException
	 */
	public void addSubscriberAttribute(EntityId subscriberId, SubscriberAttribute subscriberAttribute) throws BssCallException;

	/**
	 * Modifies an attribute of a subscriber
	 * 
	 * @param subscriberId Subscriber internal id to which the attributes belong
	 * @param changes   Subscriber attribute containing the modified data values
	 * @throws BssCallException
	 * @throws ConcurrentModificationException If this is an attempt to update a previous
	 * version of the subscriber attribute
	 */
	public void updateSubscriberAttribute(EntityId subscriberId, SubscriberAttribute changes) throws BssCallException, ConcurrentModificationException;

	/**
	 * Gets Subscriber attributes for the given Subscriber and attributeId
	 * 
	 * @param subscriberId Subscriber internal id to which the attribute belongs
	 * @param attributeId Internal id of the attribute to query
	 * @return The attribute that was queried
	 * @throws BssCallException
	 */

	public SubscriberAttribute getSubscriberAttribute(EntityId subscriberId, EntityId attributeId) throws BssCallException;

	/**
	 * Gets all the attributes for the given Subscriber
	 * 
	 * @param subscriberId Subscriber internal id to which the attribute belongs
	 * @return List of all Subscriber Attributes for the sent Subscriber
	 * @throws BssCallException
	 */
	public List<SubscriberAttribute> getSubscriberAttributeList(EntityId subscriberId) throws BssCallException;

	/**
	 * Removes subscriber attribute.
	 * 
	 * @param subscriberId Subscriber internal id to which the attribute belongs
	 * @param attributeId Internal id of the attribute to remove
	 * @throws BssCallException
	 */
	public void removeSubscriberAttribute(EntityId subscriberId, EntityId attributeId) throws BssCallException;

	/**
	 * Invite user.
	 * 
	 * @param subscriber
	 * @return hash
	 * @throws BssCallException
	 * @throws ConcurrentModificationException
	 */
	public JSONObject inviteUser(Subscriber subscriber, RequestContext requestContext) throws BssCallException, ConcurrentModificationException;

	/**
	 * Verify invite user state.
	 * 
	 * @param subscriber
	 * @return hash
	 * @throws BssCallException
	 * @throws ConcurrentModificationException
	 */
	public JSONObject verifyInviteUserState(Subscriber subscriber, RequestContext requestContext) throws BssCallException, ConcurrentModificationException;

	/**
	 * Validate token and action.
	 * 
	 * @param token
	 * @param action
	 * @return id
	 * @throws BssCallException
	 */
	public EntityId validateTokenWithAction(String token, String action) throws BssCallException;
	
	/**
	 * Verify add trial.
	 * 
	 * @param customerName
	 * @param offerCode
	 * @param ibmUniqueId
	 * @throws BssCallException
	 */
	public void verifyAddTrial(String customerName, String offerCode, String ibmUniqueId) throws BssCallException, ConcurrentModificationException;

	/**
	 * Gets subscriber for unique id.
	 * 
	 * @param ibmUniqueId
	 * @return
	 * @throws BssCallException
	 */
	public Subscriber getSubscriberByIbmUniqueId(String ibmUniqueId) throws BssCallException;

	/**
	 * Gets subscriber for the given email
	 * 
	 * @param loginName Already converted to lower-case formatted name of subscriber, e.g., "user@example.com"
	 * @return
	 * @throws BssCallException
	 */
	public Subscriber getSubscriberByEmail(String loginName) throws BssCallException;

	/**
	 * Gets subscriber for the given subscriber id
	 * 
	 * @param loginName Already converted to lower-case formatted name of subscriber, e.g., "user@example.com"
	 * @return subscriber
	 * @throws BssCallException
	 */
	public Subscriber getSubscriberByUserId(String loginName) throws BssCallException;

	/**
	 * Gets subscriber for the given customer id and email.
	 * 
	 * @param customerId ID of the customer
	 * @param email Formatted email
	 * @return
	 * @throws BssCallException
	 */
	public Subscriber getSubscriberByEmail(EntityId customerId, String email) throws BssCallException;

	/**
	 * Whether subscriber exists on given email or alternative email id.
	 * 
	 * @param email formatted email
	 * @return
	 * @throws BssCallException
	 */
	public boolean getIsSubscriberExistByEmailOrAltEmail(String email) throws BssCallException;

	/**
	 * Whether subscriber is from vendor's organization.
	 * 
	 * @param subscriberId
	 * @return
	 * @throws BssCallException
	 */
	public boolean isSubscriberFromVendorOrg(EntityId subscriberId) throws BssCallException;

	/**
	 * Invite user with invitation information.
	 * 
	 * @param invitation
	 * @return
	 * @throws BssCallException
	 * @throws MailSendException
	 */
	public EntityId inviteUser(Invitation invitation) throws BssCallException, MailSendException;

	/**
	 * Invites guest.
	 * 
	 * @param guestInvitation
	 * @return
	 * @throws BssCallException
	 */
	public EntityId inviteGuest(GuestInvitation guestInvitation) throws BssCallException;

	/**
	 * Invites guests
	 * 
	 * @param guestInvitation
	 * @throws BssCallException
	 */
	public EntityId inviteGuests(GuestInvitation guestInvitation) throws BssCallException;

	/**
	 * Invite existing user to organization.
	 * 
	 * @param invitation
	 * @param callerSubscriber
	 * @throws BssCallException
	 * @throws MailSendException
	 */
	public void inviteExistingUser(Invitation invitation, Subscriber callerSubscriber) throws BssCallException, MailSendException;

	/**
	 * Update the subscriber with given selected subscription(s).
	 * 
	 * @param subscriberId User to update
	 * @param selectedOrderList Selected subscriptions
	 * @param requestContext
	 * @throws BssCallException
	 * @throws ConcurrentModificationException
	 */
	public void updateSubscriberWithSubscription(final EntityId subscriberId, List<String> selectedOrderList,
			RequestContext requestContext) throws BssCallException, ConcurrentModificationException;

	/**
	 * Gets list of subscriptions.
	 * 
	 * @param subscriberId Subscriber id used to get subscriptions
	 * @param userId User id of the IDP
	 * @return
	 * @throws BssCallException
	 */
	public List<Subscription> getAccessorySubscriptionList(EntityId subscriberId, String userId) throws BssCallException;

	/**
	 * Revoke access tokens for every user.
	 * 
	 * @throws BssCallException
	 */
	void revokeAllAccessTokens() throws BssCallException;

	/**
	 * Transfer bundled users to Target Customer.
	 * 
	 * @param subscriberIds
	 * @param currentCustomerId
	 * @param targetCustomerId
	 * @param currentOneCloudSource
	 * @param targetOneCloudSource
	 */
	void transferBundledUsers(final List<EntityId> subscriberIds, final EntityId currentCustomerId, final EntityId targetCustomerId,
			final String currentOneCloudSource, final String targetOneCloudSource) throws BssCallException;
}
