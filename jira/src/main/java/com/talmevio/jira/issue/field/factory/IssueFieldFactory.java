/*
 * Contract for turning platform custom fields and standard field constants into IssueField
 * descriptors, singly or as lists.
 */
package com.talmevio.jira.issue.field.factory;

import com.talmevio.jira.issue.field.IssueField;
import com.talmevio.jira.issue.field.finder.StandardIssueField;
import com.atlassian.jira.issue.fields.CustomField;

import java.util.List;

public interface IssueFieldFactory {
    IssueField createFrom(CustomField customField);

    List<IssueField> createFrom(List<CustomField> customFields);

    IssueField createFrom(StandardIssueField field);

    List<IssueField> createFromStandardIssueFields(List<StandardIssueField> fields);
}
