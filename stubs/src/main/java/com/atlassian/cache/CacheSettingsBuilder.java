// Stand-in for the Jira host API, which no reachable registry serves: only what this project calls.
package com.atlassian.cache;

import java.util.concurrent.TimeUnit;

public class CacheSettingsBuilder {
    private Long expireAfterAccessMillis;
    private boolean flushable;
    private boolean replicateViaInvalidation;

    public CacheSettingsBuilder expireAfterAccess(long duration, TimeUnit unit) {
        this.expireAfterAccessMillis = unit.toMillis(duration);
        return this;
    }

    public CacheSettingsBuilder flushable() {
        this.flushable = true;
        return this;
    }

    public CacheSettingsBuilder replicateViaInvalidation() {
        this.replicateViaInvalidation = true;
        return this;
    }

    public CacheSettings build() {
        return new CacheSettings(expireAfterAccessMillis, flushable, replicateViaInvalidation);
    }
}
