package com.talmevio.jira.issue.field.value;

import com.talmevio.jira.issue.field.IssueField;
import com.atlassian.jira.issue.Issue;

import java.util.List;

/**
 * Provides values for {@link IssueField} given an {@link Issue}
 */
public interface IssueFieldValueService {

	/**
	 * Returns the values of the given {@link IssueField} for the provided {@link Issue}
	 * in a string representation suitable for display.
	 * @param field
	 * @param issue
	 * @return	{@link List} of values or an empty {@link List}
	 */
	public List<String> getValues(IssueField field, Issue issue);

	/**
	 * Returns the values of the given {@link IssueField} for the provided {@link Issue}
	 * in a string representation suitable for display.
	 * @param field
	 * @param issue
	 * @param emptyValue	Value to return when the field is empty
	 * @return	{@link List} of values. If the field is empty it will return a {@link List} with
	 * 			{@code emptyValue} as it's single value or an empty {@link List} when emptyValue is null
	 */
	public List<String> getValues(IssueField field, Issue issue, String emptyValue);
	
}
