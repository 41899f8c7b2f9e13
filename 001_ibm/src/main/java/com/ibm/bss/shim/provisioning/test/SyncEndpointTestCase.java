/*
 * Adds one test checking that sync alone keeps each subscription's subscriber entitled: a first
 * sync, a repeat, a sync after an email change, and a sync after a revoke, with assertEntitled
 * required after each one.
 */
package com.ibm.bss.shim.provisioning.test;

import com.ibm.bss.shim.provisioning.test.fixtures.Subscriber;
import com.ibm.bss.shim.provisioning.test.fixtures.Subscription;

import java.util.Iterator;

/**
 * Subclass of EndpointTestCase that has additional tests for endpoints
 * that receive sync calls.
 */
public abstract class SyncEndpointTestCase extends EndpointTestCase {

	public void testSyncSubscriber() throws Exception {
		Iterator<Subscription> iter = this.subscriptions.iterator();
		while (iter.hasNext()) {
			Subscription subn = iter.next();
			Subscriber subr = npSubscriber(subn);

			assertSuccess(bss.sync(subr));
			assertEntitled(subr);
			assertSuccess(bss.sync(subr));
			assertEntitled(subr);
			
			subr.setEmail("another.address@mailinator.com");
			assertSuccess(bss.sync(subr));
			assertEntitled(subr);
			
			assertSuccess(bss.revoke(subr));
			assertSuccess(bss.sync(subr));
			assertEntitled(subr);
		}
	}

}
