/*
 * Declares the report operations of the BSS service layer and the names they use: sendReport
 * returns a String result, while sendUserListReport returns nothing.
 */
package com.ibm.bss.shim;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.exceptions.ConcurrentModificationException;

/**
 * Report service.
 * 
 */
public interface ReportService extends BssService {

	/**
	 * The two report names and two operation headers are plain string keys; the interface does not
	 * itself tie any of them to a method.
	 */
	public final static String REPORT_NAME = "SubscriberProvisioningStatusReport";
	public final static String USERLIST_REPORT_NAME = "UserListReport";
	public final static String REPORT_OPERATION_HEADER = "generateReportWithPostData";
	public final static String USER_REPORT_PERATION_HEADRER_ = "generateReport";


	/*
	 * Sends a Report
	 */
	String sendReport(String customerId, String templateName, String startDate, String endDate, String format,String locale,String usernames)
			throws BssCallException, JSONException, ConcurrentModificationException;

	void sendUserListReport(String locale, String reportFormat, String locationCode, String usernames) 
			throws BssCallException, ConcurrentModificationException;

}
