// Stand-in for the Jira host API, which no reachable registry serves: only what this project calls.
package com.atlassian.jira.issue.issuetype;

public interface IssueType {
    String getId();

    String getNameTranslation();

    String getIconUrl();
}
