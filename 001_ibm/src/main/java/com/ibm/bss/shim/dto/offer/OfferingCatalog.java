/*
 * Adds nothing to Catalog; each constructor forwards directly to the matching Catalog constructor.
 */
package com.ibm.bss.shim.dto.offer;

import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.EntityId;

public class OfferingCatalog extends Catalog {
  public OfferingCatalog() {
    super();
  }

  public OfferingCatalog(EntityId id) {
    super(id);
  }

  public OfferingCatalog(JSONObject jsonIn) {
    super(jsonIn);
  }
}
