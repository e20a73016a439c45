// Stand-in for the Jira host API, which no reachable registry serves: only what this project calls.
package com.atlassian.jira.plugin.searchrequestview;

import com.atlassian.jira.issue.search.SearchException;
import com.atlassian.jira.issue.search.SearchRequest;

import java.io.Writer;

public abstract class AbstractSearchRequestView {
    protected SearchRequestViewModuleDescriptor descriptor;

    public void init(SearchRequestViewModuleDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    public abstract void writeSearchResults(SearchRequest searchRequest, SearchRequestParams params, Writer writer)
            throws SearchException;
}
