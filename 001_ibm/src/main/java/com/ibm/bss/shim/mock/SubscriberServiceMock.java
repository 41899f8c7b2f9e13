/*
 * Keeps subscribers, subscriptions and seats in tables taken from a shared MockDb and serves the
 * subscriber service from them. An invitation builds a Subscriber, stores it through
 * addSubscriber, gives it a seat through entitleSubscriber, and then asks a BssCoordinator to send
 * the invitation email. Because of that order, the subscriber row exists before a seat refers to
 * it. Seat creation lowers the subscription's available-seat count by one, and subscriber removal
 * raises it by one per seat held. Subscriber and subscription mutators are synchronized on this
 * instance, while updateSeat and acceptTermsOfUse are not.
 */
package com.ibm.bss.shim.mock;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.BssCoordinator;
import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.SettingProvider;
import com.ibm.bss.shim.SubscriberService;
import com.ibm.bss.shim.dto.EntityId;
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
import com.ibm.bss.shim.exceptions.EntityNotFoundException;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;
import com.ibm.bss.shim.mock.db.DbTable;
import com.ibm.bss.shim.mock.db.MockDb;
import com.ibm.bss.shim.mock.db.SeatTable;
import com.ibm.bss.shim.mock.db.SubscriberTable;
import com.ibm.bss.shim.mock.db.SubscriptionTable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SubscriberServiceMock extends MockBase implements SubscriberService {
    
    /**
     * Table handles are obtained once in the constructor and kept for the life of this mock.
     */
    private final SubscriberTable _subscriberTable;
    private final SubscriptionTable _subscriptionTable;
    private final SeatTable _seatTable;

    /**
     * MockBase keeps the factory, which inviteUser later uses to reach the customer service and to
     * build a BssCoordinator.
     */
    public SubscriberServiceMock(BssFactory factory, MockDb db, SettingProvider settings) {
        super(factory, settings);
        _subscriberTable = db.subscriberTable();
        _subscriptionTable = db.subscriptionTable();
        _seatTable = db.seatTable();
    }

    @Override
    public synchronized EntityId addSubscriber(Subscriber in, RequestContext context) throws BssCallException {
        // The email address acts as a unique key. A second subscriber with an existing address
        // fails with an unchecked IllegalStateException rather than a BssCallException, before
        // anything is stored.
        final String emailAddress = in.getPerson().getEmailAddress();
        if (_subscriberTable.findByEmailAddress(emailAddress) != null) {
            throw new IllegalStateException("Subscribers: Duplicate index on email address '" + emailAddress + "' in addSubscriber()");
        }
        // The initial password must be non-null. A blank or whitespace-only value is replaced by a
        // fixed default before insert, so subscribers stored here carry a non-blank password.
        if (in.getPerson().getInitialPassword().trim().length() == 0) {
            in.getPerson().setInitialPassword("passw0rd");
        }
        // Subscriber rows are inserted with OWNER_IS_ENTITY, while seats in entitleSubscriber use
        // OWNER_IS_CURRENT. The returned id is the one later set on seats and appended to SeatSet.
        final EntityId newId = _subscriberTable.insert(in, DbTable.OWNER_IS_ENTITY);
        return newId;
    }

    @Override
    public synchronized Subscriber getSubscriber(EntityId subscriberId, RequestContext context) {
        // Reads go through getToReturn with the caller's context, whereas the mutators below edit
        // getDbEntity objects in place.
        return _subscriberTable.getToReturn(subscriberId,context);
    }

    @Override
    public synchronized Subscriber getSubscriberByEmail(String emailAddress) {
        return _subscriberTable.findToReturnByEmailAddress(emailAddress,null);
    }

    @Override
    public synchronized Subscriber getSubscriberByEmail(EntityId custId, String emailAddress) {
        // The customer id plays no part in the lookup, so the result equals that of the
        // single-argument overload.
        return _subscriberTable.findToReturnByEmailAddress(emailAddress,null);
    }

    @Override
    public synchronized List<Subscriber> getSubscriberList(RequestContext context) {
        return _subscriberTable.tableScanForReturn(context);
    }

    @Override
    public synchronized List<Subscriber> getVisitorList(RequestContext context) {
        // Runs the same full table scan as getSubscriberList, with no visitor filter applied in
        // this method.
        return _subscriberTable.tableScanForReturn(context); 
    }

    @Override
    public synchronized List<Subscriber> getSubscriberListByCustomer(EntityId customerId, RequestContext context) {
        // The customer id is matched in its string form.
        return _subscriberTable.findToReturnByCustomerId(customerId.asString(), context);

    }

    @Override
    public synchronized void updateSubscriber(Subscriber in) throws BssCallException, ConcurrentModificationException {
        // Writes with update(), which can throw ConcurrentModificationException. The two overloads
        // below do the same and leave their token and context arguments unused.
        _subscriberTable.update(in);
    }
    
    @Override
    public synchronized void updateSubscriber(Subscriber in, String token) throws BssCallException, ConcurrentModificationException {
        _subscriberTable.update(in);
    }

    @Override
    public synchronized void updateSubscriber(Subscriber in, RequestContext context) throws BssCallException, ConcurrentModificationException {
        _subscriberTable.update(in);
    }
    
    @Override
    public synchronized void removeSubscriber(EntityId subscriberId, RequestContext context) throws BssCallException {
        // Works on the stored entity, so its seat list can be read before the row is deleted.
        Subscriber dbSub = _subscriberTable.getDbEntity(subscriberId);
        if (dbSub != null) {
            // Subscription ids are collected while the subscriber and its seats are still in the
            // tables. There is one entry per seat, so two seats in the same subscription raise it
            // by two, e.g. 3 available becomes 5.
            List<EntityId> seatIdList = _subscriberTable.getSeatIdList(dbSub);
            List<EntityId> subscriptionIdList = new ArrayList<EntityId>(seatIdList.size());
            for (EntityId seatId : seatIdList) {
                Seat seat = _seatTable.getDbEntity(seatId);
                subscriptionIdList.add(seat.getSubscriptionId());
            }
            _subscriberTable.delete(subscriberId);
            // Each removed seat frees one seat in its subscription
            for (EntityId subscriptionId : subscriptionIdList) {
                Subscription dbSubscription = _subscriptionTable.getDbEntity(subscriptionId);
                // The subscription entity's monitor is held across the read, the increment and
                // modified(), the same lock entitleSubscriber takes while lowering the count.
                synchronized (dbSubscription) {
                    dbSubscription.setNumberOfAvailableSeats(dbSubscription.getNumberOfAvailableSeats() + 1);
                    _subscriptionTable.modified(dbSubscription);
                }
            }
        } else {
            // An unknown id raises EntityNotFoundException and changes nothing.
            throw new EntityNotFoundException("No subscriber with id " + subscriberId);
        }
    }

    @Override
    public synchronized void suspendSubscriber(EntityId subscriberId) throws BssCallException {

        Subscriber dbSub = _subscriberTable.getDbEntity(subscriberId);
        if (dbSub != null) {
            // Only the state string changes; seats and seat counts are untouched, and modified()
            // reports the in-place edit to the table.
            dbSub.setState("SUSPENDED");
            _subscriberTable.modified(dbSub);
        } else {
            throw new EntityNotFoundException("No subscriber with id " + subscriberId);
        }
    }
    
    @Override
    public synchronized void unsuspendSubscriber(EntityId subscriberId) throws BssCallException {

        Subscriber dbSub = _subscriberTable.getDbEntity(subscriberId);
        if (dbSub != null) {
            // unsuspendSubscriber, restoreSubscriber and activateSubscriber all set the same
            // ACTIVE state without checking the current state.
            dbSub.setState("ACTIVE");
            _subscriberTable.modified(dbSub);
        } else {
            throw new EntityNotFoundException("No subscriber with id " + subscriberId);
        }
    }
    
    @Override
    public synchronized void restoreSubscriber(EntityId subscriberId) throws BssCallException {

        Subscriber dbSub = _subscriberTable.getDbEntity(subscriberId);
        if (dbSub != null) {
            dbSub.setState("ACTIVE");
            _subscriberTable.modified(dbSub);
        } else {
            throw new EntityNotFoundException("No subscriber with id " + subscriberId);
        }
    }

    @Override
    public synchronized EntityId inviteUser(Invitation invitation) throws BssCallException  {
        EntityId customerId;
        EntityId subscriptionId;
        boolean isGuest;
        Subscriber newSub = new Subscriber();
        // Only invitations whose roles contain Guest take this path, whatever the invitation's
        // declared type. On this path the invitation's own customer and subscription ids are
        // ignored.
        if (invitation.getRoles().contains("Guest")) {
            // Guests are placed in the first subscription of the house customer
            customerId = Customer.IBM_HOUSE_ID;
            // The first subscription listed for the house customer is used. If there is none,
            // iterator().next() throws NoSuchElementException before anything is stored.
            Subscription guestSubscription = _factory.customer().getSubscriptionListByCustomer(customerId, null).iterator().next();
            subscriptionId = guestSubscription.getEntityId();
            newSub.setIsGuest(true);
            isGuest = true;
        } else {
            customerId = invitation.getCustomerId();
            subscriptionId = invitation.getSubscriptionId();
            isGuest = false;
        }
        newSub.setCustomerId(customerId);
        // When no current subscriber id is set, invitedBy stays unset and null is passed to the
        // coordinator as the sender.
        final EntityId currentSubscriberId = BssFactory.getCurrentSubscriberId();
        if (currentSubscriberId != null) {
            newSub.setInvitedBy(currentSubscriberId);
        }
        Person newPerson = newSub.getPerson();
        newPerson.setEmailAddress(invitation.getEmailAddress());
        newPerson.setGivenName(invitation.getGivenName());
        newPerson.setFamilyName(invitation.getFamilyName());
        // An existing first address only has its country overwritten; otherwise a new address
        // holding just the country is added.
        if (newPerson.addressList().size() > 0) {
            newPerson.addressList().get(0).setCountry(invitation.getCountryName());
            
        } else {
            Address address = new Address();
            address.setCountry(invitation.getCountryName());
            newPerson.addAddress(address);
        }
        newPerson.addRoles(invitation.getRoles());
        newPerson.setLanguagePreference(invitation.getLanguageCode());
        newPerson.setFederationType(invitation.getFederationType());
        // The insert must come first, because entitleSubscriber looks the subscriber up by id and
        // throws EntityNotFoundException for an unknown one. A duplicate email fails here, before
        // any seat is made or email sent.
        final EntityId subscriberId = addSubscriber(newSub, (RequestContext)null);
        entitleSubscriber(subscriberId, subscriptionId, (RequestContext) null);
        String template;
        // The template name selects the email: guest_add for guests, user_add otherwise.
        if (isGuest) {
            template = "guest_add";
        } else {
            template = "user_add";
        }
        final BssCoordinator coordinator = new BssCoordinator(_factory);
        // The email is sent only after the subscriber and seat are stored; nothing here removes
        // them if sending throws.
        coordinator.sendSubscriberInvitationEmail(currentSubscriberId, template, subscriberId, invitation.getPersonalizedText(), isGuest);
        return subscriberId;
    }
    
    @Override
    public synchronized EntityId inviteGuest(GuestInvitation guestInvitation) throws BssCallException {
        // Guest handling depends on the roles inside the invitation, not on which of the two guest
        // entry points is called.
        return inviteUser(guestInvitation);
    }
    
    @Override
    public synchronized EntityId inviteGuests(GuestInvitation guestInvitation) throws BssCallException {
        return inviteUser(guestInvitation);
    }

    @Override
    public synchronized void entitleSubscriber(EntityId subscriberId, EntityId subscriptionId,
            RequestContext context) throws BssCallException {

        EntityId seatId = null;
        // The subscriber must exist. A null subscriptionId skips seat creation but still marks the
        // subscriber ACTIVE.
        Subscriber dbSub = _subscriberTable.getDbEntity(subscriberId);
        if (dbSub != null) {
            if (subscriptionId != null) {
                Subscription dbSubscription = _subscriptionTable.getDbEntity(subscriptionId);
                // Locks the stored subscription while the seat is inserted and the count lowered,
                // e.g. 10 available becomes 9 for each call.
                synchronized (dbSubscription) {
                    // The count is changed on the object from getToReturn and written back with
                    // update(), not through modified() on the locked entity as removeSubscriber
                    // does.
                    Subscription subscription = _subscriptionTable.getToReturn(subscriptionId, null);
                    Seat seat = new Seat();
                    seat.setSubscriptionId(subscriptionId);
                    seat.setSubscriberId(subscriberId);
                    // Subscriptions with this entitlement give every new seat the same fixed
                    // meeting attribute values.
                    if (subscription.entitledTo("unyte_meeting")) {
                        seat.setSeatAttributeValue("unyte_meeting__accesscode", "123-456");
                        seat.setSeatAttributeValue("unyte_meeting__conference_id", "123-456");
                        seat.setSeatAttributeValue("unyte_meeting__moderator_pin", "999-9999");
                        seat.setSeatAttributeValue("unyte_meeting__passcode", "999-9999");
                    }
                    seatId = _seatTable.insert(seat, DbTable.OWNER_IS_CURRENT);
                    subscription.setNumberOfAvailableSeats(subscription.getNumberOfAvailableSeats() - 1);
                    try {
                        _subscriptionTable.update(subscription);
                    } catch (ConcurrentModificationException e) {
                        // A ConcurrentModificationException from update() is rethrown as an
                        // unchecked IllegalStateException.
                        throw new IllegalStateException("Should never happen...", e);
                    }
                }
            }
            try {
                if (seatId != null) {
                    // The seat id string is appended to the subscriber's raw SeatSet JSON array,
                    // and any JSON failure in this block is wrapped in UnexpectedJsonException.
                    dbSub.json().getJSONArray("SeatSet").put(seatId.asString());
                }
                // State is written straight to the SubscriberState JSON key, then modified()
                // reports the change.
                dbSub.json().put("SubscriberState", "ACTIVE");
                _subscriberTable.modified(dbSub);
            } catch (JSONException e) {
                throw new UnexpectedJsonException(e);
            }
        } else {
            throw new EntityNotFoundException("No subcriber with id " + subscriberId);
        }
    }

    @Override
    public synchronized void entitleVisitor(EntityId visitorId, EntityId subscriptionId,
            RequestContext context) throws BssCallException {

    }

    @Override
    public void revokeSubscriber(EntityId subscriberId,EntityId seatId,
            RequestContext context) throws BssCallException {
        // UnsupportedOperationException is unchecked, so it is not covered by the declared
        // BssCallException.
        throw new UnsupportedOperationException("deactivateSubscriber");

    }

    @Override
    public void revokeVisitor(EntityId visitorId, EntityId seatId,
            RequestContext context) throws BssCallException {

    }

    @Override
    public synchronized void activateSubscriber(EntityId subscriberId) throws BssCallException {
        Subscriber dbSub = _subscriberTable.getDbEntity(subscriberId);
        if (dbSub != null) {
            dbSub.setState("ACTIVE");
            _subscriberTable.modified(dbSub);
        } else {
            throw new EntityNotFoundException("No subcriber with id " + subscriberId);
        }

    }

    @Override
    public synchronized List<Seat> getSeatList(
            EntityId subscriptionId, RequestContext context)
            throws BssCallException {
       // Delegates to getSeatListBySubscription under this instance's lock; the delegate itself is
       // not synchronized.
       return getSeatListBySubscription(subscriptionId, context);
    }
    
    @Override
    public List<Seat> getSeatListBySubscription(EntityId subscriptionId, RequestContext context) throws BssCallException{
        // Returns the seats whose subscription id matches, read with the caller's context.
        return _seatTable.findToReturnBySubscriptionId(subscriptionId,context);
    }

    @Override
    public void updateSeat( EntityId subscriptionId, Seat seat)
            throws ConcurrentModificationException, BssCallException {
        // The subscription id argument is not used. update() writes the seat by its own data and
        // may throw ConcurrentModificationException.
        _seatTable.update(seat);

    }
    @Override
    public Seat getSeat(EntityId subscriptionId,EntityId seatId, RequestContext context) throws BssCallException {
        // The seat is looked up by seat id alone, without checking it against the subscription id.
        return _seatTable.getToReturn(seatId,context);
    }

    @Override
    public void acceptTermsOfUse(EntityId subscriptionId, EntityId seatId) throws BssCallException {
        // The flag is set on the stored seat and reported with modified(); an unknown seat id
        // raises EntityNotFoundException.
        Seat dbSeat = _seatTable.getDbEntity(seatId);
        if (dbSeat != null) {
            dbSeat.setHasAcceptedTermsOfUse(true);
            _seatTable.modified(dbSeat);
        } else {
            throw new EntityNotFoundException("No seat with id " + seatId);
        }
    }

    @Override
    public EntityId createSeat(EntityId subscriptionId, Seat seat)
            throws BssCallException {
        // createSeat, deleteSeat, loadSubscriber, getEntitlementList and
        // getAccessorySubscriptionList all throw the unchecked UnsupportedOperationException.
        throw new UnsupportedOperationException("createSeat");
    }

    @Override
    public void deleteSeat(EntityId subscriptionId, EntityId seatId)
            throws BssCallException {
        throw new UnsupportedOperationException("deleteSeat");
    }

    @Override
    public void inviteExistingUser(Invitation invitation, Subscriber newsub)
            throws BssCallException {
        
    }

    @Override
    public void loadSubscriber(String customerId, String subscriptionId, File csvFile)
            throws BssCallException {
        throw new UnsupportedOperationException("loadSubscriber");
        
    }

    @Override
    public void acceptTermsOfUse(String agreeementId, RequestContext context)
            throws BssCallException {
        
    }

    @Override
    public List<Entitlement> getEntitlementList(EntityId subscriber,
            RequestContext context) throws BssCallException {
        throw new UnsupportedOperationException("getEntitlmentList");
    }

    @Override
    public void updateSubscriberWithSubscription(EntityId subscriberId,
            List<String> subscriptionIdList, RequestContext context)
            throws BssCallException, ConcurrentModificationException {
        
    }

    @Override
    public void reassignSubscription(EntityId subscriptionId,
            EntityId seatId, EntityId targetSubscriptionId) throws BssCallException {
        
    }

    @Override
    public void reassignSubscription(EntityId subscriptionId,
            EntityId seatId, EntityId targetSubscriptionId, boolean acceptTOU)
            throws BssCallException {
        
    }

    @Override
    public void changeQuota(EntityId subscriptionId, Seat seat) throws ConcurrentModificationException, BssCallException {
        
    }

    @Override
    public void transferSubscriber(EntityId subscriptionId, EntityId seatId, RequestContext context) throws BssCallException {
        
    }

    @Override
    public void entitleSubscriber(EntityId subscriberId,
            List<String> subscriptionIdList, RequestContext context)
            throws BssCallException {
        
    }

    @Override
    public void entitleVisitor(EntityId visitorId,
            List<String> subscriptionIdList, RequestContext context)
            throws BssCallException {
        
    }

    @Override
    public boolean getIsSubscriberExistByEmailOrAltEmail(String emailId)
            throws BssCallException {
        // Returns false for every address, whatever is stored in the subscriber table.
        return false;
    }

    @Override
    public void entitleAllSubscribers(EntityId customerId, EntityId subscriptionId)
            throws BssCallException {

    }

    @Override
    public void entitleAllSubscribers(EntityId customerId, EntityId subscriptionId,
            RequestContext context) throws BssCallException {

    }

    @Override
    public List<Subscription> getAccessorySubscriptionList(EntityId subscriptionId, String customerId) throws BssCallException{
        throw new UnsupportedOperationException("getAccessorySubscriptionList");
    }

    @Override
    public void addSubscriberAttribute(EntityId subscriberId, SubscriberAttribute subscriberAttribute) {
    }

    @Override
    public SubscriberAttribute getSubscriberAttribute(EntityId subscriberId, EntityId subscriberAttributeId) {
        // Returns null for any ids, so callers must check the result before use.
        return null;
    }

    @Override
    public List<SubscriberAttribute> getSubscriberAttributeList(EntityId subscriberId) {
        // Returns null rather than an empty list, so callers must check for null before iterating.
        return null;
    }

    @Override
    public void removeSubscriberAttribute(EntityId subscriberId, EntityId subscriberAttributeId) {
        
    }

    @Override
    public void updateSubscriberAttribute(EntityId subscriberId, SubscriberAttribute subscriberAttribute) {
        
    }

    @Override
    public int getSubscriberListCountByCustomer(EntityId customerId, RequestContext context) throws BssCallException {
        // Reports zero for every customer, independent of getSubscriberListByCustomer.
        return 0;
    }

    @Override
    public void revokeAllAccessTokens() throws BssCallException {
        
    }

    @Override
    public boolean isSubscriberFromVendorOrg(EntityId subscriberId) throws BssCallException {
        return false;
    }

    @Override
    public void transferBundledUsers(List<EntityId> sourceSubscriptions, EntityId targetSubscription,
            EntityId individualSubscription, String template, String personalizedText) throws BssCallException {
        
    }

	@Override
	public Subscriber getSubscriberByIbmUniqueId(String ibmuniqueid) throws BssCallException {
		// This lookup and the invite, token and user-id helpers below return null for any input,
		// so callers must handle a null result.
		return null;
	}

	@Override
	public JSONObject inviteUser(Subscriber subscriber, RequestContext context) throws BssCallException,
			ConcurrentModificationException {
		return null;
	}

	@Override
	public JSONObject verifyInviteUserState(Subscriber subscriber, RequestContext context) throws BssCallException,
			ConcurrentModificationException {
		return null;
	}

	@Override
	public EntityId validateTokenWithAction(String tokenValue, String action) throws BssCallException {
		return null;
	}

	@Override
	public Subscriber getSubscriberByUserId(String userId) throws BssCallException {
		return null;
	}

	@Override
	public void verifyAddTrial(String userId, String partNumber, String checkDeletedSubscriber)
			throws BssCallException, ConcurrentModificationException {
				
	}

	@Override
	public synchronized List<VisitingOrganisation> getVisitingOrgListBySubscriber(EntityId subscriberId, RequestContext context) throws BssCallException {
		// Synchronized like the subscriber methods, yet it returns null without reading any table.
		return null;
	}

    @Override
    public VisitorRegistrationInfo verifyAndEntitleVisitor(GuestInvitation guestInvitation,
        RequestContext context) throws BssCallException, ConcurrentModificationException {
        // Returns null, so callers get no registration info.
        return null;
    }

}
