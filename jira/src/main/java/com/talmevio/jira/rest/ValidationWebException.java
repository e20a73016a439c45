/*
 * Signals a 400 Bad Request response. A single message is wrapped into a one-entry error
 * collection, or a ready collection is passed through.
 */
package com.talmevio.jira.rest;

import com.atlassian.jira.rest.api.util.ErrorCollection;

import jakarta.ws.rs.core.Response;

public class ValidationWebException extends BaseWebApplicationException {
    private static final long serialVersionUID = 1L;

    public ValidationWebException(String error) {
        super(Response.Status.BAD_REQUEST, ErrorCollection.of(error));
    }
    public ValidationWebException(ErrorCollection errors) {
        super(Response.Status.BAD_REQUEST, errors);
    }
}
