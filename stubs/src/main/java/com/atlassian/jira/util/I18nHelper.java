// Stand-in for the Jira host API, which no reachable registry serves: only what this project calls.
package com.atlassian.jira.util;

public interface I18nHelper {
    String getText(String key);
}
