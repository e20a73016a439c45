/*
 * Builds IssueField descriptors. Custom fields keep only their id, tagged with the customField
 * origin. Standard fields return the descriptor each enum constant already holds. The list
 * overloads map element by element, keep input order and return a new mutable list.
 */
package com.talmevio.jira.issue.field.factory;

import com.talmevio.jira.issue.field.IssueField;
import com.talmevio.jira.issue.field.IssueFieldOrigin;
import com.talmevio.jira.issue.field.finder.StandardIssueField;
import com.atlassian.jira.issue.fields.CustomField;
import com.google.common.collect.Lists;

import java.util.List;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
@Qualifier(value = "base")
public class IssueFieldFactoryImpl implements IssueFieldFactory {

    @Override
    public List<IssueField> createFrom(List<CustomField> customFields) {
        List<IssueField> result = Lists.newArrayList();
        for (CustomField customField : customFields) {
            result.add(createFrom(customField));
        }
        return result;
    }

    @Override
    public IssueField createFrom(StandardIssueField field) {
        // The instance comes from the enum itself, so repeated calls return the same object
        // instead of building a new one.
        return field.getIssueField();
    }

    @Override
    public List<IssueField> createFromStandardIssueFields(List<StandardIssueField> fields) {
        List<IssueField> result = Lists.newArrayList();
        for (StandardIssueField standardIssueField : fields) {
            result.add(createFrom(standardIssueField));
        }
        return result;
    }

    @Override
    public IssueField createFrom(CustomField customField) {
        // Only the id is kept, so later lookups such as the DTO name must go back to the custom
        // field manager.
        return IssueField.create(customField.getId(), IssueFieldOrigin.customField);
    }
}
