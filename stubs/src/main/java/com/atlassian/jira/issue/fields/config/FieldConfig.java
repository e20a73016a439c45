// Stand-in for the Jira host API, which no reachable registry serves: only what this project calls.
package com.atlassian.jira.issue.fields.config;

import com.atlassian.jira.issue.fields.CustomField;

public interface FieldConfig {
    Long getId();

    CustomField getCustomField();
}
