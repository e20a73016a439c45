/*
 * Contract for building issue field DTOs: the inherited generic creation from IssueField, plus
 * overloads that start from the standard and link field enums.
 */
package com.talmevio.jira.issue.field.dto;

import com.talmevio.jira.common.item.ItemDtoFactory;
import com.talmevio.jira.issue.field.IssueField;
import com.talmevio.jira.issue.field.finder.IssueLinkField;
import com.talmevio.jira.issue.field.finder.StandardIssueField;

public interface IssueFieldDtoFactory extends ItemDtoFactory<IssueFieldDto, IssueField> {
    IssueFieldDto create(StandardIssueField field);

    IssueFieldDto create(IssueLinkField field);
}
