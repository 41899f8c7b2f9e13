/*
 * Wraps the BSS service component REST resource: it lists components (optionally for one
 * customer), fetches, adds, updates and deletes single components, attaches attributes to a
 * component, and resets a component's OAuth credentials. Each method first builds a URL with the
 * RemoteBase helpers createUrl or createUrlWithContext, then hands it to one execute helper for
 * the HTTP verb. The class adds no fields, so any shared connection state is what RemoteBase holds
 * from the factory and settings given to the constructor.
 */
package com.ibm.bss.shim.remote;

import com.ibm.bss.json.JSONArray;
import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.json.factory.JSONFactory;
import com.ibm.bss.shim.BasicAuthService;
import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.SettingProvider;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.Factories;
import com.ibm.bss.shim.dto.RequestContext;
import com.ibm.bss.shim.dto.servicecomponent.AppServiceComponent;
import com.ibm.bss.shim.dto.servicecomponent.ServiceComponentAttribute;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.exceptions.ConcurrentModificationException;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the Basic Auth Service Remote Implementation - this implementation makes
 * REST calls to retrieve and manage service component information stored within BSS.
 *
 *
 */
public class BasicAuthServiceRemote extends RemoteBase implements BasicAuthService {

    /**
     * Creates an instance of <code>BasicAuthServiceRemote</code> with the appropriate settings for connecting to the BSS.
     *
     * @param settings
     *            a class providing access to the appropriate settings for the BSS.
     */
    public BasicAuthServiceRemote(BssFactory factory, SettingProvider settings) {
        super(factory, settings);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ibm.bss.shim.BasicAuthService#getServiceComponentList()
     */
    @Override
    public List<AppServiceComponent> getServiceComponentList() throws BssCallException {
        // The result is built from the "List" array of the response, one AppServiceComponent per
        // element, in response order.
        List<AppServiceComponent> serviceList = new ArrayList<AppServiceComponent>();

        String url = createUrl("resource/servicecomponent");
        JSONObject json = executeGetForJson(url, null);

        // Any failure while reading the response is rethrown as a BssCallException: a missing
        // "List" key, or an element that is not a JSONObject and so fails the cast.
        try {
            JSONArray listArray = json.getJSONArray("List");
            for (int i = 0; i < listArray.length(); i++) {
                JSONObject serviceCompJson =  (JSONObject) listArray.get(i);
                serviceList.add(new AppServiceComponent(serviceCompJson));
            }
        } catch (Exception e) {
            throw new BssCallException("Unable to create JSON object from input.", e);
        }

        return serviceList;
    }

	@Override
	public List<AppServiceComponent> getServiceComponentList(String customerId) throws BssCallException {
		List<AppServiceComponent> serviceList = new ArrayList<AppServiceComponent>();

        String url = createUrl("resource/servicecomponent");
        // The customer id is joined as-is into the query string, so a null id becomes the text
        // "null" in the URL.
        url += "?customerid=" + customerId;
        JSONObject json = executeGetForJson(url, null);

        try {
            JSONArray listArray = json.getJSONArray("List");
            for (int i = 0; i < listArray.length(); i++) {
                JSONObject serviceCompJson =  (JSONObject) listArray.get(i);
                serviceList.add(new AppServiceComponent(serviceCompJson));
            }
        } catch (Exception e) {
            throw new BssCallException("Unable to create JSON object from input.", e);
        }

        return serviceList;
	}

	/*
     * (non-Javadoc)
     *
     * @see com.ibm.bss.shim.BasicAuthService#getServiceComponent(com.ibm.bss.shim.dto.EntityId, com.ibm.bss.shim.dto.RequestContext)
     */
    @Override
    public AppServiceComponent getServiceComponent(EntityId serviceComponentId, RequestContext context) throws BssCallException {

        String url = createUrlWithContext(context, "resource/servicecomponent", serviceComponentId);
        // Passes Fixup.appServiceComponent as the third argument to executeGet, where the
        // agreement lookups pass null.
        AppServiceComponent app = executeGet(url,
                Factories.AppServiceComponent, Fixup.appServiceComponent);

        return app;
    }

   /**
    * Builds the same URL and makes the same executeGet call as getServiceComponent, so both return
    * the same result for the same arguments.
    */
   public AppServiceComponent getServiceComponentA(EntityId serviceComponentId, RequestContext context) throws BssCallException {

        String url = createUrlWithContext(context, "resource/servicecomponent", serviceComponentId);
        AppServiceComponent app = executeGet(url,
                Factories.AppServiceComponent, Fixup.appServiceComponent);

        return app;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ibm.bss.shim.BasicAuthService#deleteServiceComponent(long)
     */
    @Override
    public boolean deleteServiceComponent(long appID) throws BssCallException {
        // Every exception from building the URL or from the delete is wrapped in a
        // BssCallException. The method returns true whenever executeDelete completes and never
        // returns false.
        try {
            String url = createUrl("resource/servicecomponent", appID);
            executeDelete(url);
            return true;
        } catch (Exception e) {
            throw new BssCallException("Unable to delete ServiceComponent.", e);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ibm.bss.shim.BasicAuthService#updateServiceComponent(com.ibm.bss.shim.dto.servicecomponent.AppServiceComponent)
     */
    @Override
    public void updateServiceComponent(AppServiceComponent serviceComponent) throws BssCallException {
        // The component's own entity id becomes the last path segment, and the same object is sent
        // as the PUT body.
        String url = createUrl("resource/servicecomponent", serviceComponent.getEntityId());

        try {
            JsonPostEntity postEntity = new JsonPostEntity(serviceComponent);
            executePutForUpdate(url, postEntity);
        } catch (ConcurrentModificationException e) {
            throw new BssCallException("Unable to update ServiceComponent.", e);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ibm.bss.shim.BasicAuthService#addServiceComponent(com.ibm.bss.shim.dto.servicecomponent.AppServiceComponent)
     */
    @Override
    public long addServiceComponent(AppServiceComponent serviceComponent) throws BssCallException {
        String url = createUrl("resource/servicecomponent");
        JsonPostEntity postEntity = new JsonPostEntity(serviceComponent);

        // executePostForId returns the new EntityId, and asLong gives it to the caller as a plain
        // long.
        return executePostForId(url, postEntity).asLong();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ibm.bss.shim.BasicAuthService#addServiceComponentAttribute(long, com.ibm.bss.shim.dto.servicecomponent.ServiceComponentAttribute)
     */
    @Override
    public void addServiceComponentAttribute(long appID, ServiceComponentAttribute serviceComponentAttribute)
            throws BssCallException {
        // The attribute is posted under the parent component's path,
        // servicecomponent/{appID}/ServiceComponentAttribute. The id returned by the POST is
        // discarded.
        String url = createUrl("resource/servicecomponent", appID, "ServiceComponentAttribute");
        JsonPostEntity postEntity = new JsonPostEntity(serviceComponentAttribute, null);
        executePostForId(url,postEntity);
    }

	@Override
	public JSONObject getDetails(long serviceComponentId) {
		// Unlike the other methods, the id is added by string concatenation before createUrl is
		// called, not passed to it as a separate segment.
		String url = createUrl("resource/servicecomponent/" + serviceComponentId);
		try {
			JSONObject en = executeGetForJson(url, null);
			return en;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

    public void resetCredentials(String serviceComponentName) throws ConcurrentModificationException, BssCallException {
        String url = createUrl("service/oauth", "resetOauthCredentials");
        // The body is a JSON object with one key, "String", whose value is the component name. For
        // a component named app1 the body is {"String":"app1"}.
        JSONObject scName = JSONFactory.createJSONObject();
        try {
            scName.put("String", serviceComponentName);
            JsonPostEntity postEntity = new JsonPostEntity(scName.toString());
            executePostForString(url, postEntity);
        } catch (JSONException e) {
            throw new BssCallException("Unable to reset credential for " + serviceComponentName, e);
        }
    }
}
