/*
 * Lookup contract for issue fields: build a query, run it to get a set, or map a field back to its
 * standard constant.
 */
package com.talmevio.jira.issue.field.finder;

import com.talmevio.jira.common.item.ItemFinder;
import com.talmevio.jira.issue.field.IssueField;

import java.util.Set;

public interface IssueFieldFinder extends ItemFinder<IssueField> {

    IssueFieldQuery query();

    Set<IssueField> find(IssueFieldQuery query);

    StandardIssueField findByIssueField(IssueField issueField);

}
