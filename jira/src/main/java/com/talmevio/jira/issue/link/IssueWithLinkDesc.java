/*
 * Pairs an Issue with the name of the link type and the relation that connect it, and offers a
 * merge that joins the names of two entries for the same issue, plus a predicate on issue type id.
 * The issue stays fixed; the two names change only through merge.
 */
package com.talmevio.jira.issue.link;

import com.atlassian.jira.issue.Issue;

import java.util.List;
import java.util.function.Predicate;

/**
 * A domain model that encapsulates {@link Issue} and its associated
 * link type and link relation name.
 */
public class IssueWithLinkDesc {
    private final Issue issue;
    /**
     * Not final, because merge appends to it in place.
     */
    private String linkTypeName;
    private String linkRelationName;

    public IssueWithLinkDesc(Issue issue, String linkType, String linkRelation) {
        this.issue = issue;
        this.linkTypeName = linkType;
        this.linkRelationName = linkRelation;
    }

    public Issue getIssue() {
        return this.issue;
    }

    public String getLinkTypeName() {
        return linkTypeName;
    }

    public String getLinkRelationName() {
        return linkRelationName;
    }

    /**
     * Compares issue ids, so an entry for another issue is ignored and this comes back unchanged.
     * Otherwise this object is changed and returned: merging a Blocks entry with a Relates entry
     * leaves "Blocks, Relates".
     */
    public IssueWithLinkDesc merge(final IssueWithLinkDesc other) {
        if (!this.issue.getId().equals(other.getIssue().getId())) {
            return this;
        }

        this.linkTypeName += ", " + other.linkTypeName;
        this.linkRelationName += ", " + other.linkRelationName;
        return this;
    }

    private static final class IssueIsOneOfTypes implements Predicate<IssueWithLinkDesc> {
        private final List<String> issueTypes;

        private IssueIsOneOfTypes(List<String> issueTypes) {
            this.issueTypes = issueTypes;
        }

        public boolean test(IssueWithLinkDesc input) {
            // Compares the issue's type id string with List.contains, so an empty list rejects
            // every entry.
            return issueTypes.contains(input.getIssue().getIssueTypeId());
        }
    }

    public static Predicate<IssueWithLinkDesc> issueIsOneOfTypes(final List<String> issueTypes) {
        return new IssueIsOneOfTypes(issueTypes);
    }
}
