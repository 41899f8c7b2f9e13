package com.ibm.bss.shim.mock;

import com.ibm.bss.shim.BillingAndRatingService;
import com.ibm.bss.shim.BillingFeedService;
import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.SettingProvider;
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
 * Mocked implementation of <code>BillingAndRatingService</code>.
 */
public class BillingAndRatingServiceMock extends MockBase implements BillingAndRatingService
{

    /**
     * Only the factory and settings reach MockBase; there is no table to keep.
     */
    public BillingAndRatingServiceMock (BssFactory factory, SettingProvider settings)
    {
        super(factory, settings);
    }

    @Override
    public List<BillingFeed> getBillingFeedList (RequestContext requestContext) throws BssCallException
    {
        // Null, not an empty list, for any context; callers must null-check before iterating.
        return null;
    }

    /**
     * No feed is generated, so a later status check or list call still reports nothing.
     */
    @Override
    public void generateBillingFeed (UserCredential hdTransactiveCredential,
                                     String serviceProvider,
                                     BillingFeedService.BILLING_FEED_TYPE type,
                                     String endDate,
                                     String billingDate,
                                     String customerIds,
                                     boolean domestic) throws BssCallException
    {
    }

    @Override
    public String checkBillingFeedGenerationStatus (String serviceProvider) throws BssCallException
    {
        // Null status for every service provider, even right after generateBillingFeed.
        return null;
    }

    @Override
    public List<CdrFeed> getCdrFeedList (RequestContext requestContext) throws BssCallException
    {
        // Null for any requestContext.
        return null;
    }

    @Override
    public List<CdrFeedLog> getCdrFeedLogList (RequestContext requestContext) throws BssCallException
    {
        // Null for any requestContext.
        return null;
    }

    /**
     * Nothing is removed; none of the four filter values is checked.
     */
    @Override
    public void deleteCdrFeed (String serviceProvider,
                               String cdrType,
                               String cdrState,
                               String fileName) throws BssCallException
    {
    }

    /**
     * Returns without promoting anything for the given provider.
     */
    @Override
    public void promoteCdrFeeds (String serviceProvider) throws BssCallException
    {
    }

    @Override
    public List<VerifyCdrFeedMessage> verifyCdrFeeds (String serviceProvider,
                                                      List<CdrFeed> cdrFeeds) throws BssCallException,
                                                                             ConcurrentModificationException
    {
        // Null rather than a list of messages, so a caller cannot tell whether the feeds passed
        // verification.
        return null;
    }

    /**
     * Does nothing for any provider, state or file name.
     */
    @Override
    public void deleteBillingFeed (String serviceProvider, String billingFeedState, String fileName) throws BssCallException {
    }

}
