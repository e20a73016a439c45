/*
 * Stores one JSON value of type T in Jira's global plugin settings and serves it through an
 * Atlassian cache. Reads go through the cache, whose loader takes the text under the new key and
 * deserializes it. When the new key is empty, the loader first copies the value over from the old
 * key, and falls back to createDefaultValue when neither key holds anything. saveInDatabase writes
 * straight to the settings and leaves the cache alone, so callers call invalidateCache to make a
 * write visible. A static registry shared by all subclasses logs an error when two repositories
 * claim the same new key.
 */
package com.talmevio.jira.repository;

import com.talmevio.jira.json.JsonSerializer;
import com.atlassian.cache.Cache;
import com.atlassian.cache.CacheLoader;
import com.atlassian.cache.CacheManager;
import com.atlassian.cache.CacheSettingsBuilder;
import com.atlassian.sal.api.pluginsettings.PluginSettings;
import com.atlassian.sal.api.pluginsettings.PluginSettingsFactory;
import com.google.common.base.Optional;
import com.google.common.collect.Maps;
import com.google.common.reflect.TypeToken;

import java.io.Serializable;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class PluginSettingsAwareRepository<T extends Serializable> extends JsonSerializableRepository<T> {

    private static final Logger log = LoggerFactory.getLogger(PluginSettingsAwareRepository.class);

    private final Cache<String, T> valueCache;
    private final String oldKey;
    private final String newKey;
    private final PluginSettings pluginSettings;
    // use static map to check for duplicate storage keys
    private static final ConcurrentMap<String, Class<?>> repoUniqueKeys = Maps.newConcurrentMap();

    public PluginSettingsAwareRepository(String oldKey, String newKey, TypeToken<T> valueType, PluginSettingsFactory pluginSettingsFactory, JsonSerializer jsonSerializer, CacheManager cacheManager) {
        super(valueType, jsonSerializer);
        this.oldKey = oldKey;
        this.newKey = newKey;
        this.pluginSettings = pluginSettingsFactory.createGlobalSettings();
        // The cache is named after newKey. Its entries expire 5 seconds after their last read and
        // can be flushed, and in a cluster a change invalidates the entry on other nodes rather
        // than copying it there.
        valueCache = cacheManager.getCache(this.newKey + ".cache",
                new PluginSettingsSingleObjectRepositoryCacheLoader(),
                new CacheSettingsBuilder().expireAfterAccess(5, TimeUnit.SECONDS).flushable()
                        .replicateViaInvalidation().build());
        // putIfAbsent returns any earlier registrant, so even a second instance of the same class
        // logs the error. The constructor still completes, and both instances share the same
        // settings entry and cache.
        final Class<?> existing = repoUniqueKeys.putIfAbsent(newKey, getClass());
        if (existing != null) {
            log.error("Duplicate repository key detected='{}' for class='{}'", newKey, getClass());
        }
    }

    protected abstract T createDefaultValue();

    private String getOldKey() {
        return oldKey + ".repository";
    }

    /**
     * Both stored keys carry the .repository suffix; for example, newKey "board" is stored under
     * "board.repository".
     */
    private String getNewKey() {
        return newKey + ".repository";
    }

    protected T getValueFromCache() {
        // On a miss the loader reads the settings; the key passed in appears only in the loader's
        // log lines.
        return valueCache.get(getNewKey());
    }

    protected void invalidateCache() {
        valueCache.removeAll();
    }

    /**
     * Deletes all values for both the old key and the new key.
     */
    protected void deleteAll() {
        // Only the old key is named in the warning. Any exception is logged rather than thrown,
        // and if removing the old key throws, the new key is left in place. Callers whose reads
        // must reflect the removal also need invalidateCache.
        log.warn("Removing all items from repository with key='{}'", getOldKey());
        try {
            pluginSettings.remove(getOldKey());
            pluginSettings.remove(getNewKey());
        } catch (Exception e) {
            log.error("deleteAll", e);
        }
    }

    protected void saveInDatabase(String valueAsString) {
        log.debug("Saving[{}], value={}", getNewKey(), valueAsString);
        // Writes only the new key; the cached value stays until invalidateCache is called or it
        // goes 5 seconds unread.
        pluginSettings.put(getNewKey(), valueAsString);
    }

    /**
     * Read the setting from the database.
     * Try the new key first - if not then look at the old and store if found
     *
     * @return the optional string
     */
    protected Optional<String> loadFromDatabase() {
        final String fromNewKey = (String) pluginSettings.get(getNewKey());
        if (fromNewKey != null) {
            log.debug("Loaded newKey [{}], value={}", getNewKey(), fromNewKey);
            return Optional.of(fromNewKey);
        }
        // Migration copies the old value to the new key without removing the old one. The re-read
        // then returns that copy, or absent when neither key is set.
        tryConvertOldToNewKey();
        return Optional.fromNullable((String) pluginSettings.get(getNewKey()));
    }

    private void tryConvertOldToNewKey() {
        final String fromOldKey = (String) pluginSettings.get(getOldKey());
        if (fromOldKey != null) {
            log.debug("Loaded oldKey [{}], value={}", getOldKey(), fromOldKey);
            saveInDatabase(fromOldKey);
        }
    }

    /**
     * With no stored text, the subclass default is returned and cached but not saved, so
     * loadFromDatabase still finds nothing afterwards.
     */
    private class PluginSettingsSingleObjectRepositoryCacheLoader implements CacheLoader<String, T> {
        @Override
        public T load(String key) {
            final Optional<String> json = loadFromDatabase();
            if (!json.isPresent()) {
                log.debug("No value in cache for key={}", key);
                return createDefaultValue();
            }

            log.debug("Found value in cache for key={}", key);
            return deserialize(json.get());
        }
    }
}
