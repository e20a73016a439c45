// Stand-in for the Jira host API, which no reachable registry serves: only what this project calls.
package com.atlassian.cache;

public interface CacheLoader<K, V> {
    V load(K key);
}
