/*
 * Builds the attachments zip custom field type from four host collaborators that are never
 * stubbed. It puts the type behind a CustomField whose getCustomFieldType returns it. The test
 * then checks three rules: the IsCustomFieldReadonly predicate counts such a field as read-only,
 * the value read from any issue is the empty string, and the type offers no configuration item
 * types.
 */
package com.talmevio.download.attachments.cf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.talmevio.jira.issue.field.attribute.IsCustomFieldReadonly;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.customfields.manager.GenericConfigManager;
import com.atlassian.jira.issue.customfields.persistence.CustomFieldValuePersister;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.TextFieldCharacterLengthValidator;
import com.atlassian.jira.security.JiraAuthenticationContext;

import org.junit.jupiter.api.Test;

class IssueAttachmentsZipCFTest {

    @Test
    void isReadOnlyWithAnEmptyValueAndNoConfigurationItems() {
        IssueAttachmentsZipCF type = new IssueAttachmentsZipCF(mock(CustomFieldValuePersister.class), mock(GenericConfigManager.class),
                mock(JiraAuthenticationContext.class), mock(TextFieldCharacterLengthValidator.class));
        CustomField field = mock(CustomField.class);
        when(field.getCustomFieldType()).thenReturn(type);

        assertTrue(IsCustomFieldReadonly.isCustomFieldReadonly().apply(field));
        assertEquals("", type.getValueFromIssue(field, mock(Issue.class)));
        assertTrue(type.getConfigurationItemTypes().isEmpty());
    }
}
