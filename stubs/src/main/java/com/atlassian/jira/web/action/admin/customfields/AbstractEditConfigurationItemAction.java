// Stand-in for the Jira host API, which no reachable registry serves: only what this project calls.
package com.atlassian.jira.web.action.admin.customfields;

import com.atlassian.jira.config.managedconfiguration.ManagedConfigurationItemService;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.config.FieldConfig;
import com.atlassian.jira.web.action.JiraWebActionSupport;

/**
 * Base of the actions that edit one configuration item of a custom field. The host sets the field
 * configuration of the request before it calls the action.
 */
public abstract class AbstractEditConfigurationItemAction extends JiraWebActionSupport {
    protected final ManagedConfigurationItemService managedConfigurationItemService;
    private FieldConfig fieldConfig;

    protected AbstractEditConfigurationItemAction(ManagedConfigurationItemService managedConfigurationItemService) {
        this.managedConfigurationItemService = managedConfigurationItemService;
    }

    public void setFieldConfig(FieldConfig fieldConfig) {
        this.fieldConfig = fieldConfig;
    }

    public FieldConfig getFieldConfig() {
        return fieldConfig;
    }

    public Long getFieldConfigId() {
        return fieldConfig.getId();
    }

    public CustomField getCustomField() {
        return fieldConfig.getCustomField();
    }
}
