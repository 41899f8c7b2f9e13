/*
 * Wraps one order item attribute as a JSON-backed entity reported under the object name
 * OrderItemAttribute, and collects string constants for attribute names and order type values. It
 * adds no fields of its own, so both construction paths rely entirely on AttributeEntity.
 */
package com.ibm.bss.shim.dto.order;

import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.AttributeEntity;

public class OrderItemAttribute extends AttributeEntity {
	/**
	 * Attribute names and order type values
	 */
	public final static String
			BRAND_NAME_ATTRIBUTE = "bss_rating__brand_name",
			DISABLE_MARKETING_MAILS_ATTRIBUTE = "bss_disablemarketingmails",
			TYPE_ATTRIBUTE = "bss_order_type",
			TYPE_NEW = "NEW",
			TYPE_RENEW = "RENEW",
			TYPE_ADDON = "ADDON",
			TYPE_TRADEUP = "TRADEUP",
			LAST_RAMP = "bss_order_final_ramp",
			PROMO_PRICE_ATTRIBUTE = "bss_order_promo_price",
			CURRENCY_ATTRIBUTE = "bss_order_currency",
			RATING_HD_OFFERCODE_ATTRIBUTE = "bss_rating__hd_offercode",
			RATING_SMOOTHING_TERM_ATTRIBUTE = "bss_rating__smoothing_term",
			OVERAGE_BILLING_FREQUENCY_ATTRIBUTE = "bss_rating__overage_billing_frequency";

	public OrderItemAttribute(final JSONObject json) {
		super(json);
	}

	/**
	 * Seeds the representation from the inherited empty entity, since this class adds no keys of
	 * its own.
	 */
	public OrderItemAttribute() {
		setEmptyRepresentation(getEmptyEntity());
	}

	@Override
	public String getBssObjectName() {
		return "OrderItemAttribute";
	}
}
