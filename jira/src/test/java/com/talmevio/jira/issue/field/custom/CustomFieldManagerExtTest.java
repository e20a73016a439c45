/*
 * Checks CustomFieldManagerExt lookups by type, by name and by scope over four mocked custom
 * fields registered with the context's CustomFieldManager mock. Two fields share the name
 * "Budget", one uses a subtype of NumberCFType, and one is a text field. Scope is stubbed only for
 * one project mock and issue-type id "1". Results are compared as ordered lists, so the expected
 * order follows getCustomFieldObjects.
 */
package com.talmevio.jira.issue.field.custom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.talmevio.jira.JiraHostContext;
import com.atlassian.jira.issue.CustomFieldManager;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.customfields.CustomFieldType;
import com.atlassian.jira.issue.customfields.impl.NumberCFType;
import com.atlassian.jira.issue.customfields.impl.TextCFType;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.issuetype.IssueType;
import com.atlassian.jira.project.Project;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

class CustomFieldManagerExtTest {

    /**
     * This subtype of NumberCFType makes Price a number field only through inheritance, which
     * tests that getByType includes subtypes.
     */
    interface MoneyCFType extends NumberCFType {
    }

    private final AnnotationConfigApplicationContext context = JiraHostContext.start();
    private final CustomFieldManagerExt fields = context.getBean(CustomFieldManagerExt.class);
    private final CustomFieldManager customFieldManager = context.getBean(CustomFieldManager.class);
    private final Project project = mock(Project.class);

    private final CustomField budget = customField("Budget", NumberCFType.class, true);
    private final CustomField price = customField("Price", MoneyCFType.class, false);
    private final CustomField note = customField("Note", TextCFType.class, true);
    /**
     * The later stub for the same name wins, so getCustomFieldObjectByName("Budget") answers
     * otherBudget. getByName is still expected to return both fields named "Budget".
     */
    private final CustomField otherBudget = customField("Budget", NumberCFType.class, false);

    CustomFieldManagerExtTest() {
        when(customFieldManager.getCustomFieldObjects()).thenReturn(List.of(budget, price, note, otherBudget));
    }

    /**
     * isInScope is stubbed only for this project and List.of("1"); for any other arguments Mockito
     * returns false.
     */
    private CustomField customField(String name, Class<? extends CustomFieldType<?, ?>> type, boolean inScope) {
        CustomField field = mock(CustomField.class);
        CustomFieldType<?, ?> fieldType = mock(type);
        when(field.getName()).thenReturn(name);
        when(field.getCustomFieldType()).thenReturn(fieldType);
        when(field.isInScope(project, List.of("1"))).thenReturn(inScope);
        when(customFieldManager.getCustomFieldObjectByName(name)).thenReturn(field);
        return field;
    }

    @Test
    void byTypeCountsSubclassesAndByNameMatchesExactly() {
        // Note is a text field and is left out. Price is included through MoneyCFType.
        assertEquals(List.of(budget, price, otherBudget), fields.getByType(NumberCFType.class));
        assertEquals(List.of(budget, otherBudget), fields.getByName("Budget"));
        // The name match is case-sensitive, so "budget" finds nothing.
        assertEquals(List.of(), fields.getByName("budget"));
        assertEquals(List.of(price, note), fields.getByNames(List.of("Price", "Note")));
    }

    @Test
    void scopeKeepsTheFieldsOfTheProjectAndIssueType() {
        // Of the three number fields, only Budget is stubbed as in scope.
        assertEquals(List.of(budget), fields.getByTypeAndScope(NumberCFType.class, project, "1"));
        assertEquals(List.of(budget), fields.getByNameAndScope("Budget", project, "1"));
        // Price exists but is out of scope, so the result is an empty list rather than null.
        assertEquals(List.of(), fields.getByNameAndScope("Price", project, "1"));
    }

    @Test
    void byNameAndIssueGivesTheFirstInScopeOrNull() {
        IssueType task = mock(IssueType.class);
        when(task.getId()).thenReturn("1");
        Issue issue = mock(Issue.class);
        when(issue.getProjectObject()).thenReturn(project);
        when(issue.getIssueType()).thenReturn(task);

        assertSame(budget, fields.getByNameAndIssue("Budget", issue));
        // When no field with that name is in scope, the result is null rather than an empty value.
        assertNull(fields.getByNameAndIssue("Price", issue));
    }
}
