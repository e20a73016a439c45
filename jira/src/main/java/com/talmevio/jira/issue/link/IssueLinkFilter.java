package com.talmevio.jira.issue.link;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.collect.FluentIterable;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * Builder class for filtering an {@link Issue} for linked issues
 */
public class IssueLinkFilter {

    /**
     * Absent means no restriction. The with-methods leave a field absent when given an empty list,
     * so an empty list never filters out every issue.
     */
    private Optional<List<String>> issueTypes = Optional.absent();
    private Optional<List<Long>> issueLinkTypes = Optional.absent();
    private Optional<Set<LinkDirection>> linkDirections = Optional.absent();
    private String filterJql = "";
    private boolean portfolioChildIssues = false;

    /**
     * List of issue types
     * @param issueTypes list of issue types
     * @return the builder instance
     */
    public IssueLinkFilter withIssueTypes(final List<String> issueTypes) {
        // A null list throws NullPointerException here. A later non-empty call replaces the
        // earlier list rather than adding to it.
        if (!issueTypes.isEmpty()) {
            this.issueTypes = Optional.of(issueTypes);
        }
        return this;
    }

    /**
     * List of issue link type
     * @param issueLinkTypes list of link types
     * @return the builder instance
     */
    public IssueLinkFilter withIssueLinkTypes(final List<Long> issueLinkTypes) {
        if (!issueLinkTypes.isEmpty()) {
            this.issueLinkTypes = Optional.of(issueLinkTypes);
        }
        return this;
    }

    /**
     * List of direction
     * @param linkDirections direction
     * @return the builder instance
     */
    public IssueLinkFilter withLinkDirections(final List<LinkDirection> linkDirections) {
        // The empty check is required because EnumSet.copyOf throws IllegalArgumentException on an
        // empty plain collection. Duplicate directions collapse into one.
        if (!linkDirections.isEmpty()) {
            final Set<LinkDirection> set = EnumSet.copyOf(linkDirections);
            this.linkDirections = Optional.of(set);
        }
        return this;
    }

    /**
     * List of direction names
     * @param linkDirections direction
     * @return the builder instance
     */
    public IssueLinkFilter withLinkDirectionNames(final List<String> linkDirections) {
        if (!linkDirections.isEmpty()) {
            this.linkDirections = Optional.of(FluentIterable.from(linkDirections)
                    .transform(new Function<String, LinkDirection>() {
                        @Override
                        public LinkDirection apply(final String input) {
                            // Names must match the constants exactly, e.g. "inward". Any other
                            // string throws IllegalArgumentException during this call, because
                            // toSet() evaluates the transform eagerly.
                            return LinkDirection.valueOf(input);
                        }
                    }).toSet());
        }
        return this;
    }

    /**
     * Also include the issues whose "Parent Link" field points to the issue.
     * @return instance of the builder
     */
    public IssueLinkFilter withPortfolioChildIssues() {
        this.portfolioChildIssues = true;
        return this;
    }

    /**
     * Issues which does not match the JQL will be filtered out from the result
     * @param filterJql filter JQL
     * @return instance of the builder
     */
    public IssueLinkFilter withFilterJql(final String filterJql) {
        // Null or blank JQL is treated as no JQL filter, and the permission filter is applied
        // instead.
        this.filterJql = filterJql;
        return this;
    }

    Optional<List<String>> getIssueTypes() {
        return issueTypes;
    }

    Optional<List<Long>> getIssueLinkTypes() {
        return issueLinkTypes;
    }

    Optional<Set<LinkDirection>> getLinkDirections() {
        return linkDirections;
    }

    String getFilterJql() {
        return filterJql;
    }

    boolean isPortfolioChildIssues() {
        return portfolioChildIssues;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("IssueLinkFilter [issueTypes=");
        builder.append(issueTypes);
        builder.append(", issueLinkTypes=");
        builder.append(issueLinkTypes);
        builder.append(", linkDirections=");
        builder.append(linkDirections);
        builder.append(", filterJql=");
        builder.append(filterJql);
        builder.append(", portfolioChildIssues=");
        builder.append(portfolioChildIssues);
        builder.append("]");
        return builder.toString();
    }
}
