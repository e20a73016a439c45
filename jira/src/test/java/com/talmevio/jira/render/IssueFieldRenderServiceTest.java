/*
 * Checks how issue fields are rendered to HTML views, and also checks date rendering and template
 * translation. The context starts after the base URL property is set, and its resolver returns
 * keys unchanged. Three formatter mocks return distinct fixed texts: the default one plus its ISO
 * and COMPLETE styles. This shows which formatter fills each part of the time element. One mocked
 * issue supplies the key, a summary containing markup, a description, a created timestamp and the
 * assignee key used in every test.
 */
package com.talmevio.jira.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyMap;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.talmevio.jira.JiraHostContext;
import com.talmevio.jira.issue.field.IssueField;
import com.talmevio.jira.issue.field.IssueFieldOrigin;
import com.talmevio.jira.issue.field.finder.IssueLinkField;
import com.talmevio.jira.issue.field.finder.StandardIssueField;
import com.talmevio.jira.issue.link.IssueWithLinkDesc;
import com.talmevio.jira.template.TemplateService;
import com.atlassian.jira.avatar.AvatarService;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.datetime.DateTimeFormatter;
import com.atlassian.jira.datetime.DateTimeFormatterFactory;
import com.atlassian.jira.datetime.DateTimeStyle;
import com.atlassian.jira.issue.CustomFieldManager;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.OrderableField;
import com.atlassian.jira.issue.fields.layout.field.FieldLayout;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutItem;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutManager;
import com.atlassian.jira.issue.issuetype.IssueType;
import com.atlassian.jira.plugin.profile.UserFormatManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.sal.api.message.I18nResolver;

import java.net.URI;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

class IssueFieldRenderServiceTest {

    /**
     * The datetime attribute comes from the ISO formatter, the title from the COMPLETE formatter
     * and the element text from the default formatter. The id is the field's id with "-val".
     */
    private static final String CREATED_HTML = "<time id=\"created-val\" datetime=\"2026-12-17T16:15\" title=\"Thursday 17 December 2026 16:15\">17/Dec/26 4:15 PM</time>";

    private final AnnotationConfigApplicationContext context = startJira();
    private final Issue issue = mock(Issue.class);

    private static AnnotationConfigApplicationContext startJira() {
        // This base URL is what the icon test expects in front of the relative icon path.
        ComponentAccessor.getApplicationProperties().setString("jira.baseurl", "http://localhost:2990/jira");
        return JiraHostContext.start(mock(I18nResolver.class, invocation -> invocation.getArgument(0)));
    }

    IssueFieldRenderServiceTest() {
        DateTimeFormatter formatter = formatter("17/Dec/26 4:15 PM");
        DateTimeFormatter iso = formatter("2026-12-17T16:15");
        DateTimeFormatter complete = formatter("Thursday 17 December 2026 16:15");
        // The style stubs sit on the default formatter, so styled text is reached only through
        // withStyle on it.
        when(formatter.withStyle(DateTimeStyle.ISO_8601_DATE_TIME)).thenReturn(iso);
        when(formatter.withStyle(DateTimeStyle.COMPLETE)).thenReturn(complete);
        when(context.getBean(DateTimeFormatterFactory.class).formatter()).thenReturn(formatter);

        JiraAuthenticationContext authenticationContext = context.getBean(JiraAuthenticationContext.class);
        when(authenticationContext.getI18nHelper()).thenReturn(mock(I18nHelper.class));
        when(context.getBean(AvatarService.class).getAvatarURL(any(), any(), any())).thenReturn(URI.create("http://localhost/avatar/ann"));
        // The answer wraps the user key in an anchor whose id is the third argument. This makes
        // the expected assignee HTML show both the key and the id the service passes.
        when(context.getBean(UserFormatManager.class).formatUserkey(any(), any(), any(), anyMap()))
                .thenAnswer(invocation -> "<a id=\"" + invocation.getArgument(2) + "\">" + invocation.getArgument(0) + "</a>");

        when(issue.getId()).thenReturn(10L);
        when(issue.getKey()).thenReturn("DEMO-1");
        // The markup in the summary is expected back escaped.
        when(issue.getSummary()).thenReturn("Fix <b>this</b>");
        when(issue.getDescription()).thenReturn("A long description");
        when(issue.getCreated()).thenReturn(new Timestamp(0));
        when(issue.getAssigneeId()).thenReturn("ann");
    }

    private static DateTimeFormatter formatter(String text) {
        DateTimeFormatter formatter = mock(DateTimeFormatter.class);
        when(formatter.forLoggedInUser()).thenReturn(formatter);
        when(formatter.format(any(Date.class))).thenReturn(text);
        return formatter;
    }

