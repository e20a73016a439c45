// Stand-in for the Jira host API, which no reachable registry serves: only what this project calls.
package com.atlassian.jira.issue.fields;

import com.atlassian.jira.issue.customfields.CustomFieldType;
import com.atlassian.jira.project.Project;

import java.util.List;

public interface CustomField {
    String getId();

    Long getIdAsLong();

    String getName();

    @SuppressWarnings("rawtypes")
    CustomFieldType getCustomFieldType();

    boolean isInScope(Project project, List<String> issueTypeIds);
}
