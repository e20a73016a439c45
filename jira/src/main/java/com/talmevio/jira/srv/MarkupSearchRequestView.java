/*
 * Registers a search request view that receives Jira's search results but writes nothing, so
 * requesting this view yields an empty body.
 */
package com.talmevio.jira.srv;

import com.atlassian.jira.issue.search.SearchException;
import com.atlassian.jira.issue.search.SearchRequest;
import com.atlassian.jira.plugin.searchrequestview.AbstractSearchRequestView;
import com.atlassian.jira.plugin.searchrequestview.SearchRequestParams;
import com.atlassian.jira.plugin.searchrequestview.SearchRequestViewModuleDescriptor;

import java.io.Writer;

public class MarkupSearchRequestView extends AbstractSearchRequestView {

    @Override
    public void writeSearchResults(SearchRequest searchRequest, SearchRequestParams params, Writer writer)
            throws SearchException {
        // Writes no output
    }

    /**
     * Only hands the descriptor on to the base class; no extra setup happens here.
     */
    @Override
    public void init(final SearchRequestViewModuleDescriptor descriptor) {
        super.init(descriptor);
    }
}
