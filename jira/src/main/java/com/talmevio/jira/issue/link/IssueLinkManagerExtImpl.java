package com.talmevio.jira.issue.link;

import com.talmevio.jira.issue.IssueHelper;
import com.talmevio.jira.issue.field.custom.CustomFieldManagerExt;
import com.atlassian.jira.bc.issue.search.SearchService;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.link.IssueLink;
import com.atlassian.jira.issue.link.IssueLinkManager;
import com.atlassian.jira.issue.link.LinkCollection;
import com.atlassian.jira.issue.search.SearchException;
import com.atlassian.jira.issue.search.SearchResults;
import com.atlassian.jira.jql.builder.JqlQueryBuilder;
import com.atlassian.jira.permission.ProjectPermissions;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.web.bean.PagerFilter;
import com.atlassian.query.Query;
import com.atlassian.sal.api.message.I18nResolver;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Finds issues linked to an issue and narrows them with an IssueLinkFilter. The result is limited
 * either by a JQL search or by the BROWSE_PROJECTS permission of the logged-in user.
 */
@Service
public class IssueLinkManagerExtImpl implements IssueLinkManagerExt {
    private static final Logger log = LoggerFactory.getLogger(IssueLinkManagerExtImpl.class);

    /**
     * Predicate which returns true if user can see the issue
     */
    private final Predicate<Issue> userCanSeeIssue = new Predicate<Issue>() {
        @Override
        public boolean test(Issue input) {
            return permissionManager.hasPermission(ProjectPermissions.BROWSE_PROJECTS, input, authenticationContext.getLoggedInUser());
        }
    };

    /**
     * Predicate which returns true if user can see the issue
     */
    private final Predicate<IssueWithLinkDesc> userCanSeeIssueExt = new Predicate<IssueWithLinkDesc>() {
        @Override
        public boolean test(IssueWithLinkDesc input) {
            return permissionManager.hasPermission(ProjectPermissions.BROWSE_PROJECTS, input.getIssue(), authenticationContext.getLoggedInUser());
        }
    };

    private final IssueLinkManager issueLinkManager;
    private final JiraAuthenticationContext authenticationContext;
    private final PermissionManager permissionManager;
    private final SearchService searchService;
    private final CustomFieldManagerExt customFieldManagerExt;
    private final I18nResolver i18nResolver;

    public IssueLinkManagerExtImpl(final IssueLinkManager issueLinkManager, final JiraAuthenticationContext authenticationContext,
                                   final PermissionManager permissionManager, final SearchService searchService,
                                   CustomFieldManagerExt customFieldManagerExt, final I18nResolver i18nResolver) {
        this.issueLinkManager = issueLinkManager;
        this.authenticationContext = authenticationContext;
        this.permissionManager = permissionManager;
        this.searchService = searchService;
        this.customFieldManagerExt = customFieldManagerExt;
        this.i18nResolver = i18nResolver;
    }


    ///// PUBLIC/API METHODS /////

    @Override
    public List<Issue> getAllLinkedIssues(final Issue toIssue) {
        final LinkCollection linkCollection = issueLinkManager.getLinkCollection(toIssue, authenticationContext.getLoggedInUser());
        return linkCollection.getAllIssues().stream()
            .sorted(IssueHelper.issueByKeyComparator())
            .collect(Collectors.toList());
    }

