/*
 * Holds the three values that scope a lookup of custom fields by name: the field name, the project
 * and the issue type id.
 */
package com.talmevio.jira.issue.field.custom;

import com.atlassian.jira.project.Project;

/**
 * Key of the lookup of custom fields by name within a project and issue type.
 */
public class CustomFieldByNameAndScopeCacheKey {

	/**
	 * Set once by the constructor and only read through getters.
	 */
	private final String customFieldName;
	private final Project project;
	private final String issueTypeId;

	public CustomFieldByNameAndScopeCacheKey(String customFieldName, Project project, String issueTypeId) {
		this.customFieldName = customFieldName;
		this.project = project;
		this.issueTypeId = issueTypeId;
	}

	public String getCustomFieldName() {
		return customFieldName;
	}

	public Project getProject() {
		return project;
	}

	public String getIssueTypeId() {
		return issueTypeId;
	}

	@Override
	public String toString() {
		// Joins all three values into one line, using the project's own toString; null values
		// print as null.
		return "CustomFieldByNameAndScopeCacheKey [customFieldName=" + customFieldName + ", project=" + project + ", issueTypeId=" + issueTypeId + "]";
	}
}
