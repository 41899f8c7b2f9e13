/*
 * Builds the email sent when a user is added, aimed at the subscriber named by the newSubscriberId
 * parameter. getToSubscriber fetches and caches that subscriber, and createEmailContent then reads
 * the cached field to list each of the subscriber's seats. For every seat, the matching
 * subscription and product offering supply four template values. These values are grouped under
 * the "Subscriptions" key of the template parameters. getLink separately makes a registration
 * token and builds the tokenized sign-up URL.
 */
package com.ibm.bss.shim.email;

import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.member.Subscriber;
import com.ibm.bss.shim.dto.offer.ProductOffering;
import com.ibm.bss.shim.dto.subscription.Seat;
import com.ibm.bss.shim.dto.subscription.Subscription;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.util.Utils;
import com.ibm.icu.text.MessageFormat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.commons.lang.StringEscapeUtils;

public class AddUserEmail extends MailTemplateBasicObject {

	private static final String templateName = "user_add";

	@Override
	public Subscriber getToSubscriber() throws BssCallException {
		// The parameter is read on every call, but the subscriber is fetched only once; later
		// calls return the cached value.
		Long newSubscriberId = getLongParameter("newSubscriberId", parameters);
		if (toSubscriber == null){
			// Storing the subscriber through the parent as well keeps the base class and this
			// field pointing at the same object.
			toSubscriber = (factory.subscriber().getSubscriber(EntityId.n(newSubscriberId.longValue()), null));

			super.setToSubscriber(toSubscriber);
		}
		return toSubscriber;
	}
	
	/**
	 * The subscription the mail names for a seat: the transfer's target while the seat is TRANSFER_PENDING.
	 */
	public Subscription getSubscription(Seat seat) throws BssCallException {
		String subscriptionId = "";
		// A seat being moved is listed under its target subscription, read from a seat attribute,
		// rather than under the subscription that still holds it.
		if (seat.getSeatState().equals("TRANSFER_PENDING")) {
			subscriptionId = seat.getSeatAttributeValue("target_subscription_id", "");
		} else {
			subscriptionId = seat.getSubscriptionId().asString();
		}
		return factory.customer().getSubscription(EntityId.n(subscriptionId), null);
	}

	private HashMap<String, Object> populateExtraArgsSubscriptions(List<Seat> seats) throws BssCallException {
		// Each seat takes four consecutive numeric keys: description, expiry text, dashboard and
		// support. The first seat uses "0" to "3" and the second uses "4" to "7".
		int counter = 0;
		HashMap<String, Object> extraArgs = new HashMap<>();
		for(Seat seat: seats) {
			Subscription subscription = getSubscription(seat);
			// getting description
		   	ProductOffering offering = factory.offer().getOfferingByPartNumber(subscription.getPartNumber());
		   	extraArgs.put(counter+"", StringEscapeUtils.escapeHtml(offering.getShortDescription()));
 
		   	// getting subtexted expire date
		   	String exprDate = getFormattedDate(subscription.getExpirationDate(), locale);
			String pattern = ResourceBundle.getBundle("resources.global-messages", locale).getString("globalMessage.expiresOn");
			String resolved= MessageFormat.format(pattern, new Object[] {exprDate});
			extraArgs.put((counter+1)+"", StringEscapeUtils.escapeHtml(resolved));
			
			// getting dashboard
			Long vendorId = offering.getVendorId().asLong();
			// The dashboard is taken from the first source that gives a value: the offering's
			// bss__dashboard attribute, then the vendor brand's vendorDashboard, then the shared
			// bss-users-new URL.
			String dashboard = offering.getOfferingAttribute("bss__dashboard") == null ? null : offering.getOfferingAttributeValue("bss__dashboard");
			if (dashboard == null) {
				dashboard = customerBrands.get(vendorId).get("vendorDashboard");  
			}
			if (dashboard == null) {
				dashboard = settings.getSharedServiceURL("bss-users-new");
			}
			extraArgs.put((counter+2)+"", dashboard);	
			
			// getting support
			String support = customerBrands.get(vendorId).get("vendorSupportHome");  
			// Support falls back to the shared support URL when the vendor brand has no support
			// home.
			if (support == null) {
				support = settings.getSharedServiceURL("support");	
			}
			extraArgs.put((counter+3)+"", StringEscapeUtils.escapeHtml(support));	
			
			// increase counter 
			counter = counter + 4;
		}	
		return extraArgs;
	}
	
	private void populateSubscriptions(List<Seat> seats, EmailContent emailContent) throws BssCallException {
		Map<String, Object> extraArgsNameMap = new HashMap<>();
		HashMap<String, Object> extraArguments = populateExtraArgsSubscriptions(seats);
		// add to map
		extraArgsNameMap.put("Subscriptions", extraArguments);
		// set extra arguments
		emailContent.addTemplateParams(extraArgsNameMap);
		
	}

	@Override
	public EmailContent createEmailContent(Subscriber destSubscriber, String languageCode) throws BssCallException {
		// The seats come from toSubscriber, so getToSubscriber must have filled it before this
		// call.
		List<Seat> seatList = toSubscriber.seats();

		EmailContent emailContent = new EmailContent(toSubscriber.getPerson(), templateName, languageCode);
		emailContent.setReceiverSubscriberId(destSubscriber.getEntityId().asString());
		if (destSubscriber.getState()!=null) {
			emailContent.setSubsciberState(destSubscriber.getState());
		}
		// populate subscriptions
		populateSubscriptions(seatList, emailContent);
		
		return emailContent;
	}

	@Override
	public String getLink(Subscriber destSubscriber) throws BssCallException {
		// The token is stored in the inherited tokenId field before the link is built.
		super.tokenId = coordinator.createToken(destSubscriber);
		
		try {
			String sharedServiceUrl = settings
					.getSharedServiceURL("email-registration-scx");
			// The token is URL-encoded and appended directly to the shared URL, so that URL must
			// end where the token belongs.
			final String UrlEncode = URLEncoder.encode(tokenId, "utf-8");
			String tokenizedLink = sharedServiceUrl + UrlEncode;
			// The subscriber id is added only when identities are not managed by BSS.
			if (! Utils.isBssIdentityProvider()) {
				String subscriberParam = "&subscriberId=";
				subscriberParam = subscriberParam.concat(destSubscriber.getEntityId().asString());
				tokenizedLink = tokenizedLink.concat(subscriberParam);
			}
			return tokenizedLink;

		} catch (UnsupportedEncodingException e) {
			// Every Java platform supports UTF-8, so this branch is not expected to run.
			throw new IllegalStateException("UTF-8 should have been supported", e);
		}
	}

	@Override
	public String getTemplateName() {
		return templateName;
	}

	@Override
	public boolean isResendInvite() {
		return false;
	}
}
