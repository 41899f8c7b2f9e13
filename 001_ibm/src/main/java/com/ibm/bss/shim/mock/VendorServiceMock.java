/*
 * Answers vendor lookups with one fixed root vendor, id 10 and code "LL", which rootVendor builds
 * anew on each call; no MockDb table is read. getVendor and getVendorIdByServiceProviderCode match
 * only that id or that code. The root-vendor-for-subscriber methods return it for any subscriber
 * id without a lookup, and only getRootVendorIdForSubscriber gives null when the id is null.
 * Registration, update, suspend and attribute methods do nothing or return null.
 */
package com.ibm.bss.shim.mock;

import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.SettingProvider;
import com.ibm.bss.shim.VendorService;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.RequestContext;
import com.ibm.bss.shim.dto.member.Customer;
import com.ibm.bss.shim.dto.member.VendorAttribute;
import com.ibm.bss.shim.dto.vendor.Vendor;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.exceptions.ConcurrentModificationException;
import com.ibm.bss.shim.mock.db.MockDb;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Mock implementation of {@link VendorService}
 */
public class VendorServiceMock extends MockBase implements VendorService {

  /** The mock's one root vendor: the id and code that it answers for every subscriber */
  private static final EntityId ROOT_VENDOR_ID = EntityId.n(10L);
  private static final String ROOT_VENDOR_CODE = "LL";

  /**
   * Constructor
   * @param factory
   * @param db
   * @param settings
   */
  public VendorServiceMock(BssFactory factory, MockDb db, SettingProvider settings) {
    super(factory, settings);
    
  }
  
  /**
   * Constructor
   * @param factory
   * @param settings
   */
  protected VendorServiceMock(BssFactory factory, SettingProvider settings) {
    // Lets subclasses build the mock without a MockDb.
    super(factory, settings);
    
  }

  @Override
  public EntityId registerVendor(Vendor vendor)
                                                   throws BssCallException {
    return null;
  }

  @Override
  public void deRegisterVendor(EntityId vendorId)
                                                   throws BssCallException {
    
  }

  @Override
  public Vendor getVendor(EntityId vendorId)
                                            throws BssCallException {
    // Only the root id matches, so any other id, such as EntityId.n(11L), gives null rather than
    // an exception.
    return ROOT_VENDOR_ID.equals(vendorId) ? rootVendor() : null;
  }

  @Override
  public List<Vendor> getVendorList(RequestContext context)
                                                                             throws BssCallException {
    return null;
  }

  @Override
  public void updateVendor(Vendor vendor)
                                          throws ConcurrentModificationException, BssCallException {
    
  }

  @Override
  public void suspendVendor(EntityId vendorId)
                                              throws BssCallException {
    
  }

  @Override
  public void resumeVendor(EntityId vendorId)
                                             throws BssCallException {
    
  }

  @Override
  public EntityId registerCompositeVendor(Vendor vendor,
                                          Customer customer,
                                          RequestContext context)
                                                                 throws BssCallException,
                                                                 ConcurrentModificationException {
    return null;
  }

  @Override
  public EntityId getRootVendorIdForSubscriber(EntityId subscriberId)
                                                                     throws BssCallException {
    // A null subscriber id gives null, and any non-null id gives the root vendor id without
    // checking that the subscriber exists.
    if (subscriberId == null) {
      return null;
    } else {
      return ROOT_VENDOR_ID;
    }
  }

  @Override
  public String getRootVendorServiceProviderCodeForSubscriber( EntityId subscriberId )
                  throws BssCallException {
    // Returns the root code for every subscriber id, null included.
    return ROOT_VENDOR_CODE;
  }

  @Override
  public Vendor getRootVendorBySubscriberId(EntityId subscriberId)
                                                                  throws BssCallException {
    // rootVendor builds a new Vendor on each call, so a caller that changes the returned object
    // does not affect later results.
    return rootVendor();
  }

  @Override
  public List<Vendor> getRootVendorsBySubscriberId(EntityId subscriberId)
                                                                         throws BssCallException {
    // Collections.singletonList is immutable, so a caller that adds to or removes from this list
    // gets UnsupportedOperationException.
    return Collections.singletonList(rootVendor());
  }

  @Override
  public void addVendorAttribute(EntityId vendorId, VendorAttribute vendorAttribute)
                                                                                    throws BssCallException {

  }

  @Override
  public void updateVendorAttribute(EntityId vendorId, VendorAttribute vendorAttribute)
                                                                                       throws BssCallException,
                                                                                       ConcurrentModificationException {

  }

  @Override
  public VendorAttribute getVendorAttribute(EntityId vendorId, EntityId vendorAttributeId)
                                                                                          throws BssCallException {
    return null;
  }

  @Override
  public List<VendorAttribute> getVendorAttributeList(EntityId vendorId, RequestContext context)
                                                                                                throws BssCallException {
    return null;
  }

  @Override
  public void removeVendorAttribute(EntityId vendorId, EntityId vendorAttributeId)
                                                                                  throws BssCallException {

  }

  @Override
  public EntityId getVendorIdByServiceProviderCode( String serviceProviderCode ) throws BssCallException {
    // Calling equals on the constant makes a null code give null, and the match is exact and
    // case-sensitive, so "ll" also gives null.
    return ROOT_VENDOR_CODE.equals(serviceProviderCode) ? ROOT_VENDOR_ID : null;
  }

  @Override
  public JSONObject getVendorBrandingData(String url, Map<String, String> headers) throws BssCallException {
    return null;
  }

  /**
   * Sets both the URN and the service provider code to the root code, so
   * getVendorIdByServiceProviderCode maps that code back to this vendor's id.
   */
  private static Vendor rootVendor() {
    Vendor vendor = new Vendor();
    vendor.overrideId(ROOT_VENDOR_ID);
    vendor.setURN(ROOT_VENDOR_CODE);
    vendor.setServiceProviderCode(ROOT_VENDOR_CODE);
    vendor.setVendorType(Vendor.TYPE.SELLER);
    return vendor;
  }

}
