package com.ibm.bss.shim;

import com.ibm.bss.shim.dto.RequestContext;
import com.ibm.bss.shim.dto.authentication.UserCredential;
import com.ibm.bss.shim.dto.billingandrating.BillingFeed;
import com.ibm.bss.shim.exceptions.BssCallException;

import java.util.List;

/**
 * This interface defines operations for performing billing and rating of an
 * order or a subscription.
 */

public interface BillingFeedService extends BssService {

	/**
	 * Feed type passed to generateBillingFeed. With overwrite set, an existing feed of the same
	 * type is regenerated, so the type also decides which feed gets replaced.
	 */
	public enum BILLING_FEED_TYPE {
		/**
		 * Only these two types exist; adding one changes values() and the ordinals, so any code
		 * that stores ordinal() or switches over this enum must be updated too.
		 */
		PROFORMA, FINAL;
	}

	/**
	 * Returns the list of billing feeds.
	 * 
	 * @param context
	 *            - the request context
	 * @return list of BillingFeed
	 * @throws BssCallException
	 */
	List<BillingFeed> getBillingFeedList(RequestContext context)
			throws BssCallException;

	/**
	 * Requests the generation of a new billing feed.
	 * 
	 * @param feedId
	 *            - if overwrite is false, then this value will be ignored. else
	 *            this will contain the input feed id.
	 * @param overwrite
	 *            - indicates whether existing feed of same type should be
	 *            regenerated
	 * @throws BssCallException
	 */
	void generateBillingFeed(UserCredential userCredential,
			String feedId, BILLING_FEED_TYPE feedType, String frequency,
			String startDateYYYYMMDD, String endDateYYYYMMDD, boolean overwrite)
			throws BssCallException;

	/**
	 * Checks the status of billing feed and returns the feed generation path if
	 * the feed is a shared feed
	 * 
	 * @param feedId
	 *            - the id of the feed item
	 * @return
	 * @throws BssCallException
	 */
	String checkBillingFeedGenerationStatus(String feedId)
			throws BssCallException;

	/**
	 * Deletes the given billing and rating feed
	 * 
	 * @param billingFeedId
	 * @throws BssCallException
	 */
	void deleteBillingFeed(String billingFeedId, String frequency,
			String file) throws BssCallException;
}
