/*
 * Plugs an issue view into Jira that renders every issue as an empty string. It keeps no state, so
 * the three callbacks can run in any order.
 */
package com.talmevio.download.attachments;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.plugin.issueview.IssueView;
import com.atlassian.jira.plugin.issueview.IssueViewModuleDescriptor;
import com.atlassian.jira.plugin.issueview.IssueViewRequestParams;
import com.atlassian.jira.plugin.searchrequestview.RequestHeaders;

public class MarkupIssueView implements IssueView
{

    @Override
    public void init(IssueViewModuleDescriptor issueViewModuleDescriptor)
    {

    }

    @Override
    public String getContent(Issue issue, IssueViewRequestParams issueViewRequestParams)
    {
        // The same empty body comes back whatever the issue or request parameters are.
        return "";
    }

    @Override
    public void writeHeaders(Issue issue, RequestHeaders requestHeaders, IssueViewRequestParams issueViewRequestParams)
    {

    }
}
