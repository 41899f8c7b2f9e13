/*
 * Declares the billing agreement operations of the BSS service layer: reads take a RequestContext,
 * creation returns the new EntityId, and every method reports backend failures as
 * BssCallException.
 */
package com.ibm.bss.shim;

import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.RequestContext;
import com.ibm.bss.shim.dto.agreement.Agreement;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.exceptions.ConcurrentModificationException;

import java.util.List;

/**
 * This service interface defines method for handling billing agreement.
 */
public interface AgreementService extends BssService {

	Agreement getAgreement(EntityId agreementId, RequestContext  context)
			throws BssCallException;

	List<Agreement> getAgreementList(RequestContext context)
			throws BssCallException;

	EntityId createAgreement(Agreement agreement) throws BssCallException;

	/**
	 * Also throws ConcurrentModificationException, so a conflicting concurrent update surfaces
	 * apart from general call failures.
	 */
	void modifyAgreement(Agreement agreement) throws BssCallException,
	ConcurrentModificationException;

	void deleteAgreement(EntityId agreementId) throws BssCallException;
	Agreement getSignedAgreementForSubscription(RequestContext  context)
		throws BssCallException;

}
