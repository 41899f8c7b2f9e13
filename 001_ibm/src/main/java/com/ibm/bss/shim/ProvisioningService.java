package com.ibm.bss.shim;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.shim.dto.provisioning.SyncGroupMessage;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.exceptions.ConcurrentModificationException;

/**
 * Provisioning service.
 * 
 */
public interface ProvisioningService extends BssService {

	/**
	 * Service names kept as plain string constants. Changing a value changes the name every user
	 * of these constants sends or matches on.
	 */
	public final static String RESEND_SERVICE_NAME = "resendWelcomeMail";
	
	/**
	 * Matching name for syncGroup.
	 */
	public final static String SYNC_GROUP_SERVICE_NAME = "syncGroup";

	/**
	 * Send out invitations
	 * 
	 * @param subList
	 *            the selected user ids
	 * 
	 * @param customerId
	 * 
	 * @param lang
	 */
	void sendInvitations(String subList, String customerId, String lang,boolean internalUser)
			throws BssCallException, JSONException, ConcurrentModificationException;

	/**
	 * Synchronize group for the given user and group.
	 * 
	 * @param syncGroupMessage
	 * @throws BssCallException
	 */
	void syncGroup(SyncGroupMessage syncGroupMessage) throws BssCallException;


}
