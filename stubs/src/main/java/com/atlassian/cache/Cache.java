// Stand-in for the Jira host API, which no reachable registry serves: only what this project calls.
package com.atlassian.cache;

public interface Cache<K, V> {
    V get(K key);

    void removeAll();
}
