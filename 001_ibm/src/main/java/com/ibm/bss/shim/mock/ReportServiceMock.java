/*
 * Implements ReportService without producing reports: sendReport returns null and
 * sendUserListReport does nothing, and the constructor ignores the MockDb it is given.
 */
package com.ibm.bss.shim.mock;

import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.ReportService;
import com.ibm.bss.shim.SettingProvider;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.exceptions.ConcurrentModificationException;
import com.ibm.bss.shim.mock.db.MockDb;

public class ReportServiceMock extends MockBase implements ReportService {

	public ReportServiceMock(BssFactory factory, MockDb db, SettingProvider settings) {
		// Only the factory and settings are handed to MockBase; the db argument is not stored.
		super(factory, settings);
	}

	@Override
	public String sendReport(String customerId, String startDate, String endDate, String emailAddresses, String subscriberState, String seatState, String userEmail) throws BssCallException, ConcurrentModificationException {
		return null;
	}

	@Override
	public void sendUserListReport(String customerId, String startDate, String endDate, String userEmail) throws BssCallException, ConcurrentModificationException {
	}
}
