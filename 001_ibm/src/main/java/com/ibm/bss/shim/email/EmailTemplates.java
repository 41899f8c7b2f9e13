package com.ibm.bss.shim.email;

import com.ibm.bss.shim.util.Utils;
import com.ibm.config.shared.SharedSettings;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.context.Context;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.helpers.MessageFormatter;

/**
 * Class is responsible for finding and evaluating Velocity templates to create e-mails.
 */
public class EmailTemplates {
	private static final String TEMPLATE_CONFIG_PATH = "email.templates";
	private static final String TEMPLATE_CONFIG_DIR = "bss.shim";
	private static final String TEMPLATE_CONFIG_SCX_DIR = "scx";
	private static final Logger LOG = LoggerFactory.getLogger(EmailTemplates.class.getName());

	private final VelocityEngine _engine;
	private final File _templateDir;
	private final Map<String, Template> _cache;

	private static EmailTemplates s_instance = null;

	private EmailTemplates() {
		_engine = new VelocityEngine();
		_cache = new HashMap<String, Template>();

		final SharedSettings settings = SharedSettings.getInstance();
		final File configFs = new File(settings.getConfigFS());

		// Non-BSS identity providers read templates from email.templates/scx under the config file
		// system. BSS reads them from email.templates/bss.shim.
		if (!Utils.isBssIdentityProvider())
			_templateDir = new File(new File(configFs, "email.templates"),TEMPLATE_CONFIG_SCX_DIR); //$NON-NLS-1$
		else
			_templateDir = new File(new File(configFs, TEMPLATE_CONFIG_PATH), TEMPLATE_CONFIG_DIR); //$NON-NLS-1$

		// This throw leaves s_instance null, so every later call to instance() tries the
		// construction again.
		if (!_templateDir.exists()) {
			throw new RuntimeException(_templateDir + " does not exist");
		}

		final Properties p = new Properties();
		p.setProperty("file.resource.loader.path", _templateDir.getAbsolutePath());
		// NullLogSystem silences Velocity's own logging, so template problems show only through
		// this class's log.
		p.setProperty("runtime.log.logsystem.class", "org.apache.velocity.runtime.log.NullLogSystem");

		try {
			_engine.init(p);
		} catch (Exception e) {
			LOG.error("Failure to init Velocity Engine", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Get singleton instance of the class
	 * 
	 * @return Class instance
	 */
	public static synchronized EmailTemplates instance() {
		// Lazily created under the class lock, so there is one engine and template cache per JVM.
		if (s_instance == null) {
			s_instance = new EmailTemplates();
		}
		return s_instance;
	}

	/**
	 * Get the templates config directory for debugging purposes
	 * 
	 * @return String representation of the templates dir
	 */

	public String getTemplateDir() {
		return _templateDir.getAbsolutePath();
	}

	/**
	 * Gets a Template instance for the specified template name. If the template is found in cache then that is
	 * returned otherwise the file system is searched for the template.
	 * 
	 * @param templateName
	 * @return Template instance. NULL if the template could not be parsed or loaded
	 * @throws ResourceNotFoundException if the template file was not found
	 */

	public synchronized Template getTemplate(String templateName) {
		// The cache is keyed by the name without ".vm". Templates that fail to parse are not
		// cached and are loaded again on every call.
		Template template = _cache.get(templateName);
		if (template == null) {
			String templateFileName = templateName + ".vm";
			try {
				template = _engine.getTemplate(templateFileName, "UTF-8");
				_cache.put(templateName, template);
			} catch (final ResourceNotFoundException e) {
				final String msg = "Template " + templateFileName + " was not found in " + _templateDir;
				// A missing file is rethrown with the directory added. Parse and other errors are
				// only logged, and null is returned.
				throw new ResourceNotFoundException(msg, e);
			} catch (final ParseErrorException e) {
				final String resource = MessageFormatter.format("Template {} in {}", templateFileName, _templateDir).getMessage();
				LOG.error(resource + " cannot be parsed", e);
			} catch (final Exception e) {
				final String resource = MessageFormatter.format("Template {} in {}", templateFileName, _templateDir).getMessage();
				LOG.error("Unexpected exception in retrieving " + resource, e);
			}
		}
		return template;
	}

	/**
	 * Executes a Velocity template file returning the result. Templates are searched for in the email templates config
	 * dir.
	 * 
	 * @param templateName
	 *            Name of email template file
	 * @param params
	 *            Parameters to pass into the template
	 * @return Template content after evaluation
	 * @throws IOException
	 */
	public String doTemplate(final String templateName, final Map<String, Object> params) throws IOException {
		// The Velocity context wraps params, so the map's keys are the variable names the template
		// sees.
		final Context context = new VelocityContext(params);
		final Template template = getTemplate(templateName);
		final StringWriter writer = new StringWriter();
		template.merge(context, writer);

		return writer.toString();

	}
}
