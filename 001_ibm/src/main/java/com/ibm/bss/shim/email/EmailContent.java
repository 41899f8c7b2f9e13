package com.ibm.bss.shim.email;

import com.ibm.bss.shim.dto.member.Person;
import com.ibm.config.shared.SharedSettings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The content of one notification e-mail, built from a Velocity template name and a language.
 * <ul>
 * <li>Text body: template {@code <name>.vm}; html body: template {@code <name>_html.vm}, both found by
 * {@link EmailTemplates}. The mail format is "html" when the html template exists, "text" otherwise.</li>
 * <li>Subject: key {@code <name>.subject} of the e-mail bundle ({@link Messages}), in the given language.</li>
 * <li>Template parameters hold plain text; the html body gets String values HTML-escaped.</li>
 * </ul>
 */
public class EmailContent {
	private static final Logger LOG = LoggerFactory.getLogger(EmailContent.class.getName());

	public static final String FORMAT_HTML = "html"; //$NON-NLS-1$
	public static final String FORMAT_TEXT = "text"; //$NON-NLS-1$

	private static final String CHARSET = "UTF-8"; //$NON-NLS-1$
	private static final String HTML_TEMPLATE_SUFFIX = "_html"; //$NON-NLS-1$
	private static final String SUBJECT_KEY_SUFFIX = ".subject"; //$NON-NLS-1$

	// Template parameter names
	private static final String PARAM_PRODUCT_FAMILY_SHORT = "ProductFamilyShort"; //$NON-NLS-1$ bundle key of the same name
	private static final String PARAM_PERSON_NAME = "PersonName"; //$NON-NLS-1$
	private static final String PARAM_RECIPIENT_NAME = "RecipientName"; //$NON-NLS-1$
	private static final String PARAM_CUSTOM_MESSAGE = "CustomMessage"; //$NON-NLS-1$
	private static final String PARAM_LINK_URL = "LinkURL"; //$NON-NLS-1$
	private static final String PARAM_ORG_NAME = "OrgName"; //$NON-NLS-1$
	private static final String PARAM_IS_IBMER = "IsIBMer"; //$NON-NLS-1$
	private static final String PARAM_SUBSCRIBER_STATE = "SubscriberState"; //$NON-NLS-1$

	// Invitations and sign-up confirmations: sent from the signup address, with X-SUBSCRIBERID/X-EMAILTEMPLATE headers
	private static final List<String> REGISTRATION_TEMPLATES = Collections.unmodifiableList(Arrays.asList("user_add", //$NON-NLS-1$
			"guest_add", "trial_self_purchase_confirm", "trial_self_purchase_confirm_new_id", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			"trial_bpdemo_self_purchase_confirm")); //$NON-NLS-1$

	// Updated-email templates: subject without the product prefix when BSS is not the identity provider
	private static final List<String> UPDATED_EMAIL_TEMPLATES = Collections.unmodifiableList(Arrays
			.asList("email_change_new_emailId_updated")); //$NON-NLS-1$

	/** Parameters passed to the templates; read directly by {@link EmailSender} in test mode. */
	final Map<String, Object> templateParams = new HashMap<String, Object>();

	private final String _baseTemplateName;
	private final Locale _locale;
	private String _receiverSubscriberId;

	/**
	 * @param person the person the mail is about (template parameter PersonName)
	 * @param templateName the template name without ".vm", e.g. "user_add"
	 * @param languageCode e.g. "en_US", for the subject and ProductFamilyShort; null means the default locale
	 */
	public EmailContent(final Person person, final String templateName, final String languageCode) {
		_baseTemplateName = templateName;
		// The bundle uses underscores and forLanguageTag needs hyphens: "en_US" becomes tag
		// "en-US".
		_locale = languageCode == null ? Locale.getDefault() : Locale.forLanguageTag(languageCode.replace('_', '-'));

		// Messages answers "!key!" for a missing key, so this is never null (EmailSender relies on it)
		templateParams.put(PARAM_PRODUCT_FAMILY_SHORT, Messages.getString(PARAM_PRODUCT_FAMILY_SHORT, _locale));
		// Without a person, PersonName is left unset rather than set to null.
		if (person != null) {
			templateParams.put(PARAM_PERSON_NAME, person.getDisplayName());
		}
	}

	/**
	 * @return a new list of the templates that are registration (invitation / sign-up) mails
	 */
	public static ArrayList<String> getRegistrationTemplatesList() {
		// A fresh copy each call, so callers may change it without touching
		// REGISTRATION_TEMPLATES.
		return new ArrayList<String>(REGISTRATION_TEMPLATES);
	}

	/**
	 * @return the templates that tell a user about a changed e-mail address
	 */
	public static List<String> getUpdatedEmailTemplateList() {
		// The list is unmodifiable; adding to it throws UnsupportedOperationException.
		return UPDATED_EMAIL_TEMPLATES;
	}

	/**
	 * @return the multipart as MIME text, as it would be sent
	 */
	public static String mimeAsString(final Multipart multipart) throws IOException, MessagingException {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		multipart.writeTo(out);
		// The parts are written with UTF-8 text, so decoding the bytes as UTF-8 gives the same
		// characters.
		return out.toString(CHARSET);
	}

	/**
	 * Called after every send. EmailContent keeps no branding state (no caller sets any), so there is nothing to clear.
	 */
	public static void resetBrandingInfo() {
		// nothing to reset
	}

	public String getBaseTemplateName() {
		return _baseTemplateName;
	}

