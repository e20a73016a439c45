// Stand-in for the Jira host API, which no reachable registry serves: only what this project calls.
package com.atlassian.jira.user;

public final class ApplicationUsers {
    private ApplicationUsers() {
    }

    /**
     * The user with the given key. No user store stands behind this stand-in, so the user knows
     * its key alone and shows it as its name.
     */
    public static ApplicationUser byKey(final String key) {
        if (key == null) {
            return null;
        }
        return new ApplicationUser() {
            @Override
            public String getKey() {
                return key;
            }

            @Override
            public String getDisplayName() {
                return key;
            }
        };
    }
}
