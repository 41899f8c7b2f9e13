/*
 * Reads customers and subscribers from a BssFactory's services, turns them into provisioning
 * Protocol messages, and sends each one through a TestHelper built from the endpoint, service id
 * and quota. Provisioning sends addCustomer before it entitles subscribers, while deprovision and
 * cleanup revoke each subscriber before removeCustomer. The name-based overloads scan the whole
 * customer list for an exact display-name match and delegate to the EntityId overloads. Every
 * message names TestHelper.requestedBy as the requester.
 */
package com.ibm.bss.shim.provisioning.test;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.CustomerService;
import com.ibm.bss.shim.SubscriberService;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.member.Customer;
import com.ibm.bss.shim.dto.member.Subscriber;
import com.ibm.bss.shim.dto.subscription.Seat;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.wdp.bss.provisioning.Protocol;

import java.io.IOException;

public class SPITestHelper {
	
	/**
	 * Defaults to the shared BssFactory instance. setFactory replaces it, and only lookups made
	 * after that call use the new factory.
	 */
	private BssFactory _bssFactory = BssFactory.instance();
	private TestHelper _testHelper;
	
	public SPITestHelper(String endpoint, String serviceId, JSONObject quota) {
		this._testHelper = new TestHelper(endpoint, serviceId, quota); 
	}
	
	public void setFactory(BssFactory factory) {
		this._bssFactory = factory;
	}
	
	/**
	 * Stops at the first customer whose display name matches, provisions it with all its
	 * subscribers, and returns its id. No match throws IllegalArgumentException, whereas
	 * findCustomer and provisionCustomerOnly return null.
	 */
	public EntityId provisionCustomer(String custName) throws BssCallException, IOException, JSONException {
		CustomerService custSvc = _bssFactory.customer();
		for (Customer cust : custSvc.getCustomerList(null)) {
			if (cust.getDisplayName().equals(custName)) {
				provisionCustomer(cust.getEntityId());
				return cust.getEntityId();
			}
		}
		throw new IllegalArgumentException("Could not find customer '"+custName+"'");
	}
	
	public EntityId findCustomer(String custName) throws BssCallException {
		CustomerService custSvc = _bssFactory.customer();
		for (Customer cust : custSvc.getCustomerList(null)) {
			if (cust.getDisplayName().equals(custName)) {
				return cust.getEntityId();
			}
		}
		return null;
	}
        
	/**
	 * The customer is added before its subscribers are entitled. Each subscriber is entitled with
	 * the quota given to this helper's constructor.
	 */
	public void provisionCustomer(EntityId customerId) throws BssCallException, IOException, JSONException {
		CustomerService custSvc = _bssFactory.customer();
		Customer cust = custSvc.getCustomer(customerId, null);
		JSONObject addCustomer = Protocol.addCustomer(TestHelper.requestedBy.asString(), customerId.asString(), cust.jsonForPost());
		_testHelper.runSuccess(addCustomer);
		
		SubscriberService subscriberSvc = _bssFactory.subscriber();
		for (Subscriber subscriber : subscriberSvc.getSubscriberListByCustomer(customerId, null)) {
			JSONObject addSubscriber = Protocol.entitleSubscriber(TestHelper.requestedBy.asString(), customerId.asString(), subscriber.getEntityId().asString(), subscriber.jsonForPost(), _testHelper._quota);
			_testHelper.runSuccess(addSubscriber);
		}
	}
	
	public EntityId provisionCustomerOnly(String custName) throws BssCallException, IOException, JSONException {
		CustomerService custSvc = _bssFactory.customer();
		for (Customer cust : custSvc.getCustomerList(null)) {
			if (cust.getDisplayName().equals(custName)) {
				provisionCustomerOnly(cust.getEntityId());
				return cust.getEntityId();
			}
		}
		return null;
	}
        
	public void provisionCustomerOnly(EntityId customerId) throws BssCallException, IOException, JSONException {
		CustomerService custSvc = _bssFactory.customer();
		Customer cust = custSvc.getCustomer(customerId, null);
		JSONObject addCustomer = Protocol.addCustomer(TestHelper.requestedBy.asString(), customerId.asString(), cust.jsonForPost());
		_testHelper.runSuccess(addCustomer);
	}
	