	/**
	 * @return the person the mail is sent on behalf of (reply-to): the signup address for registration templates,
	 *         the noreply address otherwise, named after ProductFamilyShort
	 */
	public Person getSender() {
		final SharedSettings settings = SharedSettings.getInstance();
		final Person sender = new Person();
		// Membership in REGISTRATION_TEMPLATES alone decides the address, so adding a template
		// there moves it to the signup address.
		sender.setEmailAddress(settings.getProperty(REGISTRATION_TEMPLATES.contains(_baseTemplateName)
				? "signup_admin_email" : "noreply_email")); //$NON-NLS-1$ //$NON-NLS-2$
		// Uses the localized ProductFamilyShort, which is "!ProductFamilyShort!" when the bundle
		// lacks the key.
		sender.setDisplayName(getTemplateParam(PARAM_PRODUCT_FAMILY_SHORT));
		return sender;
	}

	/**
	 * @return the bundle text of key {@code <templateName>.subject} in the mail's language
	 */
	public String getSubject(final Person recipient) {
		// A template with no subject key gets "!<name>.subject!" as its subject.
		return Messages.getString(_baseTemplateName + SUBJECT_KEY_SUFFIX, _locale);
	}

	/**
	 * @return the parameter as text, or null when it is not set
	 */
	public String getTemplateParam(final String name) {
		final Object value = templateParams.get(name);
		return value == null ? null : value.toString();
	}

	/**
	 * @return "html" when the template {@code <name>_html} exists, "text" otherwise
	 */
	public String getMailFormat() {
		try {
			// The html template's existence is probed by loading it; this runs again every time
			// the format is asked for.
			EmailTemplates.instance().getTemplate(_baseTemplateName + HTML_TEMPLATE_SUFFIX);
			return FORMAT_HTML;
		} catch (final ResourceNotFoundException e) {
			LOG.trace("No html template for {}, sending text", _baseTemplateName); //$NON-NLS-1$
			return FORMAT_TEXT;
		}
	}

	/**
	 * @return a multipart/alternative with the text body and, for the html format, the html body
	 */
	public Multipart getMimeContent(final Person recipient) throws IOException, MessagingException {
		// In multipart/alternative, mail clients show the last part they understand, so the html
		// part must come after the text part.
		final MimeMultipart multipart = new MimeMultipart("alternative"); //$NON-NLS-1$
		final MimeBodyPart text = new MimeBodyPart();
		// The text part is always present, even for html mails.
		text.setText(getTextContent(recipient), CHARSET);
		multipart.addBodyPart(text);
		if (FORMAT_HTML.equals(getMailFormat())) {
			final MimeBodyPart html = new MimeBodyPart();
			html.setText(getHtmlContent(recipient), CHARSET, FORMAT_HTML);
			multipart.addBodyPart(html);
		}
		return multipart;
	}

	/**
	 * @return the text body, from template {@code <name>}
	 */
	public String getTextContent(final Person recipient) throws IOException {
		return EmailTemplates.instance().doTemplate(_baseTemplateName, paramsFor(recipient, false));
	}

	/**
	 * @return the html body, from template {@code <name>_html}
	 */
	public String getHtmlContent(final Person recipient) throws IOException {
		return EmailTemplates.instance().doTemplate(_baseTemplateName + HTML_TEMPLATE_SUFFIX, paramsFor(recipient, true));
	}

	public String getReceiverSubscriberId() {
		return _receiverSubscriberId;
	}

	public void setReceiverSubscriberId(final String receiverSubscriberId) {
		_receiverSubscriberId = receiverSubscriberId;
	}

	public void setCustomMessage(final String customMessage) {
		templateParams.put(PARAM_CUSTOM_MESSAGE, customMessage);
	}

	public void setLinkURL(final String linkURL) {
		templateParams.put(PARAM_LINK_URL, linkURL);
	}

	public void setOrgName(final String orgName) {
		templateParams.put(PARAM_ORG_NAME, orgName);
	}

	public void setIsIBMer(final boolean isIBMer) {
		templateParams.put(PARAM_IS_IBMER, Boolean.valueOf(isIBMer));
	}

	public void setSubsciberState(final String subscriberState) {
		templateParams.put(PARAM_SUBSCRIBER_STATE, subscriberState);
	}

	/**
	 * Adds (or replaces) template parameters, e.g. "Subscriptions".
	 */
	public void addTemplateParams(final Map<String, Object> params) {
		// Same-named entries replace existing ones, including PersonName and ProductFamilyShort
		// set by the constructor.
		templateParams.putAll(params);
	}

	/**
	 * The template parameters plus RecipientName; for html, String values are HTML-escaped.
	 */
	private Map<String, Object> paramsFor(final Person recipient, final boolean html) {
		// Work on a copy so that escaping and RecipientName never change templateParams; both
		// bodies start from the same values.
		final Map<String, Object> params = new HashMap<String, Object>(templateParams);
		if (recipient != null) {
			// With a null recipient, RecipientName is absent unless addTemplateParams supplied it.
			params.put(PARAM_RECIPIENT_NAME, recipient.getDisplayName());
		}
		if (html) {
			for (final Map.Entry<String, Object> entry : params.entrySet()) {
				// Only String values are escaped: "A & B" becomes "A &amp; B", while Booleans,
				// lists and other objects go through unchanged.
				if (entry.getValue() instanceof String) {
					// Replacing an entry's value does not change the map's structure, so it is
					// allowed during iteration.
					entry.setValue(StringEscapeUtils.escapeHtml((String) entry.getValue()));
				}
			}
		}
		return params;
	}
}
