package com.talmevio.jira.repository.map;

import com.talmevio.jira.json.JsonSerializer;
import com.talmevio.jira.repository.PluginSettingsAwareRepository;
import com.atlassian.cache.CacheManager;
import com.atlassian.sal.api.pluginsettings.PluginSettingsFactory;
import com.google.common.base.Optional;
import com.google.common.reflect.TypeToken;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base class for {@link MapRepository}.
 * <p>
 * Values are kept in a {@link ConcurrentHashMap}; writes are synchronized.
 *
 * @param <V> value type which must be Serializable
 */
public abstract class BaseMapRepository<V extends Serializable> extends PluginSettingsAwareRepository<ConcurrentHashMap<String, V>> implements MapRepository<V> {
    /**
     * Constructor
     * @param oldKey old storage key
     * @param newKey new storage key
     * @param valueType internal collection type, {@link ConcurrentHashMap}
     * @param pluginSettingsFactory factory
     * @param jsonSerializer JSON serialization instance
     * @param cacheManager cache manager
     */
    public BaseMapRepository(String oldKey,
                             String newKey,
                             TypeToken<ConcurrentHashMap<String, V>> valueType,
                             PluginSettingsFactory pluginSettingsFactory,
                             JsonSerializer jsonSerializer,
                             CacheManager cacheManager
    ) {
        super(oldKey, newKey, valueType, pluginSettingsFactory, jsonSerializer, cacheManager);
    }

    /**
     * An empty map is the starting value when nothing is stored, so getValue has a map to read
     * from.
     */
    @Override
    protected ConcurrentHashMap<String, V> createDefaultValue() {
        return new ConcurrentHashMap<>();
    }

    @Override
    public Optional<V> getValue(String key) {
        // A missing key gives absent; a null key throws, since ConcurrentHashMap rejects it.
        return Optional.fromNullable(getValueFromCache().get(key));
    }

    @Override
    public synchronized void putValue(String key, V value) {
        // The cached map is changed in place and the whole map is written back, so putValue is
        // synchronized to keep two writers from each saving a map that lacks the other's entry.
        var map = getValueFromCache();
        // ConcurrentHashMap throws NullPointerException on a null key or value, so nothing is
        // saved in that case.
        map.put(key, value);
        saveInDatabase(serialize(map));

        // Dropping the cache after the save makes the next read reload the stored map.
        invalidateCache();
    }
}
