// Stand-in for the Jira host API, which no reachable registry serves: only what this project calls.
package com.atlassian.cache;

public interface CacheManager {
    <K, V> Cache<K, V> getCache(String name, CacheLoader<K, V> loader, CacheSettings settings);
}
