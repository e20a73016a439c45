package com.talmevio.jira.render.support;

import com.talmevio.jira.issue.field.dto.IssueFieldDto;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutItem;

/**
 * A custom field as the custom field template shows it: the field and its view HTML for the issue,
 * which the field's layout item renders. A field the issue's layout has no item for (a deleted
 * custom field) has no view HTML.
 */
public class CustomFieldModel {
    private final IssueFieldDto field;
    private final FieldLayoutItem fieldLayoutItem;
    private final Issue issue;

    public CustomFieldModel(IssueFieldDto field, FieldLayoutItem fieldLayoutItem, Issue issue) {
        this.field = field;
        this.fieldLayoutItem = fieldLayoutItem;
        this.issue = issue;
    }

    public IssueFieldDto getField() {
        return field;
    }

    public String getViewHtml() {
        if (fieldLayoutItem == null) {
            return null;
        }
        return fieldLayoutItem.getOrderableField().getViewHtml(fieldLayoutItem, null, issue);
    }
}
