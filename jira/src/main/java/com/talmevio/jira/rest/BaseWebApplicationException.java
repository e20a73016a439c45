/*
 * Wraps an HTTP status and an error collection into a JAX-RS exception. The response carries the
 * errors as its entity and tells clients never to cache it.
 */
package com.talmevio.jira.rest;

import com.atlassian.jira.rest.api.http.CacheControl;
import com.atlassian.jira.rest.api.util.ErrorCollection;

import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.Response;

public class BaseWebApplicationException extends WebApplicationException {
    private static final long serialVersionUID = 1L;

    public BaseWebApplicationException(Response.Status status, ErrorCollection errors) {
        super(createResponse(status, errors));
    }

    /**
     * Static because the response must be built before the super constructor runs.
     */
    private static Response createResponse(Response.Status status, ErrorCollection errors) {
        return Response.status(status)
                       .entity(errors)
                       .cacheControl(CacheControl.never())
                       .build();
    }
}
