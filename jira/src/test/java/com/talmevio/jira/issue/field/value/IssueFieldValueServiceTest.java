/*
 * Checks how IssueFieldValueService turns standard and custom field values into lists of text. The
 * date formatter from the context's DateTimeFormatterFactory returns one fixed string for any
 * date, so date fields are only checked for passing through that formatter. Standard fields are
 * read from Issue getters. Custom fields are looked up through CustomFieldManager, and their
 * values are read with Issue.getCustomFieldValue. The optional third argument to getValues is the
 * text used when a value is absent.
 */
package com.talmevio.jira.issue.field.value;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.talmevio.jira.JiraHostContext;
import com.talmevio.jira.issue.field.IssueField;
import com.talmevio.jira.issue.field.IssueFieldOrigin;
import com.talmevio.jira.issue.field.finder.StandardIssueField;
import com.atlassian.jira.datetime.DateTimeFormatter;
import com.atlassian.jira.datetime.DateTimeFormatterFactory;
import com.atlassian.jira.issue.CustomFieldManager;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.customfields.impl.CascadingSelectCFType;
import com.atlassian.jira.issue.customfields.option.Option;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.project.version.Version;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;

import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

class IssueFieldValueServiceTest {

    private final AnnotationConfigApplicationContext context = JiraHostContext.start();
    private final IssueFieldValueService values = context.getBean(IssueFieldValueService.class);
    private final Issue issue = mock(Issue.class);

    IssueFieldValueServiceTest() {
        DateTimeFormatter formatter = mock(DateTimeFormatter.class);
        // forLoggedInUser returns the same mock, so the format stub applies whether or not the
        // service calls it first.
        when(formatter.forLoggedInUser()).thenReturn(formatter);
        when(formatter.format(any(Date.class))).thenReturn("17/Dec/26");
        // The factory bean is a context mock, so stubbing it here reaches the service.
        when(context.getBean(DateTimeFormatterFactory.class).formatter()).thenReturn(formatter);
    }

    private static ApplicationUser user(String displayName) {
        ApplicationUser user = mock(ApplicationUser.class);
        when(user.getDisplayName()).thenReturn(displayName);
        return user;
    }

    /**
     * The type must be Version or Option: Version gets a name, and any other type is cast to
     * Option and gets a value.
     */
    private static <T> T named(Class<T> type, String name) {
        T value = mock(type);
        if (value instanceof Version) {
            when(((Version) value).getName()).thenReturn(name);
        } else {
            when(((Option) value).getValue()).thenReturn(name);
        }
        return value;
    }

    /**
     * Registers a field under the id and stores the value on the shared issue. The field's type is
     * a cascading-select mock only when the value is a Map, otherwise null, so only a Map value is
     * treated as a cascade.
     */
    private IssueField customFieldHolding(String id, Object value) {
        CustomField field = mock(CustomField.class);
        CascadingSelectCFType cascading = mock(CascadingSelectCFType.class);
        when(field.getCustomFieldType()).thenReturn(value instanceof Map ? cascading : null);
        when(context.getBean(CustomFieldManager.class).getCustomFieldObject(id)).thenReturn(field);
        when(issue.getCustomFieldValue(field)).thenReturn(value);
        return IssueField.create(id, IssueFieldOrigin.customField);
    }

    @Test
    void standardFieldsAsText() {
        ApplicationUser ann = user("Ann Lee");
        when(issue.getAssignee()).thenReturn(ann);
        when(issue.getCreated()).thenReturn(new Timestamp(0));
        List<Version> versions = List.of(named(Version.class, "1.0"), named(Version.class, "2.0"));
        when(issue.getFixVersions()).thenReturn(versions);

        // The assignee is shown by display name.
        assertEquals(List.of("Ann Lee"), values.getValues(StandardIssueField.assignee.getIssueField(), issue));
        assertEquals(List.of("17/Dec/26"), values.getValues(StandardIssueField.created.getIssueField(), issue));
        // Each fix version becomes one entry, in list order.
        assertEquals(List.of("1.0", "2.0"), values.getValues(StandardIssueField.fixVersion.getIssueField(), issue));
        // With no due date set, the given default is the only entry. Without a default, the result
        // is an empty list.
        assertEquals(List.of("none"), values.getValues(StandardIssueField.dueDate.getIssueField(), issue, "none"));
        assertEquals(List.of(), values.getValues(StandardIssueField.dueDate.getIssueField(), issue));
    }

    @Test
    void customFieldsAsText() {
        // The German locale makes 1234.5 expected as "1.234,5", with a dot for grouping and a
        // comma for decimals.
        when(context.getBean(JiraAuthenticationContext.class).getLocale()).thenReturn(Locale.GERMANY);
        Map<String, Option> cascade = new HashMap<>();
        // PARENT_KEY holds the parent option and key "1" holds the child. They are expected joined
        // as "Europe - Spain".
        cascade.put(CascadingSelectCFType.PARENT_KEY, named(Option.class, "Europe"));
        cascade.put("1", named(Option.class, "Spain"));
        ApplicationUser bob = user("Bob Ray");

        assertEquals(List.of("Bob Ray"), values.getValues(customFieldHolding("customfield_1", bob), issue));
        // A list of options gives one entry per option value, in order.
        assertEquals(List.of("Red", "Blue"), values.getValues(customFieldHolding("customfield_2",
                List.of(named(Option.class, "Red"), named(Option.class, "Blue"))), issue));
        assertEquals(List.of("1.234,5"), values.getValues(customFieldHolding("customfield_3", 1234.5), issue));
        assertEquals(List.of("Europe - Spain"), values.getValues(customFieldHolding("customfield_4", cascade), issue));
        // A null custom value falls back to the default.
        assertEquals(List.of("-"), values.getValues(customFieldHolding("customfield_5", null), issue, "-"));
        // Timestamp values in custom fields go through the same stubbed formatter as the created
        // date.
        assertEquals(List.of("17/Dec/26"), values.getValues(customFieldHolding("customfield_6", new Timestamp(0)), issue));
    }
}
