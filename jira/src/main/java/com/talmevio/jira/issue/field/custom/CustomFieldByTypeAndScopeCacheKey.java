/*
 * Holds the three values that scope a lookup of custom fields by type: the custom field type's
 * class, the project and the issue type id.
 */
package com.talmevio.jira.issue.field.custom;

import com.atlassian.jira.issue.customfields.CustomFieldType;
import com.atlassian.jira.project.Project;

/**
 * Key of the lookup of custom fields by type within a project and issue type.
 */
public class CustomFieldByTypeAndScopeCacheKey {

	/**
	 * A Class object, not an instance, so any field whose type is this class matches regardless of
	 * its configuration.
	 */
	private final Class<? extends CustomFieldType<?, ?>> customFieldType;
	private final Project project;
	private final String issueTypeId;

	public CustomFieldByTypeAndScopeCacheKey(Class<? extends CustomFieldType<?, ?>> customFieldType, Project project, String issueTypeId) {
		this.customFieldType = customFieldType;
		this.project = project;
		this.issueTypeId = issueTypeId;
	}

	public Class<? extends CustomFieldType<?, ?>> getCustomFieldType() {
		return customFieldType;
	}

	public Project getProject() {
		return project;
	}

	public String getIssueTypeId() {
		return issueTypeId;
	}

	@Override
	public String toString() {
		// The class prints through Class.toString, for example as class followed by its full name,
		// and a null project prints as null.
		return "CustomFieldByTypeAndScopeCacheKey [customFieldType=" + customFieldType + ", project=" + project + ", issueTypeId=" + issueTypeId + "]";
	}
}
