/*
 * Ties the shared plugin license checks to this add-on by giving the parent service the license
 * manager, message resolver and a fixed display name.
 */
package com.talmevio.download.attachments.license;

import com.talmevio.jira.license.PluginLicenseService;
import com.atlassian.sal.api.message.I18nResolver;
import com.atlassian.upm.api.license.PluginLicenseManager;

public class DownloadAttachmentsLicenseService extends PluginLicenseService
{
    public DownloadAttachmentsLicenseService(final PluginLicenseManager pluginLicenseManager, final I18nResolver i18nResolver)
    {
        super(pluginLicenseManager, i18nResolver, "Download Attachments");
    }
}
