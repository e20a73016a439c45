// Stand-in for the Jira host API, which no reachable registry serves: only what this project calls.
package com.atlassian.sal.api.pluginsettings;

public interface PluginSettingsFactory {
    PluginSettings createGlobalSettings();
}
