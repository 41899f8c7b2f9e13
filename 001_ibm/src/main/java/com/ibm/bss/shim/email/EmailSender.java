/*
 * Builds and sends one MIME message per recipient through JavaMail, using the SMTP host and sender
 * addresses read from shared settings. A caller constructs the sender, may apply the override
 * setters, calls send(), and reads getLastErrorMessage() when it returns false. send() reuses a
 * single message object and chooses the primary, alternate or new address from the template name
 * and identity-provider mode. A configured debug recipient redirects every delivery. The static
 * test mode skips delivery and records the last body, address and template data, which all
 * instances share.
 */
package com.ibm.bss.shim.email;

import com.ibm.bss.shim.dto.member.Person;
import com.ibm.bss.shim.util.Utils;
import com.ibm.config.shared.SharedSettings;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.activation.CommandMap;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class provides email sending capabilities using the smtp server identified by the shared settings. The
 * "from" email address used for outgoing mail is also taken from the shared settings.
 */
public class EmailSender {
	private static final Logger LOG = LoggerFactory.getLogger(EmailSender.class.getName());

	/**
	 * Static and shared by every instance; each init() overwrites mail.smtp.host, and send() hands
	 * these properties to Session.getDefaultInstance.
	 */
	private static Properties MAILPROPS = new Properties();

	// Test mode parameters
	private static boolean s_testModeNoSend = false;
	/**
	 * Written by send() only while s_testModeNoSend is true and cleared by setTestMode; each
	 * recipient pass overwrites them, so they hold the last recipient's values.
	 */
	private static String s_testEmailBody = null;
	private static String s_testEmailToAddress = null;
	private static String s_testOverrideFromEmailAddress = null;
	private static String s_testOverrideFromEmailPersonal = null;
	private static String s_testTemplateName = null;
	private static Map<String, Object> s_testTemplateParams = null;

	private final Collection<Person> _recipients; // Users to send e-mail to
	private String _overrideMailSubject;
	private final EmailContent _content;
	private String _lastErrorMessage;
	/**
	 * When set, sendMail delivers every message to this address instead of the computed one.
	 */
	private String _debugRecipient;
	private String _signupEmailAddress; // The 'from' address for outgoing mail. This comes from the shared settings
	/**
	 * Stays null until send() fills it from the ProductFamilyShort template parameter, unless
	 * setOverrideSignupEmailPersonal supplies a value first.
	 */
	private String _signupEmailPersonal = null; // The 'friendly name' for the sender
	/**
	 * Read only when the template is "email_change_new_emailId_updated"; the person's own address
	 * is then not used.
	 */
	private String _newEmailAddress =null;
	
	public static final String DEFUALT_FROM_PERSONAL = "LotusLive Team"; // The 'personal name' for the sender

	/**
	 * The caller's collection is kept, not copied, so later changes to it affect which people
	 * send() mails.
	 */
	public EmailSender(final EmailContent content, final Collection<Person> recipients) {
		this._content = content;
		this._recipients = recipients;

		init();
	}

	public EmailSender(final EmailContent content, final Person recipient) {
		this._content = content;
		this._recipients = new ArrayList<Person>(1);
		_recipients.add(recipient);

		init();
	}

	/**
	 * Set method for indication that this instance is running in test mode. Non-docile JUnit tests can subscribe to
	 * this mode and suppress actual sending of emails. They can then inspect the email content etc and make test
	 * assertions about the tested methods ability to produce valid data
	 * 
	 * @param testMode
	 */
	public static void setTestMode(final boolean testMode) {
		// Clears every captured value, so a test only sees what the next send() records.
		s_testModeNoSend = testMode;
		s_testEmailBody = null;
		s_testEmailToAddress = null;
		s_testOverrideFromEmailAddress = null;
		s_testOverrideFromEmailPersonal = null;
		s_testTemplateName = null;
		s_testTemplateParams = null;
	}

	/**
	 * Get the email body captured while running in test mode.
	 * 
	 * @return
	 */
	public static String getTestEmailBody() {
		return s_testEmailBody;
	}

	public static String getTestToAddress() {
		return s_testEmailToAddress;
	}

	public static String getTestOverrideFromEmailAddress() {
		return s_testOverrideFromEmailAddress;
	}

	public static String getTestOverrideFromEmailPersonal() {
		return s_testOverrideFromEmailPersonal;
	}

	public static String getTestTemplateName() {
		return s_testTemplateName;
	}

	public static Map<String, Object> getTestTemplateParams() {
		return s_testTemplateParams;
	}

