package com.talmevio.jira.id;

import com.atlassian.sal.api.pluginsettings.PluginSettings;
import com.atlassian.sal.api.pluginsettings.PluginSettingsFactory;

import jakarta.annotation.PostConstruct;

/**
 * Base class for {@link IdGenerator} implementations which can store last id value in plugin settings.
 * <p></p>
 * When implementation is derived from this class it is responsible for providing first id and name (used also as
 * a storage key while storing last id value) of the generator.
 *
 */
public abstract class SettingsStorableIdGenerator implements IdGenerator {
    private static final String STORAGE_ID_PREFIX = "pl.craftware.jira.id.generator.";

    private final PluginSettingsFactory pluginSettingsFactory;

    /**
     * Last id issued. The first nextId() returns getFirstId()+1, e.g. 100 gives 101.
     */
    private long lastId;

    protected SettingsStorableIdGenerator(PluginSettingsFactory pluginSettingsFactory) {
        this.pluginSettingsFactory = pluginSettingsFactory;
    }

    /**
     * Runs after construction, so subclass state behind getFirstId() and getIdGeneratorName() is
     * ready when read.
     */
    @PostConstruct
    public void initializeGenerator() {
        Long lastId = getStoredLastId();
        if (lastId != null) {
            this.lastId = lastId;
        } else {
            this.lastId = getFirstId();
        }
    }

    @Override
    public synchronized long nextId() {
        // Increment and store share one lock, so concurrent callers on this instance never get the
        // same id.
        long result = ++lastId;
        storeLastId(result);
        return result;
    }

    /**
     * Fetches last used id from plugin settings.
     *
     * @return last used id if found in settings and null otherwise
     */
    private Long getStoredLastId() {
        PluginSettings ps = pluginSettingsFactory.createGlobalSettings();

        String value = (String) ps.get(STORAGE_ID_PREFIX + getIdGeneratorName());
        // A stored non-numeric value makes Long.valueOf throw NumberFormatException.
        return value != null ? Long.valueOf(value) : null;
    }

    /**
     * Stores last used id to the plugin settings as a String.
     *
     * @param lastId last used id to store in plugin settings
     */
    private void storeLastId(Long lastId) {
        PluginSettings ps = pluginSettingsFactory.createGlobalSettings();

        // Generators with the same name share one stored counter.
        ps.put(STORAGE_ID_PREFIX + getIdGeneratorName(), lastId.toString());
    }
}
