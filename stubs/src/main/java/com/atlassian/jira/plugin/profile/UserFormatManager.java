// Stand-in for the Jira host API, which no reachable registry serves: only what this project calls.
package com.atlassian.jira.plugin.profile;

import java.util.Map;

public interface UserFormatManager {
    String formatUserkey(String userKey, String formatterType, String id, Map<String, Object> params);
}