	// .. init() ...........................................................

	private void init() {

		final SharedSettings settings = SharedSettings.getInstance();

		final String smtpHost = settings.getServer("smtp");
		// MAILPROPS is static, so the host from the most recently constructed sender is the one
		// all later sessions receive.
		MAILPROPS.setProperty("mail.smtp.host", smtpHost);

		final String baseTemplateName = _content.getBaseTemplateName();
		final ArrayList<String> registrationTemplatesList = EmailContent.getRegistrationTemplatesList();

		// Registration templates use signup_admin_email as the From address and all other
		// templates use noreply_email.
		if (registrationTemplatesList.contains(baseTemplateName)) {
			_signupEmailAddress = settings.getProperty("signup_admin_email");
		} else {
			_signupEmailAddress = settings.getProperty("noreply_email");
		}

		// CM setting lets you override destination for all mail.
		_debugRecipient = settings.getProperty("email_debugrecipient");
		if (_debugRecipient != null && _debugRecipient.equals("<none>")) //$NON-NLS-1$
			_debugRecipient = null;

	}

	/**
	 * Get the EmailContent instance being used by this email sender
	 * 
	 * @return
	 */
	public EmailContent getContent() {
		return _content;
	}

	/**
	 * Get the Person instance used as the target of this email
	 * 
	 * @return
	 */
	public Collection<Person> getRecipients() {
		return _recipients;
	}

	public String getOverrideMailSubject() {
		return _overrideMailSubject;
	}

	public void setOverrideMailSubject(final String subject) {
		this._overrideMailSubject = subject;
	}

	/**
	 * Must be called after construction, because init() in the constructor sets this field.
	 */
	public void setOverrideSignupEmailAddress(final String emailAddress) {
		_signupEmailAddress = emailAddress;
	}

	public void setOverrideSignupEmailPersonal(final String personal) {
		_signupEmailPersonal = personal;
	}

	public void setNewEmailAddress(final String emailAddr) {
		_newEmailAddress = emailAddr;
	}

	// .. toAddress ..........................................................

	private InternetAddress toAddress(final Person person) throws UnsupportedEncodingException {

		// The display name is escaped before it becomes the personal part; the InternetAddress
		// constructor throws UnsupportedEncodingException if that name cannot be encoded.
		return new InternetAddress(person.getEmailAddress(), TextUtil.escapeMailHeader(person.getDisplayName())); 

	}

	private InternetAddress toAltAddress(final Person person) throws UnsupportedEncodingException {

		// Built for every recipient, even when the routing below never sends to it.
		return new InternetAddress(person.getAltEmailAddress(), TextUtil.escapeMailHeader(person.getDisplayName())); 

	}
	
	private InternetAddress toNewAddress(final Person person) throws UnsupportedEncodingException {

		// Takes the address from this instance and only the display name from the person.
		return new InternetAddress(_newEmailAddress, TextUtil.escapeMailHeader(person.getDisplayName())); 

	}
	
	// .. send ...............................................................

