/*
 * Calls the licence REST resource over a real licence service and checks the response it throws
 * when the licence fails. get wires the resource with the given manager and the
 * download-attachments bundle, and requires checkLicense to throw WebApplicationException.
 * assertRefused then checks for status 400, one translated error message and a Cache-Control
 * header containing no-cache. A missing licence and a licence carrying an error must both give
 * this same response.
 */
package com.talmevio.download.attachments.license;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.atlassian.jira.rest.api.util.ErrorCollection;
import com.atlassian.sal.api.message.ResourceBundleI18nResolver;
import com.atlassian.upm.api.license.PluginLicenseManager;
import com.atlassian.upm.api.license.RefusingPluginLicenseManager;
import com.atlassian.upm.api.license.entity.LicenseError;
import com.atlassian.upm.api.license.entity.PluginLicense;
import com.atlassian.upm.api.util.Option;

import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.Response;

import java.util.List;

import org.junit.jupiter.api.Test;

class DownloadAttachmentsLicenseResourceTest {

    private static Response get(PluginLicenseManager licenseManager) {
        DownloadAttachmentsLicenseResource resource = new DownloadAttachmentsLicenseResource(
                new DownloadAttachmentsLicenseService(licenseManager, new ResourceBundleI18nResolver("i18n/download-attachments")));
        // assertThrows fails the test if checkLicense returns normally; the thrown exception
        // carries the full response.
        return assertThrows(WebApplicationException.class, resource::checkLicense).getResponse();
    }

    private static void assertRefused(Response response) {
        assertEquals(400, response.getStatus());
        assertEquals(List.of("The Download Attachments licence is not valid."),
                List.copyOf(((ErrorCollection) response.getEntity()).getErrorMessages()));
        assertTrue(response.getHeaderString("Cache-Control").contains("no-cache"));
    }

    @Test
    void noLicenceIsRefusedWith400() {
        assertRefused(get(new RefusingPluginLicenseManager()));
    }

    @Test
    void aLicenceWithAnErrorIsRefusedTheSameWay() {
        PluginLicense license = mock(PluginLicense.class);
        // The licence exists but reports EXPIRED, and it must be refused exactly like no licence
        // at all.
        when(license.getError()).thenReturn(Option.some(LicenseError.EXPIRED));
        PluginLicenseManager licenseManager = mock(PluginLicenseManager.class);
        when(licenseManager.getLicense()).thenReturn(Option.some(license));

        assertRefused(get(licenseManager));
    }
}
