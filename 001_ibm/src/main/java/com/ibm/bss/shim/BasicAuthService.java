package com.ibm.bss.shim;

import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.RequestContext;
import com.ibm.bss.shim.dto.servicecomponent.AppServiceComponent;
import com.ibm.bss.shim.dto.servicecomponent.ServiceComponentAttribute;
import com.ibm.bss.shim.exceptions.BssCallException;

import java.util.List;

/**
 * CUSTOMER_ID_QUALIFIER begins with '?', so it must be appended straight to a path with no query
 * string yet; adding it after existing parameters gives a second '?'. Component ids are plain
 * longs here, while getServiceComponent takes an EntityId. getDetails is the only method that
 * declares no BssCallException and returns the library's own JSONObject type from
 * com.ibm.bss.json.
 */
public interface BasicAuthService extends BssService {
	
	/**
	 * Query string for passing the customer id.
	 */
	public static final String CUSTOMER_ID_QUALIFIER = "?customerid=";

	/**
	 * Add a Service Component.
	 * 
	 * @param serviceComponent
	 * @return Id of the newly created component
	 * @throws BssCallException
	 */
	long addServiceComponent(AppServiceComponent serviceComponent)
			throws BssCallException;

	/**
	 * Add an ServiceComponentAttribute to a Service Component.
	 * 
	 * @param id
	 * @param componentAttribute
	 * @throws BssCallException
	 */
	void addServiceComponentAttribute(long id,
			ServiceComponentAttribute componentAttribute)
			throws BssCallException;

	/**
	 * Delete a serviceComponent.
	 * 
	 * @param serviceComponentId
	 * @return true if success. If errors occurs, an exception will be thrown.
	 * @throws BssCallException
	 */
	boolean deleteServiceComponent(long serviceComponentId)
			throws BssCallException;

	/**
	 * Update the serviceComponent provided in parameter.
	 * 
	 * @param serviceComponent
	 * @throws BssCallException
	 */
	void updateServiceComponent(AppServiceComponent serviceComponent)
			throws BssCallException;

	/**
	 * Get a list of AppServiceComponent.
	 * 
	 * @return
	 * @throws BssCallException
	 */
	List<AppServiceComponent> getServiceComponentList()
			throws BssCallException;

	/**
	 * Get a list of AppServiceComponent which technical username contains the
	 * string provided in parameter.
	 * 
	 * @param criteria
	 *            The string to be matched in the service component technical id
	 * @return
	 * @throws BssCallException
	 */
	List<AppServiceComponent> getServiceComponentList(String criteria)
			throws BssCallException;

	/**
	 * Get the ServiceComponent with EntityId componentId.
	 * 
	 * @param componentId
	 * @param context
	 * @return
	 * @throws BssCallException
	 */
	AppServiceComponent getServiceComponent(EntityId componentId,
			RequestContext context) throws BssCallException;
	
	/**
	 * Get details for a Basic Auth Service Component
	 * 
	 * @param subscriptionID
	 * @return
	 */
	JSONObject getDetails(long subscriptionID);

}
