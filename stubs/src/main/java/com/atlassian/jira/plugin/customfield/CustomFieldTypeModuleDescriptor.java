// Stand-in for the Jira host API, which no reachable registry serves: only what this project calls.
package com.atlassian.jira.plugin.customfield;

import java.util.Map;

public interface CustomFieldTypeModuleDescriptor {
    Map<String, String> getParams();
}
