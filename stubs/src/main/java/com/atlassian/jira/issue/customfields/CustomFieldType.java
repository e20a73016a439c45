// Stand-in for the Jira host API, which no reachable registry serves: only what this project calls.
package com.atlassian.jira.issue.customfields;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.config.FieldConfigItemType;
import com.atlassian.jira.plugin.customfield.CustomFieldTypeModuleDescriptor;

import java.util.List;

/**
 * A custom field type whose transport value is T and whose single value is S.
 */
public interface CustomFieldType<T, S> {
    CustomFieldTypeModuleDescriptor getDescriptor();

    T getValueFromIssue(CustomField field, Issue issue);

    List<FieldConfigItemType> getConfigurationItemTypes();
}