    @Override
    public List<Issue> filterLinkedIssues(final Issue toIssue, final IssueLinkFilter filter) {
        log.debug("Filtering linked issues to issue={}, with filter={}", toIssue, filter);
        // When the filter sets no directions, both inward and outward links are read.
        final Set<LinkDirection> directions = getDirections(filter);

        // Streams are concatenated, not deduplicated. An issue linked both ways, or also a "Parent
        // Link" child, appears more than once.
        Stream<Issue> issueIter = Stream.empty();
        if (directions.contains(LinkDirection.inward)) {
            issueIter = Stream.concat(issueIter, filterIssues(issueLinkManager.getInwardLinks(toIssue.getId()), filter, IssueLinkHelper.inwardLinkToIssue()));
        }
        if (directions.contains(LinkDirection.outward)) {
            issueIter = Stream.concat(issueIter, filterIssues(issueLinkManager.getOutwardLinks(toIssue.getId()), filter, IssueLinkHelper.outwardLinkToIssue()));
        }

        // Children found through "Parent Link" bypass the link type and issue type filters.
        if (filter.isPortfolioChildIssues()) {
            issueIter = Stream.concat(issueIter, StreamSupport.stream(fetchPortfolioChildIssues(toIssue).spliterator(), false));
        }

        final String jql = filter.getFilterJql();

        // If filter is defined, check if the issue obj is filtered to the expr
        if (StringUtils.isNoneBlank(jql)) {
            // With JQL, the permission predicate is not applied. The result is what the search run
            // as the logged-in user returns, in search order. An invalid query or an empty key
            // list falls back to the permission filter.
            return filterIssuesWithJql(issueIter, jql, Issue::getKey);
        }

        // By default, filter only gets issue the user is permitted to see
        return getPermittedIssues(issueIter);
    }

    /**
     * Return all linked issues that matched the given filter and essential information of linked issues among them.
     * 
     * @param toIssue the source to find the linked issues
     * @param filter {@link IssueLinkFilter} provides JQL and options to filter the result
     * @return A list of {@link IssueWithLinkDesc} each containing information about the linked issue
     */
    @Override
    public List<IssueWithLinkDesc> filterLinkedIssuesExt(Issue toIssue, IssueLinkFilter filter) {
        log.debug("[ext] Filtering linked issues to issue: {}, with filter: {}", toIssue, filter);
        final Set<LinkDirection> directions =  getDirections(filter);

        Stream<IssueWithLinkDesc> issueIter = Stream.empty();

        if (directions.contains(LinkDirection.inward)) {
            issueIter = Stream.concat(issueIter, filterIssues(issueLinkManager.getInwardLinks(toIssue.getId()), filter,
                                                              IssueLinkHelper.inwardLinkToIssue(),
                                                              IssueLinkHelper.inwardLinkToRelationName()));
        }

        if (directions.contains(LinkDirection.outward)) {
            issueIter = Stream.concat(issueIter, filterIssues(issueLinkManager.getOutwardLinks(toIssue.getId()), filter,
                                                              IssueLinkHelper.outwardLinkToIssue(),
                                                              IssueLinkHelper.outwardLinkToRelationName()));
        }
        
        if (filter.isPortfolioChildIssues()) {
            issueIter = Stream.concat(issueIter, fetchPortfolioChildIssuesAsLinkDesc(toIssue));
        }

        final String jql = filter.getFilterJql();
        // Collected into a list because the JQL path reads the issues twice: once for their keys
        // and again to keep or fall back.
        final List<IssueWithLinkDesc> issues = issueIter.collect(Collectors.toList());
        // If filter is defined, check if the issue obj is filtered to the expr
        if (StringUtils.isNoneBlank(jql)) {
            return filterIssuesWithJqlExt(issues, jql, iwl -> iwl.getIssue().getKey());
        }

        // By default, filter only gets issue the user is permitted to see
        return getPermittedIssues(issues);
    }

    ///// PRIVATE METHODS /////

    private Iterable<Issue> fetchPortfolioChildIssues(Issue toIssue) {
        // Only the first field named "Parent Link" is used when several exist. A missing field or
        // a failed search yields no children.
        final List<CustomField> customFields = customFieldManagerExt.getByName("Parent Link");
        if (!customFields.isEmpty()) {
            final Query query = JqlQueryBuilder.newBuilder().where().customField(customFields.iterator().next().getIdAsLong()).eq(toIssue.getKey()).buildQuery();
            try {
                // The unlimited pager fetches all children in one search.
                SearchResults<Issue> searchResult = searchService.search(authenticationContext.getLoggedInUser(), query, PagerFilter.getUnlimitedFilter());
                return searchResult.getResults();
            } catch (SearchException e) {
                log.warn("Something wrong while searching for issues", e);
            }
        }

        // Empty result when the field is missing or the search fails
        return Collections.emptyList();
    }

