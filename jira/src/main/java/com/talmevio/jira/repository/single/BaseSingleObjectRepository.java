package com.talmevio.jira.repository.single;

import com.talmevio.jira.json.JsonSerializer;
import com.talmevio.jira.repository.PluginSettingsAwareRepository;
import com.atlassian.cache.CacheManager;
import com.atlassian.sal.api.pluginsettings.PluginSettingsFactory;
import com.google.common.base.Optional;
import com.google.common.reflect.TypeToken;

import java.io.Serializable;

/**
 * Base class for {@link SingleObjectRepository}.
 * <p>
 * Write operations ({@link #putValue(Serializable)} and {@link #putValueAsJson(String)}) are synchronized.
 *
 * @param <T> object type
 */
public abstract class BaseSingleObjectRepository<T extends Serializable> extends PluginSettingsAwareRepository<T> implements SingleObjectRepository<T> {
    /**
     * Constructor
     * @param oldKey old storage key
     * @param newKey new storage key
     * @param valueType stored object type
     * @param pluginSettingsFactory factory
     * @param jsonSerializer JSON serialization instance
     * @param cacheManager cache manager
     */
    public BaseSingleObjectRepository(String oldKey,
                                      String newKey,
                                      TypeToken<T> valueType,
                                      PluginSettingsFactory pluginSettingsFactory,
                                      JsonSerializer jsonSerializer,
                                      CacheManager cacheManager
    ) {
        super(oldKey, newKey, valueType, pluginSettingsFactory, jsonSerializer, cacheManager);
    }

    /**
     * Returns the cached object. What comes back when nothing is stored is decided by the
     * superclass.
     */
    @Override
    public T getValueOrDefault() {
        return getValueFromCache();
    }

    /**
     * Serializes and stores the value, then drops the cache so the next read reloads it. The same
     * instance passed in is returned.
     */
    @Override
    public synchronized T putValue(T value) {
        saveInDatabase(serialize(value));
        invalidateCache();
        return value;
    }

    /**
     * The cache is cleared and the raw stored text is read, so the result reflects the stored data
     * rather than the cached object.
     */
    @Override
    public Optional<String> getValueAsJson() {
        invalidateCache();
        return loadFromDatabase();
    }

    /**
     * The text is stored as given, with no parsing here, and replaces the whole stored object.
     */
    @Override
    public synchronized void putValueAsJson(String json) {
        saveInDatabase(json);
        invalidateCache();
    }
}
