/*
 * Checks how IssueLinkManagerExt lists, filters and describes the issues linked to DEMO-1, on
 * behalf of the logged-in user. DEMO-1 has one inward Blocks link from DEMO-3 and two outward
 * links: a Relates link to DEMO-2 and a subtask link to DEMO-4. The permission manager refuses
 * browsing for DEMO-4 alone, so DEMO-4 drops out of filtered results unless a test overrides that.
 * JQL filtering is checked through SearchService stubs that match only an exact query string, and
 * Parent Link children are found through a search on a custom field.
 */
package com.talmevio.jira.issue.link;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.talmevio.jira.JiraHostContext;
import com.atlassian.jira.bc.issue.search.SearchService;
import com.atlassian.jira.issue.CustomFieldManager;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.link.IssueLink;
import com.atlassian.jira.issue.link.IssueLinkManager;
import com.atlassian.jira.issue.link.IssueLinkType;
import com.atlassian.jira.issue.link.LinkCollection;
import com.atlassian.jira.issue.search.SearchException;
import com.atlassian.jira.issue.search.SearchResults;
import com.atlassian.jira.permission.ProjectPermissions;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.query.Query;
import com.atlassian.sal.api.message.I18nResolver;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

class IssueLinkManagerExtTest {

    /**
     * The resolver prefixes every key with "i18n:", so translated text can be told apart from raw
     * link-type names.
     */
    private final AnnotationConfigApplicationContext context = JiraHostContext.start(mock(I18nResolver.class, invocation -> "i18n:" + invocation.getArgument(0)));
    private final IssueLinkManagerExt links = context.getBean(IssueLinkManagerExt.class);
    private final IssueLinkManager issueLinkManager = context.getBean(IssueLinkManager.class);
    private final SearchService searchService = context.getBean(SearchService.class);
    private final ApplicationUser user = mock(ApplicationUser.class);

    private final Issue demo1 = issue(1, "1");
    private final Issue demo2 = issue(2, "2");
    /**
     * DEMO-3, DEMO-4 and DEMO-5 share issue type "1", while DEMO-2 has type "2".
     */
    private final Issue demo3 = issue(3, "1");
    private final Issue demo4 = issue(4, "1");
    private final Issue demo5 = issue(5, "1");

    IssueLinkManagerExtTest() {
        // Permissions and searches are stubbed for this user, so the service has to act as the
        // logged-in user for the stubs to match.
        when(context.getBean(JiraAuthenticationContext.class).getLoggedInUser()).thenReturn(user);
        IssueLink blockedByDemo3 = link(demo3, demo1, 10L, "Blocks", "blocks", "is blocked by");
        IssueLink relatesToDemo2 = link(demo1, demo2, 20L, "Relates", "relates to", "relates to");
        // The subtask link uses raw names that the last test expects to be translated through
        // i18n.
        IssueLink subtaskDemo4 = link(demo1, demo4, 30L, "jira_subtask_link", "jira_subtask_outward", "jira_subtask_inward");
        when(issueLinkManager.getInwardLinks(1L)).thenReturn(List.of(blockedByDemo3));
        when(issueLinkManager.getOutwardLinks(1L)).thenReturn(List.of(relatesToDemo2, subtaskDemo4));
    }

    private Issue issue(long id, String issueTypeId) {
        Issue issue = mock(Issue.class);
        when(issue.getId()).thenReturn(id);
        when(issue.getKey()).thenReturn("DEMO-" + id);
        when(issue.getIssueTypeId()).thenReturn(issueTypeId);
        // Browsing is allowed for every id except 4.
        when(context.getBean(PermissionManager.class).hasPermission(ProjectPermissions.BROWSE_PROJECTS, issue, user)).thenReturn(id != 4);
        return issue;
    }

    private static IssueLink link(Issue source, Issue destination, long typeId, String name, String outward, String inward) {
        IssueLinkType type = mock(IssueLinkType.class);
        when(type.getName()).thenReturn(name);
        when(type.getOutward()).thenReturn(outward);
        when(type.getInward()).thenReturn(inward);
        IssueLink link = mock(IssueLink.class);
        when(link.getSourceObject()).thenReturn(source);
        when(link.getDestinationObject()).thenReturn(destination);
        when(link.getLinkTypeId()).thenReturn(typeId);
        when(link.getIssueLinkType()).thenReturn(type);
        return link;
    }

    private static List<String> keys(List<Issue> issues) {
        return issues.stream().map(Issue::getKey).collect(Collectors.toList());
    }

    /**
     * SearchResults is built as a lambda returning found. The stub matches only this user and a
     * query whose text equals jql exactly, so any change in spacing, quoting or key order makes it
     * miss.
     */
    private void searchFinds(String jql, List<Issue> found) throws SearchException {
        SearchResults<Issue> results = () -> found;
        when(searchService.search(eq(user), argThat((Query query) -> query.getQueryString().equals(jql)), any())).thenReturn(results);
    }

    @Test
    void allLinkedIssuesAreSortedByKey() {
        LinkCollection collection = mock(LinkCollection.class);
        // The collection is unsorted and includes DEMO-4, which the user may not browse. The
        // expected result is sorted by key and still contains DEMO-4.
        when(collection.getAllIssues()).thenReturn(List.of(demo3, demo4, demo2));
        when(issueLinkManager.getLinkCollection(demo1, user)).thenReturn(collection);

        assertEquals(List.of("DEMO-2", "DEMO-3", "DEMO-4"), keys(links.getAllLinkedIssues(demo1)));
    }

