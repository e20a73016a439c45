// Stand-in for the Jira host API, which no reachable registry serves: only what this project calls.
package com.atlassian.jira.bc.issue.search;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.search.SearchException;
import com.atlassian.jira.issue.search.SearchResults;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.web.bean.PagerFilter;
import com.atlassian.query.Query;

import java.util.List;

public interface SearchService {
    SearchResults<Issue> search(ApplicationUser searcher, Query query, PagerFilter pager) throws SearchException;

    ParseResult parseQuery(ApplicationUser searcher, String query);

    /**
     * The outcome of parsing a JQL text: the query, or the errors that kept it from parsing.
     */
    class ParseResult {
        private final Query query;
        private final List<String> errors;

        public ParseResult(Query query, List<String> errors) {
            this.query = query;
            this.errors = errors;
        }

        public boolean isValid() {
            return errors.isEmpty();
        }

        public Query getQuery() {
            return query;
        }

        public List<String> getErrors() {
            return errors;
        }
    }
}