    private Stream<IssueWithLinkDesc> fetchPortfolioChildIssuesAsLinkDesc(Issue toIssue) {
        // The children's link type and relation are both set to the literal field name.
        final String portfolioLinkName = "Parent Link";
        final List<CustomField> customFields = customFieldManagerExt.getByName(portfolioLinkName);
        if (!customFields.isEmpty()) {
            final Query query = JqlQueryBuilder.newBuilder().where().customField(customFields.iterator().next().getIdAsLong()).eq(toIssue.getKey()).buildQuery();
            try {
                SearchResults<Issue> searchResult = searchService.search(authenticationContext.getLoggedInUser(), query, PagerFilter.getUnlimitedFilter());
                return searchResult.getResults().stream()
                    .map(issue -> new IssueWithLinkDesc(issue, portfolioLinkName, portfolioLinkName));
            } catch (SearchException e) {
                log.warn("Something wrong while searching for issues", e);
            }
        }

        // Empty result when the field is missing or the search fails
        return Stream.empty();
    }

    private List<Issue> getPermittedIssues(Stream<Issue> issueIter) {
        return issueIter.filter(userCanSeeIssue).collect(Collectors.toList());
    }
    private List<IssueWithLinkDesc> getPermittedIssues(List<IssueWithLinkDesc> issues) {
        return issues.stream().filter(userCanSeeIssueExt).collect(Collectors.toList());
    }

    private List<Issue> filterIssuesWithJql(Stream<Issue> issueIter, String jql, Function<Issue, String> mapToIssueKey) {
        // Collected first so the fallback can still read the issues
        List<Issue> issues = issueIter.collect(Collectors.toList());
        try {
            List<String> issueKeys = issues.stream().map(mapToIssueKey).collect(Collectors.toList());
            return getFilteredIssues(jql, issueKeys);
        } catch (SearchException e) {
            log.warn("Something wrong while searching for issues", e);
            return getPermittedIssues(issues.stream());
        }
    }

    private List<IssueWithLinkDesc> filterIssuesWithJqlExt(List<IssueWithLinkDesc> issues, String jql, Function<IssueWithLinkDesc, String> mapToIssueKey) {
        try {
            List<String> issueKeys = issues.stream().map(mapToIssueKey).collect(Collectors.toList());
            List<Issue> filteredIssues = getFilteredIssues(jql, issueKeys);
            // Keeps the original order and link descriptions, dropping entries whose issue the
            // search did not return. Every duplicate of a matching issue is kept.
            return issues.stream().filter(iwl -> filteredIssues.contains(iwl.getIssue())).collect(Collectors.toList());
        } catch (SearchException e) {
            log.warn("Something wrong while searching for issues", e);
            return getPermittedIssues(issues);
        }
    }

    private List<Issue> getFilteredIssues(String jql, List<String> issueKeys) throws SearchException {
        final SearchService.ParseResult parsed = searchService.parseQuery(authenticationContext.getLoggedInUser(), jql);
        // An empty key list is handled like an invalid query and throws. Callers then fall back to
        // the permission filter, which returns an empty list.
        if (parsed.isValid() && issueKeys.size() > 0) {
            // The parsed JQL is ANDed with "issue in (keys)". For example, "status = Done" over
            // keys returns at most those two issues.
            final Query newQuery = JqlQueryBuilder.newBuilder(parsed.getQuery()).where().and().issue().in().strings(issueKeys).buildQuery();
            return searchService.search(authenticationContext.getLoggedInUser(), newQuery, PagerFilter.getUnlimitedFilter()).getResults();
        } else {
            log.warn("Query '{}' is invalid, issues will not be filtered", jql);
            throw new SearchException("Query is invalid, issues will not be filtered. " + parsed.getErrors().toString());
        }
    }

