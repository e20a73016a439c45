// Stand-in for the Jira host API, which no reachable registry serves: only what this project calls.
package com.atlassian.cache;

import java.util.concurrent.TimeUnit;

/**
 * Builds cache settings; see CacheSettings for why the stand-in records none of them.
 */
public class CacheSettingsBuilder {
    public CacheSettingsBuilder expireAfterAccess(long duration, TimeUnit unit) {
        return this;
    }

    public CacheSettingsBuilder flushable() {
        return this;
    }

    public CacheSettingsBuilder replicateViaInvalidation() {
        return this;
    }

    public CacheSettings build() {
        return new CacheSettings();
    }
}
