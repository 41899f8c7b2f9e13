package com.ibm.bss.shim.mock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.ibm.bss.shim.BssFactory;

public class MockStartTest {

	// instance() keeps one factory per thread: start from none, and leave none whose ids Fix no longer holds
	@Before
	@After
	public void forgetTheThreadsFactory() {
		BssFactory.resetThreadLocals();
	}

	@Test
	public void instanceStartsTheMockFromTheShippedFixtures() throws Exception {
		// The Fix ids are only read after instance() has started the mock from the fixtures.
		BssFactory factory = BssFactory.instance();

		assertNotNull(Fix.CUST_PRIMARY_ENT_ID);
		assertNotNull(Fix.CUST_PRIMARY_SUBSCRIPTION_15_ID);
		assertNotNull(Fix.ORDER_ITEM_WITH_STUFF_2_ID);
		assertEquals(Fix.USER_USER_LOGIN_NAME,
				factory.subscriber().getSubscriber(Fix.SUB_USER_ENT_ID, null).getPerson().getEmailAddress());
	}

	@Test
	public void resetThreadLocalsRestoresTheDefaultComponentName() {
		// it set the name to null, so the default "bssui-shim" was lost after the first instance() of a thread
		BssFactory.setCurrentComponentName("other");
		// The reset must put the component name back to its default, not clear it.
		BssFactory.resetThreadLocals();
		assertEquals("bssui-shim", BssFactory.getCurrentComponentName());
	}

	@Test
	public void settingAnotherUserForgetsTheCurrentSubscriber() throws Exception {
		BssFactory factory = BssFactory.instance();
		Fix.setCurrSubscriber(factory, factory.subscriber().getSubscriber(Fix.SUB_USER_ENT_ID, null));
		// Setting the current user, even to null, must also drop the thread's current subscriber.
		BssFactory.setCurrentUser(null);
		assertNull(BssFactory.getCurrentSubscriber());
	}
}