    private Set<LinkDirection> getDirections(final IssueLinkFilter filter) {
        // Defaults to both directions when the filter has none set.
        Set<LinkDirection> directions = LinkDirection.asSet;
        if (filter.getLinkDirections().isPresent()) {
            directions = filter.getLinkDirections().get();
        }
        return directions;
    }

    private Stream<Issue> filterIssues(List<IssueLink> links, final IssueLinkFilter filter, final Function<IssueLink, Issue> issueTransform) {
        Stream<IssueLink> linksIter = links.stream();
        // Link types are checked before mapping to issues, because only the link carries its type.
        // Issue types are checked after mapping.
        if (filter.getIssueLinkTypes().isPresent()) {
            linksIter = linksIter.filter(IssueLinkHelper.issueLinkOneOfTypes(filter.getIssueLinkTypes().get()));
        }

        Stream<Issue> issueIter = linksIter.map(issueTransform);
        if (filter.getIssueTypes().isPresent()) {
            issueIter = issueIter.filter(IssueHelper.issueIsOneOfTypes(filter.getIssueTypes().get()));
        }
        return issueIter;
    }


    private Stream<IssueWithLinkDesc> filterIssues(List<IssueLink> links, final IssueLinkFilter filter, final Function<IssueLink, Issue> linkToIssue, final Function<IssueLink, String> linkToRelationName) {
        Stream<IssueLink> linksIter = links.stream();
        if (filter.getIssueLinkTypes().isPresent()) {
            linksIter = linksIter.filter(IssueLinkHelper.issueLinkOneOfTypes(filter.getIssueLinkTypes().get()));
        }

        Stream<IssueWithLinkDesc> issueIter = toIssuesWithLink(linksIter, linkToIssue, linkToRelationName, i18nResolver);
        if (filter.getIssueTypes().isPresent()) {
            issueIter = issueIter.filter(IssueWithLinkDesc.issueIsOneOfTypes(filter.getIssueTypes().get()));
        }
        return issueIter;
    }

    private static final class IssueLinkToIssueWithLink implements Function<IssueLink, IssueWithLinkDesc> {

        private final Function<IssueLink, Issue> linkToIssue;
        private final Function<IssueLink, String> linkToRelationName;
        private final I18nResolver i18nResolver;

        /**
         * Type name of subtask links. For this type, the name and the relation are looked up as
         * i18n keys under "issue.link.".
         */
        private static final String subtaskLink = "jira_subtask_link";

        private IssueLinkToIssueWithLink(Function<IssueLink, Issue> linkToIssue, Function<IssueLink, String> linkToRelationName, final I18nResolver i18nResolver) {
            this.linkToIssue = linkToIssue;
            this.linkToRelationName = linkToRelationName;
            this.i18nResolver = i18nResolver;
        }

        @Override
        public IssueWithLinkDesc apply(IssueLink issueLink) {
            Issue issue = linkToIssue.apply(issueLink);
            String linkType = issueLink.getIssueLinkType().getName();
            String relation = linkToRelationName.apply(issueLink);
            if (subtaskLink.equals(linkType)) {
                // Subtask link names are translated through their i18n keys
                linkType = i18nResolver.getText("issue.link." + linkType);
                relation = i18nResolver.getText("issue.link." + relation);
            }
            return new IssueWithLinkDesc(issue, linkType, relation);
        }
    }

    private Stream<IssueWithLinkDesc> toIssuesWithLink(Stream<IssueLink> links, Function<IssueLink, Issue> linkToIssue, Function<IssueLink, String> linkToRelationName, final I18nResolver i18nResolver) {
        return links.map(new IssueLinkToIssueWithLink(linkToIssue, linkToRelationName, i18nResolver));
    }

}
