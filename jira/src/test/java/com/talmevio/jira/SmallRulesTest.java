/*
 * Checks small lookup and formatting rules of the commons one at a time. These cover event types
 * from ids, icon names from MIME types, lozenges from colours, link text for an issue, merging
 * link descriptions, link direction names and the empty markup search view. The helpers stub an
 * issue with only an id, and a link with only a source id and its type's names.
 */
package com.talmevio.jira;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.talmevio.jira.event.issue.IssueEventType;
import com.talmevio.jira.icon.IconUtil;
import com.talmevio.jira.issue.link.IssueLinkFilter;
import com.talmevio.jira.issue.link.IssueWithLinkDesc;
import com.talmevio.jira.lozenge.Lozenge;
import com.talmevio.jira.lozenge.LozengeColor;
import com.talmevio.jira.lozenge.LozengeUtils;
import com.talmevio.jira.render.support.IssueLinkModel;
import com.talmevio.jira.srv.MarkupSearchRequestView;
import com.atlassian.jira.event.issue.IssueEvent;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.link.IssueLink;
import com.atlassian.jira.issue.link.IssueLinkType;

import java.io.StringWriter;
import java.util.List;

import org.junit.jupiter.api.Test;

class SmallRulesTest {

    private static Issue issue(long id) {
        Issue issue = mock(Issue.class);
        when(issue.getId()).thenReturn(id);
        return issue;
    }

    private static IssueLink link(long sourceId, String name, String outward, String inward) {
        IssueLinkType type = mock(IssueLinkType.class);
        when(type.getName()).thenReturn(name);
        when(type.getOutward()).thenReturn(outward);
        when(type.getInward()).thenReturn(inward);
        IssueLink link = mock(IssueLink.class);
        when(link.getSourceId()).thenReturn(sourceId);
        when(link.getIssueLinkType()).thenReturn(type);
        return link;
    }

    @Test
    void issueEventTypesComeFromTheirIds() {
        IssueEvent event = mock(IssueEvent.class);
        when(event.getEventTypeId()).thenReturn(6L);

        // Id 6 maps to commented and 17 to commentDeleted. An id with no match, such as 10000,
        // gives unknowEvent rather than null.
        assertSame(IssueEventType.commented, IssueEventType.fromEvent(event));
        assertSame(IssueEventType.commentDeleted, IssueEventType.fromEventTypeId(17L));
        assertSame(IssueEventType.unknowEvent, IssueEventType.fromEventTypeId(10000L));
    }

    @Test
    void iconsForMimeTypesFallBackToTheGenericFile() {
        IconUtil icons = new IconUtil();

        // A MIME type with parameters, such as text/plain with a charset, still maps to an icon,
        // and null passed to mimetypeToIconAlt gives icons.file.
        assertEquals("aui-iconfont-file-pdf", icons.mimetypeToIcon("application/pdf"));
        assertEquals("aui-iconfont-devtools-file", icons.mimetypeToIcon("text/plain; charset=UTF-8"));
        assertEquals("icons.zip.archive", icons.mimetypeToIconAlt("application/zip"));
        assertEquals("icons.file", icons.mimetypeToIconAlt(null));
    }

    @Test
    void eachColourHasItsLozenge() {
        assertSame(Lozenge._new, LozengeUtils.fromColor(LozengeColor.blue));
        assertSame(Lozenge.generic, LozengeUtils.fromColor(LozengeColor.grey));
        // A null colour gives null, not a default lozenge.
        assertNull(LozengeUtils.fromColor(null));
    }

    @Test
    void issueLinkModelLinesUpTypesAndRelationsFromTheLinkedIssuesSide() {
        // Trace: the model's issue has id 7. The first link's source is 7, so from the linked
        // issue's side it reads inward, as is blocked by. The second link's source is 8, the
        // linked issue itself, so it reads outward, as relates to. Types and relations are each
        // joined with a comma and space in link order.
        IssueLinkModel model = new IssueLinkModel(issue(7), List.of(link(7, "Blocks", "blocks", "is blocked by"), link(8, "Relates", "relates to", "is related to")));

        assertEquals("Blocks, Relates", model.getTypes());
        assertEquals("is blocked by, relates to", model.getRelations());
    }

    @Test
    void mergeJoinsTheNamesOfOneIssueOnly() {
        Issue issue = issue(1);
        // Two descriptions of one issue merge by joining both names with a comma and space, and
        // merge returns the merged description.
        IssueWithLinkDesc merged = new IssueWithLinkDesc(issue, "Blocks", "blocks").merge(new IssueWithLinkDesc(issue, "Relates", "relates to"));
        assertEquals("Blocks, Relates", merged.getLinkTypeName());
        assertEquals("blocks, relates to", merged.getLinkRelationName());

        // A description of a different issue, id 2, leaves the names unchanged.
        merged.merge(new IssueWithLinkDesc(issue(2), "Clones", "clones"));
        assertEquals("Blocks, Relates", merged.getLinkTypeName());
    }

    @Test
    void anUnknownLinkDirectionNameThrows() {
        // One unknown name, sideways, is enough to throw even next to a known one.
        assertThrows(IllegalArgumentException.class, () -> new IssueLinkFilter().withLinkDirectionNames(List.of("inward", "sideways")));
    }

    @Test
    void theMarkupSearchRequestViewWritesNothing() throws Exception {
        StringWriter out = new StringWriter();
        MarkupSearchRequestView view = new MarkupSearchRequestView();
        // init runs before writing, and with null search and request arguments nothing at all is
        // written.
        view.init(null);
        view.writeSearchResults(null, null, out);

        assertEquals("", out.toString());
    }
}
