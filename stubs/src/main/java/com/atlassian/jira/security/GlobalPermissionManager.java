// Stand-in for the Jira host API, which no reachable registry serves: only what this project calls.
package com.atlassian.jira.security;

import com.atlassian.jira.user.ApplicationUser;

public interface GlobalPermissionManager {
    boolean hasPermission(int permissionType, ApplicationUser user);
}
