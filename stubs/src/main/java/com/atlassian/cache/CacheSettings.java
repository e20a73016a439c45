// Stand-in for the Jira host API, which no reachable registry serves: only what this project calls.
package com.atlassian.cache;

public class CacheSettings {
    private final Long expireAfterAccessMillis;
    private final boolean flushable;
    private final boolean replicateViaInvalidation;

    CacheSettings(Long expireAfterAccessMillis, boolean flushable, boolean replicateViaInvalidation) {
        this.expireAfterAccessMillis = expireAfterAccessMillis;
        this.flushable = flushable;
        this.replicateViaInvalidation = replicateViaInvalidation;
    }
}
