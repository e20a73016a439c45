/*
 * Declares lookups of custom fields by type class, by name and by a list of names. It also
 * declares type and name lookups narrowed to a project and issue type scope, plus a single-field
 * lookup by name within an issue's own scope.
 */
package com.talmevio.jira.issue.field.custom;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.customfields.CustomFieldType;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.project.Project;

import java.util.List;

public interface CustomFieldManagerExt {

	List<CustomField> getByType(Class<? extends CustomFieldType<?, ?>> customFieldType);

	List<CustomField> getByName(String customFieldName);
	
	List<CustomField> getByNames(List<String> customFieldsNames);

	List<CustomField> getByTypeAndScope(Class<? extends CustomFieldType<?, ?>> customFieldType, Project project, String issueTypeId);

	List<CustomField> getByNameAndScope(String customFieldName, Project project, String issueTypeId);
	
	CustomField getByNameAndIssue(String customFieldName, Issue issue);
}
