/*
 * Signals a 403 Forbidden response carrying the given errors, with the base class's no-cache
 * response.
 */
package com.talmevio.jira.rest;

import com.atlassian.jira.rest.api.util.ErrorCollection;

import jakarta.ws.rs.core.Response;

public class ForbiddenWebException extends BaseWebApplicationException {
    private static final long serialVersionUID = 1L;

    public ForbiddenWebException(ErrorCollection errors) {
        super(Response.Status.FORBIDDEN, errors);
    }
}
