package com.ibm.wdp.bss.chttp.endpoint;

import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.provisioning.ProvisioningServiceEndPointShimBase;
import com.ibm.wdp.bss.provisioning.EndpointServlet;
import com.ibm.wdp.bss.provisioning.Protocol;
import com.ibm.wdp.bss.provisioning.RestartableException;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** This servlet is a generic chttp endpoint.  For each request it:
 *   starts a server transaction from the transaction factory
 *   returns the saved response if the message id was already run
 *   otherwise runs the service endpoint within the transaction
 *   if the endpoint throws, rolls back the transaction
 *   Else saves the response and commits
 */
public abstract class CHttpJsonEndPointServlet extends EndpointServlet {

    /**
     * The factory configured in init and torn down in destroy is fetched again on every request,
     * so this must return the same instance each time.
     */
    public abstract CHttpServerTransactionFactory getTransactionFactory();
    
	@Override
	public void init(ServletConfig config) throws ServletException {
		// The parent servlet is initialised before the factory receives the config.
		super.init(config);
		this.getTransactionFactory().setConfig(config);
	}
 
	
	@Override
	public void destroy() {
	  // The factory is torn down before the parent servlet, the reverse of the order in init.
	  this.getTransactionFactory().destroy();
	  super.destroy();
	}

	/** @param req - the http request.  Pass this to the adapter to get the input request to process, and for some
     *               context for generating the outgoing tombstone url
	 * @param resp - the servlet response.  
	 * @throws ServletException
	 * @throws IOException
	 */
	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		LOG.debug("Processing doPost request");
        // Only an error branch changes errorCode. At the end it alone decides between the JSON
        // failure body and the success body with the message headers.
        int errorCode = HttpServletResponse.SC_OK;
		String errorMsg = null;
		String strResponse = null;
		String msgId = null;
		if (authenticate(req, resp)) {
			// Ensure that a message id has been supplied
			msgId = getChttpMessageId(req);
			// A missing x-message-id header answers 400 and no transaction is opened.
			if (msgId != null) {
				// The chttp server transaction will supply the routine needed to see if this request has already
				// been run.
				CHttpServerTransaction serverTrans = null;
				try {
                    serverTrans = getTransactionFactory().startTransaction();
					// See whether we have a response already
                    SavedResponse storedResponse = serverTrans.findSavedResponse(msgId);
                    // A saved response means this id already ran, so the endpoint is never run
                    // again. A tombstoned id answers 400, and any other saved response is replayed
                    // with 200.
                    if (storedResponse != null) {
                        // already been run
                        Date tombstoned = storedResponse.getTombstonedTimestamp();
                        if (tombstoned != null) {
                            errorCode = HttpServletResponse.SC_BAD_REQUEST;
                            errorMsg = "CHTTP Message id " + msgId + " has already been tombstoned on " + tombstoned;
                            strResponse = errorMsg;
                            LOG.error("Already tombstoned, Returning error : {}", errorMsg);
                        } else {
                            strResponse = storedResponse.getResponse();
                            LOG.debug("Not tombstoned, returning saved response : {}", strResponse);
                        }
					} else {
                        // not previously already run
						synchronized (serverTrans) {
							// Go get the real adapter 
                            JsonMessageProcessor endpoint = getServiceEndPoint(req);
                            // Only shim endpoints are given the transaction, so they can use the
                            // same one the saved response is committed in.
                            if (endpoint instanceof ProvisioningServiceEndPointShimBase) {
                                // Set the transaction so that it can be used
							    ProvisioningServiceEndPointShimBase chttpEndpoint = (ProvisioningServiceEndPointShimBase)endpoint;
							    chttpEndpoint.setTransaction(serverTrans);
							}
							strResponse = handlePostRequest(endpoint, getBody(req));
						}
						// save the response, then commit
						serverTrans.saveResponse(msgId, strResponse);
						// saveResponse comes before commit, so a failure in either reaches a catch
						// below and is rolled back. No response is then recorded for an id whose
						// run failed.
						serverTrans.commit();
						LOG.debug("Executed end point and returning : {}", strResponse);
					}
                } catch (RestartableException rse) {
                    // The transaction is rolled back and nothing is saved, yet the exception's
                    // response is returned with 200 and the message headers. A repeat with the
                    // same id runs the endpoint again.
                    try {
                        if (serverTrans != null) 
                            serverTrans.rollback();
                    } catch (Exception eRollback) {
                        LOG.error("Additional failure on rollback", eRollback);
                    }
                    strResponse = rse.getResponse();
                    LOG.warn("RestartableException while executing end point, returning : {}", strResponse);
				} catch (Exception e) {
					// roll back if there is a current transaction
					try {
						if (serverTrans != null) 
							serverTrans.rollback();
					} catch (Exception eRollback) {
						LOG.error("Additional failure on rollback", eRollback);
					}
					//If it threw, report an error, but do not save the response
                    StringWriter captureStr = new StringWriter();
                    PrintWriter printWriter = new PrintWriter(captureStr);
                    e.printStackTrace(printWriter);
					// The stack trace becomes the 500 message. Because the response is not saved,
					// the same id can be sent again.
					errorCode = HttpServletResponse.SC_INTERNAL_SERVER_ERROR;
					errorMsg = "CHttpJsonEndpointServlet: Hard failure processing request: "
							+ captureStr.toString();
				} finally {
					// close runs on every path, after the commit or the rollback.
					if (serverTrans != null) 
					    serverTrans.close();
				}
			} else {
				errorCode = HttpServletResponse.SC_BAD_REQUEST;
				errorMsg = "CHTTP requires an x-message-id header";
			}
		} else {
			errorCode = HttpServletResponse.SC_UNAUTHORIZED;
			errorMsg = "Must configure provisioning to do authentication.  Probably missing filter coverage.";
		}
		// At this point, we either have an internal error or we were successful in running the
		//  method.  
		PrintWriter out = resp.getWriter();
		// Failures are wrapped as an operation failure and carry no x-message-id or x-message-url
		// headers.
		if (errorCode != HttpServletResponse.SC_OK) {
            // processing failed
            JSONObject status = Protocol.createOperationFailure(errorMsg, /*alreadyRun*/false);
            strResponse = status.toString();
		    resp.setContentType("application/json");
		    resp.setStatus(errorCode);
		    resp.setContentLength(strResponse.length());
		    out.print(strResponse);
		    LOG.error("{} CHTTP End Point error {}", errorCode, errorMsg);
		} else {
		    // processing ran
		    String tombstoneUrl = req.getRequestURL().toString() + "/" + msgId;
	        // The tombstone URL is the request URL plus "/" plus the id, e.g. ".../endpoint" and
	        // "abc" give ".../endpoint/abc". doDelete reads the id back from the last path
	        // segment.
	        resp.setHeader("x-message-id", msgId);
	        resp.setHeader("x-message-url", tombstoneUrl);
		    resp.setContentType("application/json");
            resp.setContentLength(strResponse.length());
	        out.print(strResponse);
		}
		resp.flushBuffer();
	}
	
	
    /** This is triggered by a tombstone of a command.  The uri should be of the form endpoint/<msgId>
     * @param req - request
     * @param resp - response
     * @throws ServletException
     * @throws IOException
     */ 
    protected void doDelete(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        LOG.debug("Processing doDelete request");
        int errorCode = HttpServletResponse.SC_OK;
        String errorMsg = null;
        String strResponse = null;
        if (authenticate(req, resp)) {
            // Parse out the message id from the string.  No point passing it in via the header since
            // we will never receive a tombstone without it
            String msgId = null;
            try {
                String uri = req.getRequestURI();
                // Everything after the last '/' is the id. A URI with no '/' yields the whole URI,
                // and a trailing '/' yields an empty id, which is still looked up.
                msgId = uri.substring(uri.lastIndexOf('/')+1);
            } catch (Throwable t) {
               msgId = null;
            }
            if (msgId != null) {
                CHttpServerTransaction serverTransaction = null;
                try {
                    serverTransaction = getTransactionFactory().startTransaction();
                    SavedResponse storedResponse = serverTransaction.findSavedResponse(msgId);
                    // Only ids with a saved response are tombstoned. An unknown id still answers
                    // 200.
                    if (storedResponse != null) {
                      //This means that the command was in fact run and we should now tombstone it
                      serverTransaction.setTombstoned(msgId);
                      serverTransaction.commit();
                      // tombstoning is success of  the tombstone operation
                      strResponse = "Tombstoned " + msgId;
                      LOG.debug(strResponse);
                    } else {
                      // Don't think that we will get a tombstone if the command was not initially run,
                      // but just in case, log it
                      strResponse = "No stored transaction found for " + msgId + ", but ignoring";
                      LOG.debug(strResponse);
                    }
                } catch (Throwable t) {
                    // roll back if there is a current transaction
                    try {
                        if (serverTransaction != null) 
                            serverTransaction.rollback();
                    } catch (Exception e) {
                        LOG.error("Additional failure on rollback", e);
                    }
                    StringWriter captureStr = new StringWriter();
                    PrintWriter printWriter = new PrintWriter(captureStr);
                    t.printStackTrace(printWriter);
                    errorCode = HttpServletResponse.SC_INTERNAL_SERVER_ERROR;
                    errorMsg = "Hard failure processing tombstone:\n" + captureStr.toString();
                } finally {
                    if (serverTransaction != null) {
                        serverTransaction.close();
                    }
                }
            } else {
                // Don't think that we will get a tombstone without the msgId, but just in case,
                // log it.
                strResponse = "No message id passed to delete, but ignoring";
                LOG.warn("Ignoring:{}", strResponse);
            }
        } else {
            errorCode = HttpServletResponse.SC_UNAUTHORIZED;
            errorMsg = "Must configure provisioning to do authentication.  Probably missing filter coverage.";
        }
        // Unlike doPost, replies are plain text and errors are not wrapped in JSON.
        resp.setContentType("text/plain");
        PrintWriter out = resp.getWriter();
        if (errorCode != HttpServletResponse.SC_OK) {
            // processing failed 
            resp.setStatus(errorCode);
            out.println(errorMsg);
            LOG.error("{} : {} ", errorCode, errorMsg);
        } else {
            out.println(strResponse);
        }
        resp.flushBuffer();
    }
	
    
	/**
	 * Returns null when the header is absent, which doPost answers with 400. An empty header value
	 * is not null and passes that check.
	 */
	private String getChttpMessageId(HttpServletRequest req) {
		String msgId = req.getHeader("x-message-id");
		return msgId;
	}
	
}
