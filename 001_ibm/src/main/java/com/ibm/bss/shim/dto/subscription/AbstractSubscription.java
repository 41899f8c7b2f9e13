/*
 * Base for subscription-style entities, holding the shared top-level fields of a BSS subscription
 * record behind typed getters and setters. These cover offer, promo and campaign codes, unit
 * sizing, entitlement quantity, duration, configuration, and effective and expiration dates, all
 * built on ManagedEntity's attribute helpers. The no-argument constructor builds an empty record
 * with defaults for eight fields. The JSONObject constructor wraps a record returned from BSS.
 */
package com.ibm.bss.shim.dto.subscription;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.ManagedEntity;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

import java.util.Date;

abstract public class AbstractSubscription extends ManagedEntity {

  public AbstractSubscription() {
    super();
    // getEmptyEntity is dispatched virtually, so a subclass override runs from here, before that
    // subclass's own field initializers have run.
    setEmptyRepresentation(getEmptyEntity());
  }
  
  public AbstractSubscription(final JSONObject jsonIn) {
    super(jsonIn);
    validateAndCreateIndex();
  }

  private void validateAndCreateIndex()
  {
  }
  
  //-----------------------------------------------------------------
  // Pseudo-private methods
  //-----------------------------------------------------------------
  @Override
  protected JSONObject getEmptyEntity() {
    // The defaults are IsCancellable and HasAcceptedServiceAgreement false, OfferId
    // EntityId.INVALID_AS_STRING, PromoCode and UnitName empty, and UnitsPerPart, UnitsPerSeat and
    // EntitlementQuantity 1. Dates, duration, ConfigurationId and CampaignCode get no entry, so
    // they are absent from an empty record until set.
    JSONObject newEntity = super.getEmptyEntity();
    try {
      newEntity
          .put("IsCancellable", false)
          .put("OfferId", EntityId.INVALID_AS_STRING)
          .put("PromoCode", "")
          .put("UnitsPerPart", 1)
          .put("UnitName", "")
          .put("UnitsPerSeat", 1)
          .put("EntitlementQuantity", 1)
          .put("HasAcceptedServiceAgreement", false);
      return newEntity;
    } catch (JSONException e) {
      // A failing put becomes the unchecked UnexpectedJsonException, because this override
      // declares no checked exceptions.
      throw new UnexpectedJsonException(e);
    }
  }

  //-----------------------------------------------------------------
  // Accessors
  //-----------------------------------------------------------------
  
  /**
   * @return  effective date
   */
  public Date getEffectiveDate() {return getDateAttribute("EffectiveDate");}

  /**
   * @param value  effectiveDate
   */
  public void setEffectiveDate(final Date value) {setAttribute("EffectiveDate", value);}

  /**
   * @return whether subscription is cancellable
   */
  public boolean getIsCancelable() {return getBooleanAttribute("IsCancellable");}

  /**
   * @param value whether subscription is cancellable
   */
  public void setIsCancelable(final boolean value) {setAttribute("IsCancellable", value);}
  
  /**
   * In an empty record OfferId holds EntityId.INVALID_AS_STRING rather than being missing, so an
   * unset offer reads back as whatever getIdAttribute makes of that value.
   */
  public EntityId getOfferId() {return getIdAttribute("OfferId");}

  public void setOfferId(EntityId offerId) {setAttribute("OfferId", offerId);}

  /**
   * PromoCode and CampaignCode are read through getAttributeNull, whereas the other string fields
   * here use getAttribute.
   */
  public String getPromoCode() {return getAttributeNull("PromoCode");}

  public void setPromoCode(final String value) {setAttribute("PromoCode", value);}

  public boolean getHasAcceptedServiceAgreement() {return getBooleanAttribute("HasAcceptedServiceAgreement");}

  public void setHasAcceptedServiceAgreement(final boolean value) {setAttribute("HasAcceptedServiceAgreement", value);}

  /**
   * DurationLength and DurationUnits have no default in getEmptyEntity, so a shim-built
   * subscription carries neither key until its setter runs.
   */
  public int getDurationLength() {return getIntAttribute("DurationLength");}

  public void setDurationLength(final int value) {setAttribute("DurationLength", value);}

  public String getDurationUnits() {return getAttribute("DurationUnits");}

  public void setDurationUnits(final String value) {setAttribute("DurationUnits", value);}

  /**
   * UnitsPerPart and UnitsPerSeat both start at 1 in an empty record, alongside an empty UnitName.
   */
  public int getUnitsPerPart() {return getIntAttribute("UnitsPerPart");}

  public void setUnitsPerPart(final int value) {setAttribute("UnitsPerPart", value);}

  public String getUnitName() {return getAttribute("UnitName");}

  public void setUnitName(final String value) {setAttribute("UnitName", value);}

  public int getUnitsPerSeat() {return getIntAttribute("UnitsPerSeat");}

  public void setUnitsPerSeat(final int value) {setAttribute("UnitsPerSeat", value);}

  /**
   * EntitlementQuantity starts at 1 in an empty record, not 0.
   */
  public int getEntitlementQuantity() {return getIntAttribute("EntitlementQuantity");}

  public void setEntitlementQuantity(final int value) {setAttribute("EntitlementQuantity", value);}

  public Date getExpirationDate() {return getDateAttribute("ExpirationDate");}

  public void setExpirationDate(Date value) {setAttribute("ExpirationDate", value);}

  /**
   * ConfigurationId has no default entry and is read with getAttribute rather than
   * getAttributeNull.
   */
  public void setConfigurationId(String value) {setAttribute("ConfigurationId", value);}

  public String getConfigurationId() {return getAttribute("ConfigurationId");}

  public String getCampaignCode() {return getAttributeNull("CampaignCode");}

  public void setCampaignCode(final String value) {setAttribute("CampaignCode", value);}
}
