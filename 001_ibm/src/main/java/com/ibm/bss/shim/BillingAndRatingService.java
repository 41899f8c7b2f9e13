package com.ibm.bss.shim;

/**
 * This interface defines operations for performing billing and rating of an order or a subscription.
 */

public interface BillingAndRatingService extends BillingFeedService,
		CdrFeedService, CdrFeedLogService {
}
