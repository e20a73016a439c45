/*
 * Supplies small functions and predicates over Jira IssueLink objects, which the link manager
 * extension uses to map a link to the issue at its far end or to the relation name for its
 * direction, and to keep only links whose type id is in a list.
 */
package com.talmevio.jira.issue.link;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.link.IssueLink;

import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

public class IssueLinkHelper {

    /**
     * For an inward link the other issue is the link's source, and for an outward link it is the
     * destination, so inward=true takes the source and inward=false the destination.
     */
    public static Issue getTargetIssue(IssueLink link, boolean inward) {
        return inward ? link.getSourceObject(): link.getDestinationObject();
    }

    /**
     * Matches a link when its type id is in the given list, tested with List.contains, so an empty
     * list matches no link.
     */
    private static final class IssueLinkOneOfTypes implements Predicate<IssueLink> {
        private final List<Long> linkTypes;

        private IssueLinkOneOfTypes(List<Long> linkTypes) {
            this.linkTypes = linkTypes;
        }

        public boolean test(IssueLink input) {
            return linkTypes.contains(input.getLinkTypeId());
        }
    }

    public static Predicate<IssueLink> issueLinkOneOfTypes(final List<Long> linkTypes) {
        return new IssueLinkOneOfTypes(linkTypes);
    }

    public static Function<IssueLink, Issue> inwardLinkToIssue() {
        return input -> IssueLinkHelper.getTargetIssue(input, true);
    }

    /**
     * Uses the link type's inward description, so the relation text follows the direction in which
     * the link was read.
     */
    public static Function<IssueLink, String> inwardLinkToRelationName() {
        return input -> input.getIssueLinkType().getInward();
    }

    public static Function<IssueLink, Issue> outwardLinkToIssue() {
        return input -> IssueLinkHelper.getTargetIssue(input, false);
    }

    public static Function<IssueLink, String> outwardLinkToRelationName() {
        return input -> input.getIssueLinkType().getOutward();
    }
}
