// Stand-in for the Jira host API, which no reachable registry serves: only what this project calls.
package com.atlassian.jira.plugin.issueview;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.plugin.searchrequestview.RequestHeaders;

public interface IssueView {
    void init(IssueViewModuleDescriptor issueViewModuleDescriptor);

    String getContent(Issue issue, IssueViewRequestParams issueViewRequestParams);

    void writeHeaders(Issue issue, RequestHeaders requestHeaders, IssueViewRequestParams issueViewRequestParams);
}
