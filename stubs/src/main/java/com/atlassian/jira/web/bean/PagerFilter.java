// Stand-in for the Jira host API, which no reachable registry serves: only what this project calls.
package com.atlassian.jira.web.bean;

/**
 * Which page of search results to fetch.
 */
public class PagerFilter {
    private PagerFilter() {
    }

    /**
     * All results in one page.
     */
    public static PagerFilter getUnlimitedFilter() {
        return new PagerFilter();
    }
}
