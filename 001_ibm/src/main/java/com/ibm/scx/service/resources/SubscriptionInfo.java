/*
 * Mutable holder for one subscription's descriptive fields, with a getter and setter per field and
 * no validation, parsing or derived values.
 */
package com.ibm.scx.service.resources;

public class SubscriptionInfo {

	/**
	 * Fields have package access, so classes in this package can read or write them without the
	 * accessors; every String field starts as null until set.
	 */
	String offeringType;
	String shortDescription;
	String offeringDescription;
	/**
	 * Free-text unit for durationLength; nothing here checks that the two are set together or
	 * agree.
	 */
	String durationUnits;
	/**
	 * Both dates are held as plain strings, so no format is enforced and no comparison or date
	 * arithmetic is possible without parsing them first.
	 */
	String expirationDate;
	String effectiveDate;
	String orderConfirmationNumber;
	String linkToService;
	String supportLink;
	String learnAbout;
	String subscriptionName;
	/**
	 * An int, so it starts at 0 rather than null, and a stored 0 cannot be told apart from a
	 * length that was never set.
	 */
	int durationLength;
	String termsAndConds;
	String offeringId;

	public String getLearnAbout() {
		return learnAbout;
	}

	public void setLearnAbout(String learnAbout) {
		this.learnAbout = learnAbout;
	}

	public String getTermsAndConds() {
		return termsAndConds;
	}

	public void setTermsAndConds(String termsAndConds) {
		this.termsAndConds = termsAndConds;
	}

	public String getOfferingDescription() {
		return offeringDescription;
	}

	public void setOfferingDescription(String offeringDescription) {
		this.offeringDescription = offeringDescription;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	public String getOfferingType() {
		return offeringType;
	}

	public void setOfferingType(String offeringType) {
		this.offeringType = offeringType;
	}

	public String getSubscriptionName() {
		return subscriptionName;
	}

	public void setSubscriptionName(String subscriptionName) {
		this.subscriptionName = subscriptionName;
	}

	public String getDurationUnits() {
		return durationUnits;
	}

	public void setDurationUnits(String durationUnits) {
		this.durationUnits = durationUnits;
	}

	public String getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(String expirationDate) {
		this.expirationDate = expirationDate;
	}

	public String getEffectiveDate() {
		return effectiveDate;
	}

	public void setEffectiveDate(String effectiveDate) {
		this.effectiveDate = effectiveDate;
	}

	public String getOrderConfirmationNumber() {
		return orderConfirmationNumber;
	}

	public void setOrderConfirmationNumber(String orderConfirmationNumber) {
		this.orderConfirmationNumber = orderConfirmationNumber;
	}

	public String getLinkToService() {
		return linkToService;
	}

	public void setLinkToService(String linkToService) {
		this.linkToService = linkToService;
	}

	public String getSupportLink() {
		return supportLink;
	}

	public void setSupportLink(String supportLink) {
		this.supportLink = supportLink;
	}

	public int getDurationLength() {
		return durationLength;
	}

	public void setDurationLength(int durationLength) {
		this.durationLength = durationLength;
	}

	public String getOfferingId() {
		return offeringId;
	}

	public void setOfferingId(String offeringId) {
		this.offeringId = offeringId;
	}

}
