// Stand-in for the Jira host API, which no reachable registry serves: only what this project calls.
package com.atlassian.jira.web.action;

import java.util.UUID;

import webwork.action.Action;

/**
 * Base of the host's web actions. The XSRF token is this request's, made when the action is.
 */
public class JiraWebActionSupport implements Action {
    private final String xsrfToken = UUID.randomUUID().toString();

    public String getXsrfToken() {
        return xsrfToken;
    }
}
