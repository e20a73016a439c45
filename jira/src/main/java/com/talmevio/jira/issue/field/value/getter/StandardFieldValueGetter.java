package com.talmevio.jira.issue.field.value.getter;

import com.talmevio.jira.issue.field.finder.StandardIssueField;
import com.atlassian.jira.issue.Issue;

import java.util.Collection;
import java.util.List;

/**
 * The string list may contain duplicates, so callers should remove them themselves.
 */
public interface StandardFieldValueGetter {

	/**
	 * Returns the given {@link StandardIssueField} from the given {@link Issue} as a {@link List} of {@link String}
	 * @param issue
	 * @param field
	 * @return {@link List} containing the result of the string transformation. It is suggested
	 * 			 to guarantee uniqueness when processing the result.
	 */
	public List<String> getAsStrings(Issue issue, StandardIssueField field);

	/**
	 * Returns the given {@link StandardIssueField} from the given {@link Issue} as a {@link Collection} of Objects
	 * @param issue
	 * @param field
	 * @return A {@link Collection} of Objects
	 */
	public <T> Collection<T> getAsObjects(Issue issue, StandardIssueField field);

}
