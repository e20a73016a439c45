// Stand-in for the Jira host API, which no reachable registry serves: only what this project calls.
package com.atlassian.jira.issue.status;

public interface Status {
    String getNameTranslation();
}