    @Test
    void filtersByDirectionLinkTypeAndIssueTypeAndKeepsWhatTheUserMayBrowse() {
        // The default filter lists the inward link before the outward links. DEMO-4 is dropped by
        // the permission check.
        assertEquals(List.of("DEMO-3", "DEMO-2"), keys(links.filterLinkedIssues(demo1, new IssueLinkFilter())));
        // Outward links give DEMO-2 and DEMO-4, and DEMO-4 is then dropped.
        assertEquals(List.of("DEMO-2"), keys(links.filterLinkedIssues(demo1, new IssueLinkFilter().withLinkDirections(List.of(LinkDirection.outward)))));
        // Link types 10 and 30 give DEMO-3 and DEMO-4, and DEMO-4 is then dropped.
        assertEquals(List.of("DEMO-3"), keys(links.filterLinkedIssues(demo1, new IssueLinkFilter().withIssueLinkTypes(List.of(10L, 30L)))));
        // Issue type "1" gives DEMO-3 and DEMO-4, and DEMO-4 is then dropped.
        assertEquals(List.of("DEMO-3"), keys(links.filterLinkedIssues(demo1, new IssueLinkFilter().withIssueTypes(List.of("1")))));
    }

    @Test
    void jqlNarrowsTheLinkedIssuesThroughTheSearch() throws SearchException {
        // A ParseResult with a query and no errors counts as valid JQL.
        when(searchService.parseQuery(user, "status = Done")).thenReturn(new SearchService.ParseResult(() -> "status = Done", List.of()));
        // The expected JQL puts the user's clause in parentheses and ANDs it with every linked key
        // in link order, DEMO-4 included. The search's answer of DEMO-2 and DEMO-4 is then the
        // expected result as is.
        searchFinds("(status = Done) AND issue in (\"DEMO-3\", \"DEMO-2\", \"DEMO-4\")", List.of(demo2, demo4));

        IssueLinkFilter filter = new IssueLinkFilter().withFilterJql("status = Done");

        assertEquals(List.of("DEMO-2", "DEMO-4"), keys(links.filterLinkedIssues(demo1, filter)));
        assertEquals(List.of("DEMO-2", "DEMO-4"), links.filterLinkedIssuesExt(demo1, filter).stream()
                .map(linked -> linked.getIssue().getKey()).collect(Collectors.toList()));
    }

    @Test
    void invalidJqlFallsBackToThePermissionFilter() {
        // A parse error with no search stub must give the same result as having no JQL at all.
        when(searchService.parseQuery(user, "status ==")).thenReturn(new SearchService.ParseResult(null, List.of("Error in the JQL")));

        assertEquals(List.of("DEMO-3", "DEMO-2"), keys(links.filterLinkedIssues(demo1, new IssueLinkFilter().withFilterJql("status =="))));
    }

    @Test
    void portfolioChildrenAreTheIssuesWhoseParentLinkPointsHere() throws SearchException {
        // The Parent Link field is found by its name among all custom fields, and its numeric id
        // is used in the cf[...] clause.
        CustomField parentLink = mock(CustomField.class);
        when(parentLink.getName()).thenReturn("Parent Link");
        when(parentLink.getIdAsLong()).thenReturn(10300L);
        when(context.getBean(CustomFieldManager.class).getCustomFieldObjects()).thenReturn(List.of(parentLink));
        searchFinds("cf[10300] = \"DEMO-1\"", List.of(demo5));

        IssueLinkFilter filter = new IssueLinkFilter().withLinkDirections(List.of(LinkDirection.inward)).withPortfolioChildIssues();

        // The inward link to DEMO-3 comes first, and the Parent Link child DEMO-5 is appended
        // after it.
        assertEquals(List.of("DEMO-3", "DEMO-5"), keys(links.filterLinkedIssues(demo1, filter)));
        // The child's entry uses the custom field's name as its link type name.
        assertEquals("Parent Link", links.filterLinkedIssuesExt(demo1, filter).get(1).getLinkTypeName());
    }

    @Test
    void linkDescriptionsNameTheTypeAndRelationTheSubtaskLinksThroughI18n() {
        // Allowing DEMO-4 here puts all three links into the descriptions.
        when(context.getBean(PermissionManager.class).hasPermission(ProjectPermissions.BROWSE_PROJECTS, demo4, user)).thenReturn(true);

        List<String> descriptions = links.filterLinkedIssuesExt(demo1, new IssueLinkFilter()).stream()
                .map(linked -> linked.getIssue().getKey() + " " + linked.getLinkTypeName() + " / " + linked.getLinkRelationName())
                .collect(Collectors.toList());

        // The inward link is described with its inward text and the outward links with their
        // outward text. Subtask link names are read through i18n under the "issue.link." prefix.
        assertEquals(List.of("DEMO-3 Blocks / is blocked by", "DEMO-2 Relates / relates to",
                "DEMO-4 i18n:issue.link.jira_subtask_link / i18n:issue.link.jira_subtask_outward"), descriptions);
    }
}
