/*
 * Contract for rendering a list of issue fields to HTML views, either for a plain issue, with or
 * without Options, or for an issue reached through a link description.
 */
package com.talmevio.jira.render;

import com.talmevio.jira.issue.field.IssueField;
import com.talmevio.jira.issue.link.IssueWithLinkDesc;
import com.atlassian.jira.issue.Issue;

import java.util.List;

/**
 * Service helping to render fields data only.
 */
public interface IssueFieldRenderService {

	List<IssueFieldView> renderDefaultJira(List<IssueField> fields, Issue issue, Options options);

	List<IssueFieldView> renderDefaultJira(List<IssueField> fields, Issue issue);

	List<IssueFieldView> renderDefaultJira(List<IssueField> fields, IssueWithLinkDesc issueWithLinkDesc);

}