    /**
     * Registers a custom field named Budget and a field layout for the issue, whose item returns
     * viewHtml. getViewHtml is stubbed only for a null second argument.
     */
    private void customFieldShows(String id, String viewHtml) {
        CustomField customField = mock(CustomField.class);
        when(customField.getName()).thenReturn("Budget");
        when(context.getBean(CustomFieldManager.class).getCustomFieldObject(id)).thenReturn(customField);
        OrderableField orderableField = mock(OrderableField.class);
        FieldLayoutItem item = mock(FieldLayoutItem.class);
        when(item.getOrderableField()).thenReturn(orderableField);
        when(orderableField.getViewHtml(item, null, issue)).thenReturn(viewHtml);
        FieldLayout layout = mock(FieldLayout.class);
        when(layout.getFieldLayoutItem(id)).thenReturn(item);
        when(context.getBean(FieldLayoutManager.class).getFieldLayout(issue)).thenReturn(layout);
    }

    /**
     * Trimming makes whitespace around template output irrelevant.
     */
    private static List<String> html(List<IssueFieldView> views) {
        return views.stream().map(IssueFieldView::getHtml).map(String::trim).collect(Collectors.toList());
    }

    @Test
    void rendersOneViewPerFieldInOrder() {
        customFieldShows("customfield_10000", "<b>42</b>");
        List<IssueField> fields = List.of(StandardIssueField.key.getIssueField(), StandardIssueField.summary.getIssueField(),
                StandardIssueField.created.getIssueField(), StandardIssueField.assignee.getIssueField(),
                IssueField.create("customfield_10000", IssueFieldOrigin.customField), IssueLinkField.relation.getIssueField());

        List<IssueFieldView> views = context.getBean(IssueFieldRenderService.class)
                .renderDefaultJira(fields, new IssueWithLinkDesc(issue, "Blocks", "is <blocked> by"));

        // The key is shown raw and the summary escaped. The custom field's view HTML is placed
        // unescaped inside a span with id "<id>-val".
        assertEquals(List.of("DEMO-1", "Fix &lt;b&gt;this&lt;/b&gt;", CREATED_HTML, "<a id=\"issue_summary_assignee\">ann</a>",
                "<span id=\"customfield_10000-val\"><b>42</b></span>", "is &lt;blocked&gt; by"), html(views));
        assertEquals(List.of("issue.field.issuekey", "issue.field.summary", "issue.field.created", "issue.field.assignee",
                "customfield_10000", "issue.link.linkRelation"), views.stream().map(view -> view.getField().getId()).collect(Collectors.toList()));
        // The view's field takes its name from the registered custom field.
        assertEquals("Budget", views.get(4).getField().getName());
    }

    @Test
    void aDeletedCustomFieldRendersAnEmptySpan() {
        // The empty layout mock returns null for any item. With customfield_99999 also
        // unregistered, that field renders as an empty span.
        when(context.getBean(FieldLayoutManager.class).getFieldLayout(issue)).thenReturn(mock(FieldLayout.class));
        List<IssueField> fields = List.of(StandardIssueField.key.getIssueField(), StandardIssueField.summary.getIssueField(),
                IssueField.create("customfield_99999", IssueFieldOrigin.customField));

        List<IssueFieldView> views = context.getBean(IssueFieldRenderService.class).renderDefaultJira(fields, issue);

        assertEquals(List.of("DEMO-1", "Fix &lt;b&gt;this&lt;/b&gt;", "<span id=\"customfield_99999-val\"></span>"), html(views));
    }

    @Test
    void cutsTheDescriptionMakesTheIconAbsoluteAndLeavesLinksEmptyWithoutALink() {
        IssueType bug = mock(IssueType.class);
        when(bug.getIconUrl()).thenReturn("/images/bug.png");
        when(bug.getNameTranslation()).thenReturn("Bug");
        when(issue.getIssueType()).thenReturn(bug);

        List<IssueFieldView> views = context.getBean(IssueFieldRenderService.class).renderDefaultJira(
                List.of(StandardIssueField.description.getIssueField(), StandardIssueField.issueIcon.getIssueField(),
                        IssueLinkField.type.getIssueField()), issue, new Options().withDescriptionLengthLimit(6));

        // The icon path gets the base URL in front and takes its alt text from the name
        // translation. Without a link description, the link type field renders empty.
        assertEquals(List.of("A long", "<img src=\"http://localhost:2990/jira/images/bug.png\" alt=\"Bug\">", ""), html(views));
    }

    @Test
    void rendersADateWithTheFormattersTexts() {
        // Rendering with 0 and "created-val" gives the same HTML as the created field.
        assertEquals(CREATED_HTML, context.getBean(RenderService.class).renderDate(0L, "created-val").trim());
    }

    @Test
    void templatesTranslateForTheUserWhoRenders() {
        I18nHelper german = mock(I18nHelper.class);
        when(german.getText("greeting")).thenReturn("Hallo");
        // Templates use the I18nHelper the authentication context returns at render time, so
        // replacing it here changes the output.
        when(context.getBean(JiraAuthenticationContext.class).getI18nHelper()).thenReturn(german);

        assertEquals("Hallo", context.getBean(TemplateService.class).render("greeting", Map.of()).trim());
    }

    @Test
    void aMissingTemplateGivesTheErrorText() {
        // A missing template does not throw: the returned text contains "not found".
        assertTrue(context.getBean(TemplateService.class).render("field/def/nothing", Map.of()).contains("not found"));
    }
}