	public boolean send() {

		String mailSubjectCustom;
		String subj;
		boolean succeeded;
		// Declared outside the try so the catch blocks can name the last address built; it is null
		// if failure comes before the first recipient.
		InternetAddress to = null;
		InternetAddress toAlt = null;
		InternetAddress toNewEmail = null;
		try {

			InternetAddress overrideTo = null;
			if (_debugRecipient != null) {
				// A malformed debug address throws AddressException here, so send() returns false
				// before any mail goes out.
				overrideTo = new InternetAddress(_debugRecipient);
			}

			LOG.trace("Sending {} from {}", _content.getBaseTemplateName(), _content.getSender().getEmailAddress()); //$NON-NLS-1$
			LOG.trace("Sending to {} many recipients", _recipients.size()); //$NON-NLS-1$

			final Session session = Session.getDefaultInstance(MAILPROPS);
			final MimeMessage message = new MimeMessage(session);

			// Replies go to the content's sender, while From is the signup or no-reply address set
			// below.
			message.setReplyTo(new InternetAddress[] { toAddress(_content.getSender()) }); // signer
			message.setSentDate(new Date());

			// One MimeMessage serves every recipient; each pass overwrites subject, body, From and
			// the TO recipient.
			final Collection<? extends Object> recipients = getRecipients();
			for (Object recipient1 : recipients) {

				final Person recipient = (Person) recipient1;

				// An override subject applies to every recipient; otherwise the content supplies a
				// subject per recipient.
				mailSubjectCustom = getOverrideMailSubject();
				if (mailSubjectCustom == null)
					mailSubjectCustom = _content.getSubject(recipient);
				subj = TextUtil.escapeMailHeader(mailSubjectCustom);
				// Prefixes the product name and turns "&amp;" back into "&", e.g.
				// ProductFamilyShort "A &amp; B" with subject "Welcome" gives "A & B - Welcome".
				message.setSubject(_content.getTemplateParam("ProductFamilyShort").replace("&amp;", "&") + " - " + subj, "UTF-8");

				// Format "html" produces a multipart body from the content; any other value sends
				// plain UTF-8 text.
				if (_content.getMailFormat().equals("html")) { //$NON-NLS-1$

					final Multipart mimeContent = _content.getMimeContent(recipient);
					LOG.trace("Message Content text:\n {} html:\n {}", _content.getTextContent(recipient), _content //$NON-NLS-1$
							.getHtmlContent(recipient));
					// The body is captured before the content is set, so tests see exactly what
					// would be mailed.
					if (s_testModeNoSend)
						setS_testEmailBody(EmailContent.mimeAsString(mimeContent));
					
					message.setContent(mimeContent);
					message.setHeader("Content-Transfer-Encoding", "8bit");
					
				} else {

					final String textContent = _content.getTextContent(recipient);
					LOG.trace("Message Content:\n {}", textContent); //$NON-NLS-1$					
					if (s_testModeNoSend)
						setS_testEmailBody(textContent);
					
					message.setText(textContent,"UTF-8");
					message.setHeader("Content-Transfer-Encoding", "8bit");
				}

				to = toAddress(recipient);
				toAlt = toAltAddress(recipient);
				// Once filled, the value stays on the instance and is reused for later recipients
				// and later send() calls.
				if (_signupEmailPersonal == null) {
					_signupEmailPersonal = _content.getTemplateParam("ProductFamilyShort");
				}
				// Both address and personal name have "&amp;" unescaped, since the settings or
				// template values may carry that entity.
				message.setFrom(new InternetAddress(this._signupEmailAddress.replace("&amp;", "&"), this._signupEmailPersonal.replace("&amp;", "&")));

				if (!s_testModeNoSend) {
					
					final String templateName = _content.getBaseTemplateName();
					// Only registration templates get the subscriber-id and template-name headers.
					if (EmailContent.getRegistrationTemplatesList().contains(templateName)) {
						message.setHeader("X-SUBSCRIBERID", _content.getReceiverSubscriberId());
						message.setHeader("X-EMAILTEMPLATE", templateName);
					}

					// Updated-email templates use the plain subject without the product prefix.
					if (!Utils.isBssIdentityProvider()) { 
						if (EmailContent.getUpdatedEmailTemplateList().contains(templateName)) {
							message.setSubject(subj,"UTF-8");
						}
					}
					
					final String altEmailAddress = recipient.getAltEmailAddress();
					boolean altEmailAddressExists = false;
					// An alternate address counts only under the BSS identity provider and when it
					// is non-empty.
					if (Utils.isBssIdentityProvider() && altEmailAddress != null && altEmailAddress.length() > 0) {
						altEmailAddressExists = true;
					}

					// If an alternate email id exists and we are executing
					// the
					// template = 'user_add' then bulkInvite being called and
					// needs
					// to notify user of an alternate id user added so send an
					// email to
					// alternate email id rather than primary email id.

					if (altEmailAddressExists && templateName.equals("user_add")) {
						
						// For user_add with an alternate address, only the alternate address is
						// mailed, not the primary.
						sendMail(overrideTo, toAlt, message);
						
					} else if (_newEmailAddress!=null && templateName.equals("email_change_new_emailId_updated")){
						// send mail to new email addr
						toNewEmail = toNewAddress(recipient);
						// For the email-change template, only the new address receives the
						// message.
						sendMail(overrideTo, toNewEmail, message);
					}

					else if (templateName.equals("trial_self_purchase_confirm") || templateName.equals("trial_self_purchase_confirm_new_id")
							|| templateName.equals("trial_bpdemo_self_purchase_confirm")) {
						
						// Trial purchase confirmations go only to the primary address, never to
						// the alternate.
						if (recipient.getEmailAddress() != null) {
							sendMail(overrideTo, to, message);
						}

					} else {
						// Default case: alternate first, then primary, as two separate sends of
						// the same message; with a debug recipient, both land there.
						if (altEmailAddressExists) {
							sendMail(overrideTo, toAlt, message);
						}

						if (recipient.getEmailAddress() != null) {
							sendMail(overrideTo, to, message);
						}
					}

				} else {
					// In test mode nothing is sent, and the primary address, From values, template
					// name and parameters are recorded instead.
					setS_testEmailToAddress(to.getAddress());
					setS_testOverrideFromEmailAddress(_signupEmailAddress);
					setS_testOverrideFromEmailPersonal(_signupEmailPersonal);
					setS_testTemplateName(_content.getBaseTemplateName());
					setS_testTemplateParams(_content.templateParams);
					if (overrideTo == null) {
						LOG.info("TEST OVERRIDE: not sending email to {}", to); //$NON-NLS-1$
					} else {
						LOG.trace("TEST OVERRIDE: not sending email to {}  instead of  {}", overrideTo, to); //$NON-NLS-1$
					}
				}
			}
			// True only if every recipient was processed without a checked exception; runtime
			// exceptions propagate to the caller.
			succeeded = true;

		} catch (final AddressException e) {
			// The four catch blocks are identical: record a message naming the last address, log
			// it only outside test mode, and return false.
			_lastErrorMessage = "Exception sending email to : " + to + " " + e.getMessage();
			if (!s_testModeNoSend)
				LOG.error(_lastErrorMessage, e);
			succeeded = false;

		} catch (final UnsupportedEncodingException e) {
			_lastErrorMessage = "Exception sending email to : " + to + " " + e.getMessage();
			if (!s_testModeNoSend)
				LOG.error(_lastErrorMessage, e);
			succeeded = false;

		} catch (final MessagingException e) {
			_lastErrorMessage = "Exception sending email to : " + to + " " + e.getMessage();
			if (!s_testModeNoSend)
				LOG.error(_lastErrorMessage, e);
			succeeded = false;

		} catch (final IOException e) {
			_lastErrorMessage = "Exception sending email to : " + to + " " + e.getMessage();
			if (!s_testModeNoSend)
				LOG.error(_lastErrorMessage, e);
			succeeded = false;
		}
		return succeeded;
	}

