/*
 * Keeps a single JSON-stored value of type C in a Guava loading cache. Each cache entry holds both
 * the object and its JSON, so reads need no reserialization. Subclasses supply the storage key,
 * the raw loading and storing of JSON text, and the default value. On a cache miss the stored text
 * is loaded and deserialized, or the default is used when nothing is stored. Updates write to
 * storage first and then replace the cached entry, and the SingleObjectRepository methods delegate
 * to these paths.
 */
package com.talmevio.jira.repository;

import com.talmevio.jira.json.JsonSerializer;
import com.talmevio.jira.repository.single.SingleObjectRepository;
import com.google.common.base.Optional;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.reflect.TypeToken;

import java.io.Serializable;
import java.util.concurrent.ExecutionException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Deprecated
public abstract class BaseSmallDatasetRepository<C extends Serializable> implements SingleObjectRepository<C> {
    private static final Logger log = LoggerFactory.getLogger(BaseSmallDatasetRepository.class);
    private static final int MAX_CACHE_SIZE = 1000;
    protected final TypeToken<C> valueType;
    private final JsonSerializer jsonSerializer;
    /**
     * The loader ignores its key and reads through getStorageKey(), so the cache acts as one slot
     * while that key stays fixed; the 1000-entry limit is far above that.
     */
    private final LoadingCache<String, RepositoryEntry> cache = CacheBuilder.newBuilder()
            .maximumSize(MAX_CACHE_SIZE).build(new CacheLoader<String, RepositoryEntry>() {
                @Override
                public RepositoryEntry load(String key) {
                    return loadValue();
                }
            });

    public BaseSmallDatasetRepository(JsonSerializer jsonSerializer, TypeToken<C> valueType) {
        this.jsonSerializer = jsonSerializer;
        this.valueType = valueType;
    }

    private RepositoryEntry loadValue() {
        final String serializedValue = loadValue(getStorageKey());
        log.debug("Value loaded: {}", serializedValue);
        // The default is cached with its JSON but not written to storage, so getValueAsJson keeps
        // reporting absent until an update.
        if (serializedValue == null) {
            final C defaultValue = createDefaultValue();
            return new RepositoryEntry(defaultValue, jsonSerializer.serialize(defaultValue));
        }
        @SuppressWarnings("unchecked")
        final C value = jsonSerializer.deserialize(valueType.getType(), serializedValue);
        return new RepositoryEntry(value, serializedValue);
    }

    protected abstract C createDefaultValue();

    protected abstract void storeValue(final String key, final String value);

    protected abstract String loadValue(final String key);

    protected abstract String getStorageKey();

    public C get() {
        return getRepositoryEntry().getValue();
    }

    public String fetchAsJson() {
        return getRepositoryEntry().getSerializedValue();
    }

    public void update(C value) {
        final String serializedValue = jsonSerializer.serialize(value);
        update(value, serializedValue);
    }

    /**
     * Deserializes first so the cached entry holds a typed object next to the exact text that gets
     * stored.
     */
    public void update(String serializedValue) {
        final C value = jsonSerializer.deserialize(valueType.getType(), serializedValue);
        update(value, serializedValue);
    }

    private RepositoryEntry getRepositoryEntry() {
        // Checked loader failures arrive wrapped in ExecutionException; rethrowing them unchecked
        // keeps get and fetchAsJson free of throws clauses.
        try {
            return cache.get(getStorageKey());
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Synchronized so the store and the cache replacement of one update don't interleave with
     * another update's. Because storage is written first, a store that throws leaves the old
     * cached entry in place.
     */
    private synchronized void update(C value, String serializedValue) {
        log.debug("Saving value: {}", serializedValue);
        storeValue(getStorageKey(), serializedValue);
        cache.put(getStorageKey(), new RepositoryEntry(value, serializedValue));
    }

    /**
     * The next read reloads from storage, which picks up changes written outside update.
     */
    public void invalidateCache() {
        cache.invalidateAll();
    }

    @Override
    public C getValueOrDefault() {
        return get();
    }

    @Override
    public C putValue(C value) {
        update(value);
        return value;
    }

    @Override
    public Optional<String> getValueAsJson() {
        // Bypasses the cache and reads storage directly: it returns absent when nothing is stored,
        // where fetchAsJson would return the default's JSON.
        return Optional.fromNullable(loadValue(getStorageKey()));
    }

    @Override
    public void putValueAsJson(String valueAsJson) {
        update(valueAsJson);
    }

}
