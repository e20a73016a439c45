package com.talmevio.jira.rest;

/**
 * Service verifying if user has sysadmin rights.
 */
public interface RestPermissionCheckService {
    /**
     * Raises exception {@link ForbiddenWebException} if the currently logged user lacks the system admin permission.
     */
    void verifyUserHasSystemAdminPermission();

    /**
     * Verifies if currently logged user has the system admin permission, optionally throwing exception if "No".
     */
    boolean verifyCurrentUserHasSystemAdminPermission(boolean raiseException);
}
