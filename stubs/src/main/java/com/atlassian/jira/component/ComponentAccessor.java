// Stand-in for the Jira host API, which no reachable registry serves: only what this project calls.
package com.atlassian.jira.component;

import com.atlassian.jira.config.properties.ApplicationProperties;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands out the host's application properties, which the host (a test or the example) sets.
 */
public final class ComponentAccessor {
    private static final ApplicationProperties applicationProperties = new ApplicationProperties() {
        private final Map<String, String> values = new ConcurrentHashMap<>();

        @Override
        public String getString(String key) {
            return values.get(key);
        }

        @Override
        public void setString(String key, String value) {
            values.put(key, value);
        }
    };

    private ComponentAccessor() {
    }

    public static ApplicationProperties getApplicationProperties() {
        return applicationProperties;
    }
}
