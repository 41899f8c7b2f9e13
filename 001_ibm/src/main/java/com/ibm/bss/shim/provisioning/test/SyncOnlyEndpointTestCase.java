package com.ibm.bss.shim.provisioning.test;

import com.ibm.bss.shim.provisioning.test.fixtures.Status;
import com.ibm.bss.shim.provisioning.test.fixtures.Subscriber;

/**
 * A variant on SyncEndpointTestCase, but tests a protocol that only supports
 * sync.
 */
public abstract class SyncOnlyEndpointTestCase extends SyncEndpointTestCase {

	/**
	 * This protocol only supports sync, so entitle, profile changes and quota changes all go
	 * through sync and the inherited tests run unchanged.
	 */
	@Override
	protected Status changeProfile(Subscriber subr) throws Exception {
		return bss.sync(subr);
	}
	
	@Override
	protected Status changeQuota(Subscriber subr) throws Exception {
		return bss.sync(subr);
	}
	
	@Override
	protected Status entitle(Subscriber subr) throws Exception {
		return bss.sync(subr);
	}

}
