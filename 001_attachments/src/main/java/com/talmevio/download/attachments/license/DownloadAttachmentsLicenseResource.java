package com.talmevio.download.attachments.license;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

@Path("/license")
@Produces({ MediaType.APPLICATION_JSON })
@Consumes({ MediaType.APPLICATION_JSON })
public class DownloadAttachmentsLicenseResource
{
    private final DownloadAttachmentsLicenseService licenseService;



    public DownloadAttachmentsLicenseResource(final DownloadAttachmentsLicenseService licenseService)
    {
        this.licenseService = licenseService;
    }



    // A void GET answers 204 with no body, so only an exception from validateLicenseForRestService
    // can signal a failed check.
    @GET
    public void checkLicense()
    {
        this.licenseService.validateLicenseForRestService();
    }
}
