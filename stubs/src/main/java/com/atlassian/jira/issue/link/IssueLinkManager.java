// Stand-in for the Jira host API, which no reachable registry serves: only what this project calls.
package com.atlassian.jira.issue.link;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.user.ApplicationUser;

import java.util.List;

public interface IssueLinkManager {
    LinkCollection getLinkCollection(Issue issue, ApplicationUser user);

    List<IssueLink> getInwardLinks(Long issueId);

    List<IssueLink> getOutwardLinks(Long issueId);
}
