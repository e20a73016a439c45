// Stand-in for the Jira host API, which no reachable registry serves: only what this project calls.
package com.atlassian.jira.issue.link;

import com.atlassian.jira.issue.Issue;

public interface IssueLink {
    Long getSourceId();

    Issue getSourceObject();

    Issue getDestinationObject();

    Long getLinkTypeId();

    IssueLinkType getIssueLinkType();
}
