// Stand-in for the Jira host API, which no reachable registry serves: only what this project calls.
package com.atlassian.cache;

/**
 * How a cache expires and replicates. The in-memory stand-in keeps entries until removeAll, so it
 * reads none of these settings and this holds none.
 */
public class CacheSettings {
    CacheSettings() {
    }
}
