/*
 * Declares the SPI validation calls, each of which can throw BssCallException from the remote
 * call. validateEmail reports its outcome as one of three strings, and validateUserName and the
 * two yes/no checks return a boolean. The Notes attribute checks return a NotesAttributeResult,
 * whose pass flag and additive error code the caller reads together.
 */
package com.ibm.bss.spi;

import com.ibm.bss.shim.exceptions.BssCallException;

/**
 * SPI ValidationService: validates e-mail addresses, user names and Notes attributes against the mail back end.
 */
public interface ValidationService extends SpiService {

	/**
	 * @return "success", "invalidDomain" or "invalidEmail"
	 */
	String validateEmail(String customerId, String email) throws BssCallException;

	String validateEmail(String customerId, String subscriberId, String email) throws BssCallException;

	boolean validateUserName(String customerId, String firstName, String lastName) throws BssCallException;

	/**
	 * The error codes add up: an invalid DN together with an invalid template gives 10 + 100 =
	 * 110, and the negative values stand for a missing DN or a missing template.
	 */
	NotesAttributeResult validateNotesAttribute(String customerId, String subscriberId, String firstName,
			String lastName, String locale, String distinguishedName, String template, boolean migration)
			throws BssCallException;

	NotesAttributeResult validateNotesAttribute(String customerId, String subscriberId, String firstName,
			String lastName, String locale, String distinguishedName, String template, boolean migration,
			String requester) throws BssCallException;

	/**
	 * Takes no customer id, so the check of a modified user identifies the user by subscriber id
	 * alone.
	 */
	NotesAttributeResult validateModifiedNotesAttributes(String subscriberId, String firstName, String lastName,
			String locale, String distinguishedName, String template) throws BssCallException;

	NotesAttributeResult validateModifiedNotesAttributes(String subscriberId, String firstName, String lastName,
			String locale, String distinguishedName, String template, String requester) throws BssCallException;

	boolean validateIsNotesHybridCustomer(String customerId) throws BssCallException;

	boolean canAdministerUser(String customerId, String emailOrSubscriberId) throws BssCallException;
}
