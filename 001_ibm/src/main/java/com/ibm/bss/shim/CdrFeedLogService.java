/*
 * Reads CDR feed log entries for a request context. The implementation comes from
 * BssFactory.cdrLog().
 */
package com.ibm.bss.shim;

import com.ibm.bss.shim.dto.RequestContext;
import com.ibm.bss.shim.dto.billingandrating.CdrFeedLog;
import com.ibm.bss.shim.exceptions.BssCallException;

import java.util.List;

public interface CdrFeedLogService extends BssService {
    List<CdrFeedLog> getCdrFeedLogList(RequestContext context) throws BssCallException;
}
