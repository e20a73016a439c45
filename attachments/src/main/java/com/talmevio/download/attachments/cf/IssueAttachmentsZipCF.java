/*
 * Defines a read-only Jira custom field type whose value for any issue is an empty string and
 * which offers no configuration items. The constructor passes its services straight to the parent
 * type.
 */
package com.talmevio.download.attachments.cf;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.customfields.impl.ReadOnlyCFType;
import com.atlassian.jira.issue.customfields.manager.GenericConfigManager;
import com.atlassian.jira.issue.customfields.persistence.CustomFieldValuePersister;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.TextFieldCharacterLengthValidator;
import com.atlassian.jira.issue.fields.config.FieldConfigItemType;
import com.atlassian.jira.security.JiraAuthenticationContext;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class IssueAttachmentsZipCF extends ReadOnlyCFType
{
    protected IssueAttachmentsZipCF(CustomFieldValuePersister customFieldValuePersister, GenericConfigManager genericConfigManager, JiraAuthenticationContext jiraAuthenticationContext, TextFieldCharacterLengthValidator textFieldCharacterLengthValidator)
    {
        // The parent constructor takes the length validator before the authentication context, the
        // reverse of this constructor's order, so the arguments are swapped here.
        super(customFieldValuePersister, genericConfigManager, textFieldCharacterLengthValidator, jiraAuthenticationContext);
    }

    @Nullable
    @Override
    public String getValueFromIssue(CustomField customField, Issue issue)
    {
        // No stored value is read, so every field and issue gives the same empty text.
        return "";
    }

    @Nonnull
    @Override
    public List<FieldConfigItemType> getConfigurationItemTypes()
    {
        // With an empty list, the field's configuration scheme has no items to edit.
        return Collections.emptyList();
    }
}