	/**
	 * Return error message useful for presenting to human
	 * 
	 * @return
	 */
	public String getLastErrorMessage() {
		return _lastErrorMessage;
	}

	private void sendMail(final InternetAddress overrideTo, InternetAddress to, final MimeMessage message)
			throws MessagingException {

		if (overrideTo == null) {
			LOG.info("Sending email to {}", to); //$NON-NLS-1$
		} else {
			LOG.warn("TEST: Sending email to {}  instead of {}", overrideTo, to); //$NON-NLS-1$
			to = overrideTo;
		}
		// setRecipient replaces any earlier TO address, so each call targets exactly one address.
		message.setRecipient(MimeMessage.RecipientType.TO, to);
		
		// Null resets the activation framework's default command map before each transport send.
		CommandMap.setDefaultCommandMap(null);
		
		// The branding reset after this line runs only if the send returns without throwing.
		Transport.send(message);

		// reset branding info
		EmailContent.resetBrandingInfo();
	}

	public static synchronized void setS_testModeNoSend(boolean s_testModeNoSend) {
		EmailSender.s_testModeNoSend = s_testModeNoSend;
	}

	public static synchronized void setS_testEmailBody(String s_testEmailBody) {
		EmailSender.s_testEmailBody = s_testEmailBody;
	}

	public static synchronized void setS_testEmailToAddress(String s_testEmailToAddress) {
		EmailSender.s_testEmailToAddress = s_testEmailToAddress;
	}

	public static synchronized void setS_testOverrideFromEmailAddress(String s_testOverrideFromEmailAddress) {
		EmailSender.s_testOverrideFromEmailAddress = s_testOverrideFromEmailAddress;
	}

	public static synchronized void setS_testOverrideFromEmailPersonal(String s_testOverrideFromEmailPersonal) {
		EmailSender.s_testOverrideFromEmailPersonal = s_testOverrideFromEmailPersonal;
	}

	public static synchronized void setS_testTemplateName(String s_testTemplateName) {
		EmailSender.s_testTemplateName = s_testTemplateName;
	}

	public static synchronized void setS_testTemplateParams(Map<String, Object> s_testTemplateParams) {
		
		// Copies into a new map, so later changes to the content's parameters leave the captured
		// values unchanged; a null argument makes putAll throw.
		EmailSender.s_testTemplateParams = new HashMap<String, Object>();
		EmailSender.s_testTemplateParams.putAll(s_testTemplateParams);
		
	}
}
