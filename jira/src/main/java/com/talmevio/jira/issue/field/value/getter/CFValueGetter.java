package com.talmevio.jira.issue.field.value.getter;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;

import java.util.Collection;
import java.util.List;

/**
 * Both methods report a missing value with an empty collection, not null. The element type of
 * getAsObjects is chosen by the caller and not checked.
 */
public interface CFValueGetter {
	
	/**
	 * Returns the given {@link CustomField} from the given {@link Issue} as a {@link List} of {@link String}
	 * @param issue
	 * @param cf
	 * @return A {@link List} of {@link String} or an empty {@link List}
	 */
	public List<String> getAsStrings(Issue issue, CustomField cf);

	/**
	 * Returns the given {@link CustomField} from the given {@link Issue} as a {@link Collection} of Objects
	 * @param issue
	 * @param cf
	 * @return A {@link Collection} of Objects or an empty {@link Collection}
	 */
	public <T> Collection<T> getAsObjects(Issue issue, CustomField cf);

}
