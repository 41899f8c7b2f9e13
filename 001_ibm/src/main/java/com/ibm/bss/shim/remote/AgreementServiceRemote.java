package com.ibm.bss.shim.remote;

import com.ibm.bss.shim.AgreementService;
import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.SettingProvider;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.Factories;
import com.ibm.bss.shim.dto.RequestContext;
import com.ibm.bss.shim.dto.agreement.Agreement;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.exceptions.ConcurrentModificationException;

import java.util.List;

/**
 * This is the Agreement Service Remote Implementation - this implementation makes REST calls
 * to retrieve and persist Agreement information stored within BSS.
 * 
 */
public class AgreementServiceRemote extends RemoteBase implements AgreementService {

	/**
	 * Creates an instance of <code>AgreementServiceRemote</code> with the appropriate settings for connecting to the BSS.
	 * 
	 * @param settings a class providing access to the appropriate settings for the BSS.
	 */
	public AgreementServiceRemote(BssFactory factory, SettingProvider settings){
		super(factory, settings);
	}

	/* (non-Javadoc)
	 * @see com.ibm.bss.shim.AgreementService#createAgreement(com.ibm.bss.shim.dto.agreement.Agreement)
	 */
	@Override
	public EntityId createAgreement(Agreement agreement)
			throws BssCallException {

		// Create posts to the collection URL with no id. The new entity's id is read from the
		// server response.
		String url = createUrl("resource/Agreement");
		JsonPostEntity postEntity = new JsonPostEntity(agreement, null);
		return executePostForId(url,postEntity);
	}

	/* (non-Javadoc)
	 * @see com.ibm.bss.shim.AgreementService#deleteAgreement(com.ibm.bss.shim.dto.EntityId)
	 */
	@Override
	public void deleteAgreement(EntityId agreementId) throws BssCallException {

		String url = createUrl("resource/Agreement", agreementId);
		executeDelete(url);
	}

	/* (non-Javadoc)
	 * @see com.ibm.bss.shim.AgreementService#getAgreement(com.ibm.bss.shim.dto.EntityId, com.ibm.bss.shim.dto.RequestContext)
	 */
	@Override
	public Agreement getAgreement(EntityId agreementId, RequestContext context)
			throws BssCallException {
		String url = createUrlWithContext(context, "resource/Agreement", agreementId);
		return executeGet(url, Factories.Agreement, null);
	}

	/* (non-Javadoc)
	 * @see com.ibm.bss.shim.AgreementService#getAgreementList(com.ibm.bss.shim.dto.RequestContext)
	 */
	@Override
	public List<Agreement> getAgreementList(RequestContext context)
			throws BssCallException {
		String url = createUrlWithContext(context, "resource/Agreement");
		return executeGetList(url, Factories.Agreement, null, context);
	}

	/* (non-Javadoc)
	 * @see com.ibm.bss.shim.AgreementService#modifyAgreement(com.ibm.bss.shim.dto.agreement.Agreement)
	 */
	@Override
	public void modifyAgreement(Agreement agreement) throws BssCallException, ConcurrentModificationException {
		// The update goes to the collection URL with no id appended, so the id must be carried
		// inside the serialized agreement body.
		String url = createUrl("resource/Agreement");
		JsonPostEntity postEntity = new JsonPostEntity(agreement, null);
		// A conflicting concurrent update surfaces as ConcurrentModificationException and passes
		// straight through to the caller.
		executePutForUpdate(url, postEntity);

	}

	@Override
	public Agreement getSignedAgreementForSubscription(RequestContext context)
			throws BssCallException {
		// This uses the same URL as getAgreementList. Only the context's query parameters narrow
		// the result, and the response is parsed as a single Agreement rather than a list.
		String url = createUrlWithContext(context, "resource/Agreement");
		return executeGet(url, Factories.Agreement, null);
	}

}
