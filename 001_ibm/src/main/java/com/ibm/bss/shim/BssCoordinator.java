package com.ibm.bss.shim;

import com.ibm.bss.shim.branding.BrandingData;
import com.ibm.bss.shim.branding.BrandingManagerFactory;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.Roles;
import com.ibm.bss.shim.dto.authentication.User;
import com.ibm.bss.shim.dto.member.Person;
import com.ibm.bss.shim.dto.member.Subscriber;
import com.ibm.bss.shim.dto.offer.Catalog;
import com.ibm.bss.shim.dto.offer.Offer;
import com.ibm.bss.shim.dto.offer.ProductOffering;
import com.ibm.bss.shim.dto.order.OrderItem;
import com.ibm.bss.shim.dto.subscription.Seat;
import com.ibm.bss.shim.dto.subscription.Subscription;
import com.ibm.bss.shim.email.AddUserEmail;
import com.ibm.bss.shim.email.RequestLocaleThreadLocal;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.exceptions.ConcurrentModificationException;
import com.ibm.bss.shim.exceptions.EntityNotFoundException;
import com.ibm.bss.shim.util.Utils;
import com.ibm.config.shared.SharedSettings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Jobs that span several services of one factory: e-mail tokens and invitations,
 * the subscriber's e-mail status, guest and IBMer checks, and the cart steps of the fixture loaders.
 */
public class BssCoordinator {
	/**
	 * One logger shared by every instance; invitation failures that are not BssCallException are
	 * logged here before being wrapped.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(BssCoordinator.class.getName());

	private final BssFactory _factory;

	/**
	 * All service calls go through this factory, so the coordinator works against whatever
	 * services the factory supplies.
	 */
	public BssCoordinator(BssFactory factory) {
		_factory = factory;
	}

	/**
	 * Creates a token that {@link AuthenticationService#validateToken(String)} resolves to the subscriber.
	 */
	public String createToken(Subscriber subscriber) throws BssCallException {
		// The token carries only the person's e-mail address and the subscriber id; nothing else
		// of the subscriber goes into it.
		User user = new User();
		user.setEmailAddress(subscriber.getPerson().getEmailAddress());
		user.setSubscriberId(subscriber.getEntityId());
		return _factory.authentication().createToken(user);
	}

	/**
	 * Returns the offer in the Master catalog of the offering whose part number is offerRef.
	 */
	public Offer getOfferFromRef(String offerRef) throws BssCallException {
		OfferService offerSvc = _factory.offer();
		ProductOffering offering = offerSvc.getOfferingByPartNumber(offerRef);
		if (offering == null) {
			throw new EntityNotFoundException("No offering with part number " + offerRef);
		}
		// The lookup is limited to the Master catalog; offers in other catalogs are never
		// considered.
		List<Offer> offers = offerSvc.getOfferListByOffering(Catalog.MASTER_ID, offering.getEntityId(), null);
		if (offers.isEmpty()) {
			throw new EntityNotFoundException("No offer in the Master catalog for part number " + offerRef);
		}
		// When several Master offers exist for the offering, the first in the service's order
		// wins.
		return offers.get(0);
	}

	/**
	 * Adds quantity units of the offer to the cart, priced and timed as its offering.
	 */
	public void addToCart(EntityId cartId, EntityId offerId, int quantity) throws BssCallException {
		Offer offer = _factory.offer().getOffer(offerId);
		// The offering comes from the offer, so term length, term units and part number always
		// match the offer being added.
		ProductOffering offering = _factory.offer().getOffering(offer.getOfferingId(), null);

		OrderItem item = new OrderItem();
		item.setOfferId(offerId);
		item.setPartQuantity(quantity);
		item.setPricePerUnit(offer.getOfferingPriceId());
		item.setDurationLength(offering.getTermDurationLength());
		item.setDurationUnits(offering.getTermDurationUnits());
		item.setPartNumber(offering.getPartNumber());
		_factory.cart().addItem(cartId, item);
	}

