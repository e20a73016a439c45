// Stand-in for the Jira host API, which no reachable registry serves: only what this project calls.
package com.atlassian.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Working in-memory replacement for the host's cache manager: one cache per name, which loads a
 * missing key through its loader and forgets everything on removeAll. Nothing expires.
 */
public class InMemoryCacheManager implements CacheManager {
    private final Map<String, Cache<?, ?>> caches = new ConcurrentHashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    public <K, V> Cache<K, V> getCache(String name, CacheLoader<K, V> loader, CacheSettings settings) {
        return (Cache<K, V>) caches.computeIfAbsent(name, n -> new Cache<K, V>() {
            private final Map<K, V> values = new ConcurrentHashMap<>();

            @Override
            public V get(K key) {
                return values.computeIfAbsent(key, loader::load);
            }

            @Override
            public void removeAll() {
                values.clear();
            }
        });
    }
}
