// Stand-in for the Jira host API, which no reachable registry serves: only what this project calls.
package com.atlassian.jira.config.properties;

public interface ApplicationProperties {
    String getString(String key);

    void setString(String key, String value);
}