	/**
	 * Sends the invitation e-mail for newSubscriberId through {@link AddUserEmail}.
	 */
	public void sendSubscriberInvitationEmail(EntityId currentSubscriberId, String template, EntityId newSubscriberId,
			String personalizedText) throws BssCallException {
		AddUserEmail email = new AddUserEmail();
		email.setFactory(_factory);
		email.setCoordinator(this);
		email.setTemplateName(template);
		// the locale rule of the e-mail messages (MessagesHelper): the request's, else the default
		Locale locale = RequestLocaleThreadLocal.get();
		email.setLocale(locale != null ? locale : Locale.getDefault());

		// sendMailToUser addresses the mail (its link, language and org name) to "currentSubscriberId": the invited subscriber
		Map<String, Object> parameters = new HashMap<>();
		// The invited subscriber's id goes in twice: as text under this key, and as a number under
		// the next.
		parameters.put("currentSubscriberId", newSubscriberId.asString());
		parameters.put("newSubscriberId", newSubscriberId.asLong());
		parameters.put("personalized text", personalizedText);
		email.setParameters(parameters);

		try {
			// the brands AddUserEmail reads, keyed as it reads them: per vendor of the offering of each seat's subscription
			Map<Long, Map<String, String>> brands = new HashMap<>();
			// Brands are collected before sending so that sendMailToUser finds them already set.
			for (Seat seat : email.getToSubscriber().seats()) {
				Subscription subscription = email.getSubscription(seat);
				EntityId vendorId = _factory.offer().getOfferingByPartNumber(subscription.getPartNumber()).getVendorId();
				// A seat whose offering has no vendor adds no brand entry.
				if (vendorId != null) {
					BrandingData branding = BrandingManagerFactory.getDefaultBrandingManager().getBrandingData(vendorId);
					Map<String, String> brand = new HashMap<>();
					// trimToNull turns a blank URL into null, so a blank URL and a missing one
					// look the same to the mail.
					brand.put("vendorDashboard", StringUtils.trimToNull(branding.getDashboardURL()));
					brand.put("vendorSupportHome", StringUtils.trimToNull(branding.getSupportURL()));
					// Seats with the same vendor overwrite the entry with identical data, leaving
					// one entry per vendor.
					brands.put(vendorId.asLong(), brand);
				}
			}
			email.setCustomerBrands(brands);

			email.sendMailToUser();
		}
		catch (BssCallException e) {
			// BssCallException and its subtypes, such as EntityNotFoundException, pass through
			// unwrapped so callers can still tell them apart.
			throw e;
		}
		catch (Exception e) {
			// The exception is the last argument, so SLF4J logs its stack trace.
			LOG.error("Invitation e-mail {} to subscriber {} failed", template, newSubscriberId.asString(), e);
			throw new BssCallException("Invitation e-mail " + template + " failed: " + e.getMessage(), e);
		}
	}

	/**
	 * Sends the invitation e-mail for newSubscriberId through {@link AddUserEmail}.
	 */
	public void sendSubscriberInvitationEmail(EntityId currentSubscriberId, String template, EntityId newSubscriberId,
			String personalizedText, boolean isGuest) throws BssCallException {
		// isGuest adds nothing here: the caller has already chosen the template ("guest_add") from it
		sendSubscriberInvitationEmail(currentSubscriberId, template, newSubscriberId, personalizedText);
	}

	/**
	 * Whether guests with this e-mail address may not be invited because of their domain.
	 */
	public boolean isGuestInRestrictedDomain(String emailAddress) {
		// no rule in the code: neither code nor settings keep a list of restricted guest domains, so none is restricted
		return false;
	}

	/**
	 * Returns the registration link for the token, as {@link AddUserEmail} builds it.
	 */
	public String getTokenisedRegistrationUrl(String token, String subscriberId) {
		try {
			// The encoded token is appended straight to the configured URL, so that setting must
			// end where the token belongs.
			String url = SharedSettings.getInstance().getSharedServiceURL("email-registration-scx")
					+ URLEncoder.encode(token, "utf-8");
			// The subscriberId parameter is added only when BSS is not the identity provider.
			if (!Utils.isBssIdentityProvider()) {
				url = Utils.addParameterToUrl(url, "subscriberId", subscriberId);
			}
			return url;
		}
		catch (UnsupportedEncodingException e) {
			// Every JVM must support UTF-8, so this branch does not run.
			throw new IllegalStateException("UTF-8 should have been supported", e);
		}
	}

	/**
	 * Whether the person has an IBM role.
	 */
	public boolean isIBMer(Person person) {
		// A null person is never an IBMer.
		return person != null && Roles.hasIBMRoles(person.roles());
	}

	/**
	 * Returns the value of the e-mail status attribute.
	 */
	public String createEmailStatusValue(String status, String detail) {
		// no rule in the code: the status, a colon, then the detail (template name or MM/dd/yyyy date)
		return status + ":" + detail;
	}

	/**
	 * Sets the subscriber attribute and saves the subscriber, authenticated by the token.
	 */
	public void handleSubscriberAttribute(SubscriberService svc, Subscriber sub, String tokenId, String attributeName,
			String value) throws BssCallException, ConcurrentModificationException {
		// The attribute is set on the caller's object first, so sub keeps the new value even if
		// the update fails.
		sub.setSubscriberAttributeValue(attributeName, value);
		// A version conflict surfaces as ConcurrentModificationException.
		svc.updateSubscriber(sub, tokenId);
	}
}
