package com.ibm.bss.shim.mock;

import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.BasicAuthService;
import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.SettingProvider;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.RequestContext;
import com.ibm.bss.shim.dto.servicecomponent.AppServiceComponent;
import com.ibm.bss.shim.dto.servicecomponent.ServiceComponentAttribute;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.mock.db.MockDb;

import java.util.List;

/**
 * Mocked implementation of <code>BasicAuthService</code>.
 */
public class BasicAuthServiceMock extends MockBase implements BasicAuthService
{

    /**
     * The MockDb argument is accepted to match the other mocks' constructors but is not stored or
     * used.
     */
    public BasicAuthServiceMock (BssFactory factory, MockDb db, SettingProvider settings)
    {
        super(factory, settings);
    }

    /* (non-Javadoc)
     * @see com.ibm.bss.shim.BasicAuthService#addServiceComponentAttribute(long, com.ibm.bss.shim.dto.servicecomponent.ServiceComponentAttribute)
     */
    @Override
    public void addServiceComponentAttribute (long appID, ServiceComponentAttribute serviceComponentAttribute) throws BssCallException
    {
    }

    /* (non-Javadoc)
     * @see com.ibm.bss.shim.BasicAuthService#addServiceComponent(com.ibm.bss.shim.dto.servicecomponent.AppServiceComponent)
     */
    @Override
    public long addServiceComponent (AppServiceComponent serviceComponent) throws BssCallException
    {
        // Always 0 whatever component is passed, so callers cannot tell one added component from
        // another by this id.
        return 0;
    }

    /* (non-Javadoc)
     * @see com.ibm.bss.shim.BasicAuthService#getServiceComponent(com.ibm.bss.shim.dto.EntityId, com.ibm.bss.shim.dto.RequestContext)
     */
    @Override
    public AppServiceComponent getServiceComponent (EntityId serviceComponentId, RequestContext context) throws BssCallException
    {
        // Null for every id, so callers must handle a missing component.
        return null;
    }

    /* (non-Javadoc)
     * @see com.ibm.bss.shim.BasicAuthService#getServiceComponentList()
     */
    @Override
    public List<AppServiceComponent> getServiceComponentList () throws BssCallException
    {
        // Null rather than an empty list; iterating the result without a null check throws
        // NullPointerException.
        return null;
    }

    /* (non-Javadoc)
     * @see com.ibm.bss.shim.BasicAuthService#getServiceComponentList(java.lang.String)
     */
    @Override
    public List<AppServiceComponent> getServiceComponentList (String customerId) throws BssCallException
    {
        // Ignores customerId and returns null, with the same null-check rule as the overload
        // without arguments.
        return null;
    }

    /* (non-Javadoc)
     * @see com.ibm.bss.shim.BasicAuthService#getDetails(long)
     */
    @Override
    public JSONObject getDetails (long componentId)
    {
        // Null for every componentId.
        return null;
    }

    /* (non-Javadoc)
     * @see com.ibm.bss.shim.BasicAuthService#deleteServiceComponent(long)
     */
    @Override
    public boolean deleteServiceComponent (long appID) throws BssCallException
    {
        // Reports success for any appID, including ones never added.
        return true;
    }

    /* (non-Javadoc)
     * @see com.ibm.bss.shim.BasicAuthService#updateServiceComponent(com.ibm.bss.shim.dto.servicecomponent.AppServiceComponent)
     */
    @Override
    public void updateServiceComponent (AppServiceComponent serviceComponent) throws BssCallException
    {
    }

    public void revokeOAuth2Tokens () throws BssCallException
    {
    }

}
