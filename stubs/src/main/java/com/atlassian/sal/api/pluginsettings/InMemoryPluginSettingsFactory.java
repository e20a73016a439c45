// Stand-in for the Jira host API, which no reachable registry serves: only what this project calls.
package com.atlassian.sal.api.pluginsettings;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Working in-memory replacement for the host's plugin settings: the global settings are one map
 * per factory.
 */
public class InMemoryPluginSettingsFactory implements PluginSettingsFactory {
    private final Map<String, Object> global = new ConcurrentHashMap<>();

    @Override
    public PluginSettings createGlobalSettings() {
        return new PluginSettings() {
            @Override
            public Object get(String key) {
                return global.get(key);
            }

            @Override
            public Object put(String key, Object value) {
                return global.put(key, value);
            }

            @Override
            public Object remove(String key) {
                return global.remove(key);
            }
        };
    }
}
