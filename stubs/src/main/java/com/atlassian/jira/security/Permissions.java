// Stand-in for the Jira host API, which no reachable registry serves: only what this project calls.
package com.atlassian.jira.security;

public final class Permissions {
    public static final int SYSTEM_ADMIN = 44;

    private Permissions() {
    }
}