	/**
	 * Each seat from seats() is passed to removeSeat before jsonForPost builds the body, so the
	 * entitle message reflects the subscriber after those removals.
	 */
	public void provisionSubscriber(EntityId customerId, String emailAddress) throws BssCallException,IOException,JSONException {
		SubscriberService subscriberSvc = _bssFactory.subscriber();
		Subscriber subscriber = subscriberSvc.getSubscriberByEmail(customerId, emailAddress);
		for (Seat seat : subscriber.seats()) {
			subscriber.removeSeat(seat);
		}
		JSONObject addSubscriber = Protocol.entitleSubscriber(TestHelper.requestedBy.asString(), customerId.asString(), subscriber.getEntityId().asString(), subscriber.jsonForPost(), _testHelper._quota);
		_testHelper.runSuccess(addSubscriber);
	}

	/**
	 * Does not stop at the first match: every customer with this display name is deprovisioned,
	 * and no match does nothing.
	 */
	public void deprovisionCustomer(String custName) throws BssCallException, IOException, JSONException {
		CustomerService custSvc = _bssFactory.customer();
		for (Customer cust : custSvc.getCustomerList(null)) {
			if (cust.getDisplayName().equals(custName)) {
				deprovisionCustomer(cust.getEntityId());
			}
		}
	}
        
	/**
	 * Subscribers are revoked before the customer is removed, the reverse of the order
	 * provisionCustomer uses.
	 */
	public void deprovisionCustomer(EntityId customerId) throws BssCallException, IOException, JSONException {
		SubscriberService subscriberSvc = _bssFactory.subscriber();
		for (Subscriber subscriber : subscriberSvc.getSubscriberListByCustomer(customerId, null)) {
			JSONObject revokeSubscriber = Protocol.revokeSubscriber(TestHelper.requestedBy.asString(), customerId.asString(), subscriber.getEntityId().asString());
			_testHelper.runSuccess(revokeSubscriber);
		}
		
		JSONObject removeCustomer = Protocol.removeCustomer(TestHelper.requestedBy.asString(), customerId.asString());
		_testHelper.runSuccess(removeCustomer);
	}
        
	public void cleanupCustomer(String custName) throws BssCallException, IOException, JSONException {
		CustomerService custSvc = _bssFactory.customer();
		for (Customer cust : custSvc.getCustomerList(null)) {
			if (cust.getDisplayName().equals(custName)) {
				cleanupCustomer(cust.getEntityId());
			}
		}
	}

	/**
	 * Sends the same message sequence as deprovisionCustomer, but through runSuccessIgnoreFailure
	 * instead of runSuccess.
	 */
	public void cleanupCustomer(EntityId customerId) throws BssCallException, IOException, JSONException {
		SubscriberService subscriberSvc = _bssFactory.subscriber();
		for (Subscriber subscriber : subscriberSvc.getSubscriberListByCustomer(customerId, null)) {
			JSONObject revokeSubscriber = Protocol.revokeSubscriber(TestHelper.requestedBy.asString(), customerId.asString(), subscriber.getEntityId().asString());
			_testHelper.runSuccessIgnoreFailure(revokeSubscriber);
		}
		
		JSONObject removeCustomer = Protocol.removeCustomer(TestHelper.requestedBy.asString(), customerId.asString());
		_testHelper.runSuccessIgnoreFailure(removeCustomer);
	}
	
	public void deprovisionSubscriber(EntityId customerId, String emailAddress) throws BssCallException,IOException,JSONException {
		SubscriberService subscriberSvc = _bssFactory.subscriber();
		Subscriber subscriber = subscriberSvc.getSubscriberByEmail(customerId, emailAddress);
		JSONObject revokeSubscriber = Protocol.revokeSubscriber(TestHelper.requestedBy.asString(), customerId.asString(), subscriber.getEntityId().asString());
		_testHelper.runSuccess(revokeSubscriber);
	}

}
