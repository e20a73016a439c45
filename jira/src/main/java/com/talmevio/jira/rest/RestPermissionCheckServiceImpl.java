/*
 * Checks whether the user of the current request holds the global system-admin permission, and on
 * request turns a refusal into a 403 response. The no-argument check delegates to the flag-taking
 * one with throwing turned on, so both share one permission lookup.
 */
package com.talmevio.jira.rest;

import com.atlassian.jira.rest.api.util.ErrorCollection;
import com.atlassian.jira.security.GlobalPermissionManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.Permissions;

import org.springframework.stereotype.Service;

@Service
public class RestPermissionCheckServiceImpl implements RestPermissionCheckService {
    private final JiraAuthenticationContext jiraAuthenticationContext;
    private final GlobalPermissionManager globalPermissionManager;

    public RestPermissionCheckServiceImpl(
            JiraAuthenticationContext jiraAuthenticationContext,
            GlobalPermissionManager globalPermissionManager
    ) {
        this.jiraAuthenticationContext = jiraAuthenticationContext;
        this.globalPermissionManager = globalPermissionManager;
    }

    @Override
    public void verifyUserHasSystemAdminPermission() {
        verifyCurrentUserHasSystemAdminPermission(true);
    }

    @Override
    public boolean verifyCurrentUserHasSystemAdminPermission(boolean raiseException) {
        // Asks the global permission manager about the user the authentication context reports for
        // this request.
        boolean hasAdminPermission = globalPermissionManager.hasPermission(
                Permissions.SYSTEM_ADMIN,
                jiraAuthenticationContext.getUser()
        );

        // Only a refusal with the flag set throws; with the flag off, false is returned for the
        // caller to act on.
        if (raiseException && !hasAdminPermission) {
            throw new ForbiddenWebException(ErrorCollection.of("SYSTEM_ADMIN permission required"));
        }

        return hasAdminPermission;
    }
}
