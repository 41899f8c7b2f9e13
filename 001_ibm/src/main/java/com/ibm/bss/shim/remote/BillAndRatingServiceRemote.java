/*
 * Client for the BSS billing-feed, CDR-feed and CDR-feed-log resources. List reads build their URL
 * from the caller's RequestContext and decode rows with the matching Factories entry. The other
 * operations build a new RequestContext of named query parameters, append it to the base resource
 * URL with appendToUrl, and then post, delete or run a named operation on that URL.
 */
package com.ibm.bss.shim.remote;

import com.ibm.bss.shim.BillingAndRatingService;
import com.ibm.bss.shim.BillingFeedService;
import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.SettingProvider;
import com.ibm.bss.shim.dto.Factories;
import com.ibm.bss.shim.dto.RequestContext;
import com.ibm.bss.shim.dto.authentication.UserCredential;
import com.ibm.bss.shim.dto.billingandrating.BillingFeed;
import com.ibm.bss.shim.dto.billingandrating.CdrFeed;
import com.ibm.bss.shim.dto.billingandrating.CdrFeedLog;
import com.ibm.bss.shim.dto.billingandrating.VerifyCdrFeedMessage;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.exceptions.ConcurrentModificationException;

import java.util.List;

/**
 * This class provides get and persist operations for the BillingFeed and CdrFeed DTOs.
 */
public class BillAndRatingServiceRemote extends RemoteBase implements BillingAndRatingService {

	/**
	 * Credential type label sent with the transactive credential when a billing feed is generated.
	 */
	private static final String HD_CREDENTIAL_TYPE = "HighDeal";

	/**
	 * Creates an instance of <code>BillAndRatingServiceRemote</code> with the appropriate settings for connecting to the BSS.
	 * 
	 * @param settings a class providing access to the appropriate settings for the BSS.
	 */
	public BillAndRatingServiceRemote(BssFactory factory, SettingProvider settings) {
		super(factory, settings);
	}

	@Override
	public List<BillingFeed> getBillingFeedList(RequestContext context)
			throws BssCallException {

		String url = createUrlWithContext(context, "resource/billingfeed");
		// executeGetList's result is cast to the element type without a runtime check, so the
		// Factories entry must match BillingFeed.
		return (List<BillingFeed>) executeGetList(url, Factories.BillingFeed, null, context);

	}

	@Override
	public void generateBillingFeed(UserCredential hdTransactiveCredential, String serviceProvider,
			BillingFeedService.BILLING_FEED_TYPE type, String endDate, String billingDate, String customerIds, boolean domestic)
					throws BssCallException {

		// serviceProvider, type, endDate and domestic are always added, but billingDate and
		// customerIds only when non-null. For example, with billingDate and customerIds null and
		// domestic false, the context holds serviceProvider, type, endDate and domestic=false.
		RequestContext context = new RequestContext();
		context.add("serviceProvider", serviceProvider);
		context.add("type", type.toString());
		context.add("endDate", endDate);
		if(billingDate !=null ){
			context.add("billingDate", billingDate);
		}
		if(customerIds != null) {
			context.add("customerIds", customerIds);
		}
		context.add("domestic", String.valueOf(domestic));

		StringBuilder url = new StringBuilder(createUrl("resource/billingfeed"));
		String urlString = context.appendToUrl(url);

		// The POST body is an empty string, because every input travels in the query string.
		JsonPostEntity entity = new JsonPostEntity("");

		// The string returned by the POST is ignored, so a call that completes without throwing is
		// the only sign of success.
		executePostForString(urlString, entity, hdTransactiveCredential, HD_CREDENTIAL_TYPE);

	}

	@Override
	public String checkBillingFeedGenerationStatus(String serviceProvider)
			throws BssCallException {

		RequestContext context = new RequestContext();
		context.add("serviceProvider", serviceProvider);

		StringBuilder url = new StringBuilder(createUrl("resource/billingfeed"));
		String urlString = context.appendToUrl(url);

		// Runs the named "checkStatus" operation on the billingfeed URL, which is filtered by
		// serviceProvider, and returns the server's reply text.
		return executeOperationForString(urlString, "checkStatus");

	}

	@Override
	public void deleteBillingFeed(String serviceProvider,
			String billingFeedState, String fileName) throws BssCallException {

		RequestContext context = new RequestContext();
		context.add("serviceProvider", serviceProvider);
		context.add("billingFeedState", billingFeedState);
		context.add("fileName", fileName);

		StringBuilder url = new StringBuilder(createUrl("resource/billingfeed"));
		String urlString = context.appendToUrl(url);

		// The feed to delete is identified only by query parameters, not by an id in the path.
		executeDelete(urlString);

	}

	@Override
	public List<CdrFeed> getCdrFeedList(RequestContext context)
			throws BssCallException {
		String url = createUrlWithContext(context, "resource/cdrfeed");
		return (List<CdrFeed>) executeGetList(url, Factories.CdrFeed, null, context);

	}

	@Override
	public List<CdrFeedLog> getCdrFeedLogList(RequestContext context)
			throws BssCallException {
		String url = createUrlWithContext(context, "resource/cdrfeedlog");
		return (List<CdrFeedLog>) executeGetList(url, Factories.CdrFeedLog, null, context);

	}

	@Override
	public void deleteCdrFeed(String serviceProvider, String cdrType,
			String cdrState, String fileName) throws BssCallException {

		RequestContext context = new RequestContext();
		context.add("serviceProvider", serviceProvider);
		context.add("cdrType", cdrType);
		context.add("cdrState", cdrState);
		context.add("fileName", fileName);

		// Same query-parameter scheme as the billing-feed delete, with cdrType and cdrState in
		// place of billingFeedState.
		StringBuilder url = new StringBuilder(createUrl("resource/cdrfeed"));
		String urlString = context.appendToUrl(url);

		executeDelete(urlString);

	}

	@Override
	public void promoteCdrFeeds(String serviceProvider) throws BssCallException {

		RequestContext context = new RequestContext();
		context.add("serviceProvider", serviceProvider);

		StringBuilder url = new StringBuilder(createUrl("resource/cdrfeed"));
		String urlString = context.appendToUrl(url);

		// Runs the "promote" operation for all CDR feeds of the given service provider and returns
		// nothing.
		executeOperation(urlString, "promote");

	}

	@Override
	public List<VerifyCdrFeedMessage> verifyCdrFeeds(String serviceProvider, List<CdrFeed> cdrFeeds)
			throws BssCallException, ConcurrentModificationException {

		RequestContext context = new RequestContext();
		context.add("serviceProvider", serviceProvider);

		StringBuilder url = new StringBuilder(createUrl("resource/cdrfeed"));
		String urlString = context.appendToUrl(url);

		// The feeds are sent together as one JSON list in the body, and the "verify" reply is
		// decoded with Factories.VerifyCdrFeedMessage into a list of messages.
		JsonPostEntityList entityList = new JsonPostEntityList(cdrFeeds);

		return (List<VerifyCdrFeedMessage>) executePostOperationForList(urlString, "verify", Factories.VerifyCdrFeedMessage, entityList, null);


	}
	
}
