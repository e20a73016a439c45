package com.talmevio.jira.issue.link;

import com.atlassian.jira.issue.Issue;

import java.util.List;

/**
 * This interface provide additional methods to Jira's {@link IssueLinkManager}
 * that allow linked issues to be filtered by applying various conditions
 * to fetch the expected linked issue
 */
public interface IssueLinkManagerExt {

    /**
     * Get all issues linked to the current {@link Issue}. This method will filter
     * the linked issues to only the issues which the user is allowed to see.
     * @param issue issue which we want to get the linked issue to
     * @return list of issue linked, sorted by issue key
     */
    public List<Issue> getAllLinkedIssues(final Issue issue);

    /**
     * Get issues linked to the current {@link Issue}. This method will filter
     * the linked issues to only the issues which the user is allowed to see.
     * @param issue issue which we want to get the linked issue to
     * @param filter {@link IssueLinkFilter} provides the conditions that will be
     * used to filter linked issues
     * @return list of filtered linked issues
     */
    public List<Issue> filterLinkedIssues(final Issue issue, final IssueLinkFilter filter);


    /**
     * Get issues linked to the current {@link Issue}. This method will filter
     * the linked issues to only the issues which the user is allowed to see.
     * This method will return {@link IssueWithLinkDesc} which consist
     * of {@link Issue} and its additional properties.
     * @param issue issue which we want to get the linked issue to
     * @param filter {@link IssueLinkFilter} provides the conditions that will be
     * used to filter linked issues
     * @return list of filtered linked issues encapsulated to {@link IssueWithLinkDesc} object
     */
    public List<IssueWithLinkDesc> filterLinkedIssuesExt(Issue issue, IssueLinkFilter filter);
}
