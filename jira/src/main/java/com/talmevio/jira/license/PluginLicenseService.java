/*
 * Base for plugin license checks. It asks the plugin license manager for the current license and
 * treats a missing license, or one that reports an error, as invalid unless a JVM system property
 * turns checking off. The REST variant turns an invalid result into a ValidationWebException. Both
 * paths use the same localized message built from the plugin name.
 */
package com.talmevio.jira.license;

import com.talmevio.jira.rest.ValidationWebException;
import com.atlassian.sal.api.message.I18nResolver;
import com.atlassian.upm.api.license.PluginLicenseManager;
import com.atlassian.upm.api.license.entity.PluginLicense;
import com.atlassian.upm.api.util.Option;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class PluginLicenseService {

	private static final Logger log = LoggerFactory.getLogger(PluginLicenseService.class);

	/**
	 * Read once per instance at construction. Boolean.valueOf gives false when the property is
	 * absent or holds any text other than "true" in any case, so checking is on by default.
	 */
	private final boolean dontCheckLicense = Boolean.valueOf(System.getProperty("com.talmevio.jiraserver.license.dontcheck"));
	private final PluginLicenseManager pluginLicenseManager;
	private final I18nResolver i18nResolver;
	private final String pluginName;

	public PluginLicenseService(PluginLicenseManager pluginLicenseManager, I18nResolver i18nResolver, String pluginName) {
		this.pluginLicenseManager = pluginLicenseManager;
		this.i18nResolver = i18nResolver;
		this.pluginName = pluginName;
	}

	public boolean isPluginLicenseValid() {
		if (!dontCheckLicense) {
			final Option<PluginLicense> license = pluginLicenseManager.getLicense();
			// Either failure case logs the localized message as a warning before returning false.
			if (!license.isDefined() || license.get().getError().isDefined()) {
				log.warn(getLicenseErrorMessage());
				return false;
			}
		}

		return true;
	}

	public void validateLicenseForRestService() {
		if (!isPluginLicenseValid()) {
			throw new ValidationWebException(getLicenseErrorMessage());
		}
	}

	public String getLicenseErrorMessage() {
		// The plugin name is the single argument substituted into the message key.
		return i18nResolver.getText("commons-jiraserver-basic.license.error.notValid", new Serializable[] { pluginName });
	}

}
