/*
 * Lists, deletes, promotes and verifies CDR feeds for a subscriber, with ids, names and dates
 * passed as plain strings. BssFactory.cdr() supplies the mock or remote implementation.
 * Verification returns a list of messages and may throw ConcurrentModificationException.
 */
package com.ibm.bss.shim;

import com.ibm.bss.shim.dto.RequestContext;
import com.ibm.bss.shim.dto.billingandrating.CdrFeed;
import com.ibm.bss.shim.dto.billingandrating.VerifyCdrFeedMessage;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.exceptions.ConcurrentModificationException;

import java.util.List;

public interface CdrFeedService extends BssService {
    List<CdrFeed> getCdrFeedList(RequestContext context) throws BssCallException;
    void deleteCdrFeed(String subscriberId, String feedName, String fileName, String effectiveDate) throws BssCallException;
    void promoteCdrFeeds(String subscriberId) throws BssCallException;
    List<VerifyCdrFeedMessage> verifyCdrFeeds(String subscriberId, List<CdrFeed> cdrFeeds) throws BssCallException, ConcurrentModificationException;
}
