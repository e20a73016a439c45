/*
 * Declares one service facade over field creation, field lookup and DTO conversion. It adds value
 * access on issues and lookups that return DTOs directly.
 */
package com.talmevio.jira.issue.field;

import com.talmevio.jira.issue.field.dto.IssueFieldDto;
import com.talmevio.jira.issue.field.dto.IssueFieldDtoFactory;
import com.talmevio.jira.issue.field.factory.IssueFieldFactory;
import com.talmevio.jira.issue.field.finder.IssueFieldFinder;
import com.talmevio.jira.issue.field.finder.IssueFieldQuery;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.MutableIssue;
import com.google.common.base.Optional;

import java.util.List;

public interface IssueFieldService extends IssueFieldFactory, IssueFieldFinder, IssueFieldDtoFactory {

	<T> T getValue(Issue issue, IssueField field);
	
	<T> void setValue(MutableIssue issue, IssueField field, T value);
	
	List<IssueFieldDto> findAsDto(IssueFieldQuery query);
	
	/**
	 * Returns an absent Optional when no field has the given id.
	 */
	Optional<IssueFieldDto> findByIdAsDto(String id);
}
