/*
 * Exposes a JSON REST endpoint at /license whose GET request does nothing but ask the given
 * license service to validate the license for REST use.
 */
package com.talmevio.download.attachments.license;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.MediaType;

@Path("/license")
@Produces({MediaType.APPLICATION_JSON})
@Consumes({MediaType.APPLICATION_JSON})
public class DownloadAttachmentsLicenseResource
{
    private final DownloadAttachmentsLicenseService licenseService;

    public DownloadAttachmentsLicenseResource( final DownloadAttachmentsLicenseService licenseService )
    {
        this.licenseService = licenseService;
    }

    /**
     * Check the validity of the license.
     *
     * Throws WebApplicationException
     */

    @GET
    public void checkLicense() throws WebApplicationException
    {
        // Any WebApplicationException thrown by the service propagates to the JAX-RS runtime,
        // which turns it into the HTTP error response; returning normally gives 204 No Content.
        this.licenseService.validateLicenseForRestService();
    }
}
