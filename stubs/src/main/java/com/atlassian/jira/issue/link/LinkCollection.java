// Stand-in for the Jira host API, which no reachable registry serves: only what this project calls.
package com.atlassian.jira.issue.link;

import com.atlassian.jira.issue.Issue;

import java.util.Collection;

public interface LinkCollection {
    Collection<Issue> getAllIssues();
}
